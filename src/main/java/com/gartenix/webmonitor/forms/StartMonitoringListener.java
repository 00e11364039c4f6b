/*
 * Opens a Session window for the selected test on the SWT thread, with the panel receiving the
 * start and stop notices.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;
import com.gartenix.webmonitor.chart.Session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.eclipse.swt.widgets.Display;

/**
 * Opens a window that monitors the selected test.
 */
final class StartMonitoringListener implements ActionListener {

	final TestListPanel panel;

	StartMonitoringListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final CheckRequest test = TestListPanel.getSelected(panel);
		if (test == null)
			return;
		final Display display = TestListPanel.getDisplay(panel);
		// The click arrives on the Swing thread, but a Session creates an SWT shell, so the work
		// is queued with asyncExec on the SWT display.
		display.asyncExec(() -> TestListPanel.setSession(new Session(display, test, panel)));
	}
}
