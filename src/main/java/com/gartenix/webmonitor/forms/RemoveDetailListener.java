/*
 * Deletes the measurement selected in the detail table from the selected test's list, then has the
 * panel refresh its tables.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected measurement of the selected test.
 */
final class RemoveDetailListener implements ActionListener {

	final TestListPanel panel;

	RemoveDetailListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CheckRequest test = TestListPanel.getSelected(panel);
		// The view's selected row is used directly as the index into the measurements list.
		int row = TestListPanel.getDetailTable(panel).getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected.
		if (test == null || row < 0)
			return;
		test.getMeasurements().remove(row);
		panel.onTestsChanged();
	}
}
