/*
 * Removes the selected test from the panel's list and has the panel refresh its tables.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected test.
 */
final class RemoveTestListener implements ActionListener {

	final TestListPanel panel;

	RemoveTestListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CheckRequest test = TestListPanel.getSelected(panel);
		if (test == null)
			return;
		// remove uses CheckRequest.equals, which compares every field, so it removes the first
		// test equal to the selection.
		TestListPanel.getTests(panel).remove(test);
		panel.onTestsChanged();
	}
}
