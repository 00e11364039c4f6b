/*
 * Serves a test's measurements to a JTable with one row per measurement and six columns. Every
 * column except Name is editable, and edits are written straight into the Measurement objects in
 * the test's own list.
 */
package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.Measurement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a test's measurements; its cells edit what the fetch reads.
 */
class TestDetailModel extends AbstractTableModel {

	/**
	 * Column order matches the index cases in getValueAt and setValueAt.
	 */
	private static final String[] columnNames = { "Name", "URL", "Pattern", "Status codes", "Timeout (s)", "Query" };

	/**
	 * The only non-String column; getColumnClass reports Integer for it, so the table edits it as
	 * a number.
	 */
	private static final int timeoutColumn = 4;

	private final List<Measurement> measurements;

	TestDetailModel(CheckRequest test) {
		// A null test gives an empty list that belongs to no test; otherwise the model shares the
		// test's live list, so adds and removes elsewhere show up here after a table refresh.
		measurements = test == null ? new ArrayList<Measurement>() : test.getMeasurements();
	}

	@Override
	public int getRowCount() {
		return measurements.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == timeoutColumn ? Integer.class : String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Measurement m = measurements.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return m.getName();
		case 1:
			return m.getUrl();
		case 2:
			return m.getPattern();
		case 3:
			return m.getExpectedStatus();
		case timeoutColumn:
			return Integer.valueOf(m.getTimeout());
		default:
			// Column 5, Query.
			return m.getQuery();
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 0, Name, is read-only.
		return columnIndex > 0;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		Measurement m = measurements.get(rowIndex);
		switch (columnIndex) {
		case 1:
			m.setUrl((String) value);
			break;
		case 2:
			m.setPattern((String) value);
			break;
		case 3:
			m.setExpectedStatus((String) value);
			break;
		case timeoutColumn:
			// The cast relies on getColumnClass returning Integer for this column, so the table's
			// editor hands back an Integer.
			m.setTimeout(((Integer) value).intValue());
			break;
		default:
			// Column 5, Query, since Name never reaches here.
			m.setQuery((String) value);
		}
	}
}
