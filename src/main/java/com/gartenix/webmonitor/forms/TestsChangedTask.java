/*
 * Refreshes the test table after the list changes and restores the selection when the previously
 * selected test is still in the list; otherwise it clears the details.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;

/**
 * Shows the changed tests in the tables.
 */
final class TestsChangedTask implements Runnable {

	final TestListPanel panel;

	TestsChangedTask(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void run() {
		// Read before the refresh, because firing a data change clears the table's selection.
		CheckRequest selected = TestListPanel.getSelected(panel);
		TestListPanel.getTestTableModel(panel).fireTableDataChanged();
		// indexOf compares with equals, so an equal test still in the list is selected again even
		// when its position has changed.
		int row = TestListPanel.getTests(panel).indexOf(selected);
		if (row >= 0)
			TestListPanel.selectTest(panel, row);
		else
			TestListPanel.clearDetails(panel);
	}
}
