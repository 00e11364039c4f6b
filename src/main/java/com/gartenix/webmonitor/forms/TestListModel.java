/*
 * Serves the test list to a JTable with one row per test and columns taken from the TestColumn
 * enum in order. Only the Type column can be edited, and edits go straight into each test's
 * CheckState.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.CheckState;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the tests; the type column is edited.
 */
class TestListModel extends AbstractTableModel {

	private List<CheckRequest> tests;

	TestListModel(List<CheckRequest> tests) {
		this.tests = tests;
	}

	void setTests(List<CheckRequest> tests) {
		this.tests = tests;
		// Tells the table that every row may have changed.
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return tests.size();
	}

	@Override
	public int getColumnCount() {
		// Adding a TestColumn constant adds a column here and in getColumnName.
		return TestColumn.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return TestColumn.values()[column].name();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckState state = tests.get(rowIndex).getState();
		switch (TestColumn.values()[columnIndex]) {
		case Name:
			return state.getName();
		case Server:
			return state.getServerName();
		default:
			// Type, the only remaining column.
			return state.getType();
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Type's ordinal, 2, so Name and Server are read-only.
		return columnIndex == TestColumn.Type.getNumber();
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Always writes the type, because isCellEditable lets only the Type column reach here.
		tests.get(rowIndex).getState().setType((String) value);
	}
}
