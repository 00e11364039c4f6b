/*
 * Saves the tests to a file the user picks and shows any failure as an error dialog.
 */
package com.gartenix.webmonitor.forms;

import javax.swing.JOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the tests to a file the user chooses.
 */
final class SaveXmlListener implements ActionListener {

	final TestListPanel panel;

	SaveXmlListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			TestListPanel.saveAs(panel);
		} catch (Exception ex) {
			// No parent window and a null title, so the dialog uses the default title and shows
			// only the exception's localized message.
			JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}
}
