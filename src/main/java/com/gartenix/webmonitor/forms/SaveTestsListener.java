/*
 * Forwards the save button to the panel's save of the tests to their current file.
 */
package com.gartenix.webmonitor.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the tests to their file.
 */
final class SaveTestsListener implements ActionListener {

	final TestListPanel panel;

	SaveTestsListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any failure is handled inside saveTests.
		TestListPanel.saveTests(panel);
	}
}
