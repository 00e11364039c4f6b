/*
 * Opens an SWT window that builds a ChartPanel for one test and tells a TestListener when
 * monitoring starts and stops. Disposing the window is the only way the stop message is sent.
 */
package com.gartenix.webmonitor.chart;

import com.gartenix.events.TestListener;
import com.gartenix.model.CheckRequest;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Window that monitors one test; closing it stops the monitoring.
 */
public class Session {

	private final ChartPanel panel;

	public Session(Display display, CheckRequest test, final TestListener listener) {
		Shell shell = new Shell(display);
		// A null test name gives an empty title instead of failing.
		shell.setText(StringUtils.defaultString(test.getState().getName()));
		shell.setLayout(new GridLayout());
		shell.setSize(900, 800);
		panel = new ChartPanel(test);
		panel.buildPanel(shell);
		// Runs when the window is disposed: the panel refreshes once more, then the listener
		// learns that monitoring stopped.
		shell.addDisposeListener(e -> {
			panel.refreshNow();
			listener.onMonitoringStopped();
		});
		// Sent before the window opens, so listeners react before the user sees it.
		listener.onMonitoringStarted();
		shell.open();
	}
}
