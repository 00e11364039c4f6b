/*
 * Shows the details of the test selected in the test table once a selection change has settled.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the details of the selected test.
 */
final class TestSelectionListener implements ListSelectionListener {

	final TestListPanel panel;

	TestSelectionListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		CheckRequest test = TestListPanel.getSelected(panel);
		// Skips intermediate events while the user is still dragging, and selections that leave no
		// test selected.
		if (!e.getValueIsAdjusting() && test != null)
			panel.showTestDetails(test);
	}
}
