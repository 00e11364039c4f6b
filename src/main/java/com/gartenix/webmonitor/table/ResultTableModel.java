/*
 * Shows a set of MeasurementRow objects as a read-only table with JIDE cell styles. Table rows
 * follow the set's iteration order, and the Column enum defines the columns. Id, name and URL come
 * from each row's Measurement, and the remaining columns come from the row's own results. The
 * status cell shows text in green when the row has no error and in red when it has one. putRow
 * swaps in a new result and fires a full data change so the table redraws.
 */
package com.gartenix.webmonitor.table;

import com.gartenix.model.Measurement;
import com.gartenix.model.MeasurementRow;
import com.gartenix.webmonitor.forms.TestListPanel;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Table model for result table.
 */
public class ResultTableModel extends AbstractTableModel implements StyleModel {
	
	private final Set<MeasurementRow> rows;

	private static final String[] labels = new String[] { decode(""),
			decode("") };

	/**
	 * Restores an XOR-masked string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 118;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 20;
				break;
			case 3:
				mask = 126;
				break;
			default:
				mask = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ResultTableModel(Set<MeasurementRow> rows) {
		this.rows = rows;
	}

	@Override
	public int getColumnCount() {
		return Column.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return Column.getByColumnNumber(column).getName();
    }

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;

		// A row index is a position in the set's iteration order, taken from a fresh array on
		// every call; with the id-ordered set from TablePanel, index 0 is the lowest id.
		MeasurementRow row = (MeasurementRow) rows.toArray()[rowIndex];
		Measurement m = row.getMeasurement();
		Column column = Column.getByColumnNumber(columnIndex);
		switch (column) {
		case Id:
			value = m.getId();
			break;
		case Name:
			value = m.getName();
			break;
		case URL:
			value = m.getUrl();
			break;
		case DownloadSpeed:
			// The cast applies to the speed before dividing, so 12345.6 becomes 12345 and then
			// 12.345, with labels[1] appended.
			value = (int) row.getDownloadSpeed() / 1000.0 + labels[1];
			break;
		case ResponseTime:
			value = row.getResponseTime() + "";
			break;
		case ResponseCode:
			value = row.getResponseCode();
			break;
		case Status:
			// A row without an error shows labels[0], otherwise the error itself.
			value = row.getError() == null ? labels[0] : row.getError();
			break;
		case TimeStamp:
			value = row.getTimestamp();
			break;
		}
		if (TestListPanel.toggle != 0)
			TablePanel.hits ++;
		return value;

	}

	/**
	 * @return false - table is not editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void putRow(MeasurementRow result) {
		// A set does not replace an element it already holds, so the old entry must be removed
		// first for the new result to appear; in TablePanel's TreeSet a match means the same
		// measurement id.
		this.rows.remove(result);
		this.rows.add(result);
		fireTableDataChanged();
	}

	public CellStyle getCellStyleAt(int row, int column) {
		CellStyle cellStyle = new CellStyle();

		// This uses the same index mapping as getValueAt, so each style lines up with its value.
		MeasurementRow result = (MeasurementRow) rows.toArray()[row];
		Column col = Column.getByColumnNumber(column);

		if (Column.Status == col) {
			if (result.getError() == null)
				cellStyle.setForeground(Color.GREEN);
			else
				cellStyle.setForeground(Color.RED);
		}
		return cellStyle;
	}

	/**
	 * Returning true makes the JIDE table ask getCellStyleAt for every cell.
	 */
	public boolean isCellStyleOn() {
		return true;
	}

}
