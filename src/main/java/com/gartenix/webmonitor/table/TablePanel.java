/*
 * Builds the scrollable result table for one CheckRequest. buildPanel stores the request, and
 * createTable then numbers its measurements and wraps each in a row kept in id order. addResult
 * relies on the model created there, so it must only be called after buildPanel.
 */
package com.gartenix.webmonitor.table;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.Measurement;
import com.gartenix.model.MeasurementRow;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Table panel which shows results for one check.
 */
public class TablePanel {

	private JTable table;

	private ResultTableModel model;

	private CheckRequest test;

	public static int hits;

	private static final String centerConstraint = decode("");

	/**
	 * Restores an XOR-masked string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 11;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 75;
				break;
			case 3:
				mask = 27;
				break;
			default:
				mask = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public JComponent buildPanel(CheckRequest test) {
		this.test = test;
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(this.createTable(), BorderLayout.CENTER);
		return tablePanel;
	}

	private Component createTable() {
		// The comparator keeps rows sorted by measurement id and treats rows with equal ids as one
		// entry.
		Set<MeasurementRow> rows = new TreeSet<MeasurementRow>(new RowComparator(this));
	   
		// Ids and order values start at 1 and follow the measurement iteration order, so three
		// measurements get 1, 2 and 3. This replaces any ids already set and keeps every id
		// distinct, so the set drops no row.
		int i = 1;
		Iterator<Measurement> iterator = this.test.getMeasurements().iterator();
		while (iterator.hasNext()) {
			Measurement m = iterator.next();
			m.setId(i);
			m.setOrder(Long.valueOf(i));
			MeasurementRow row = new MeasurementRow(m);
			rows.add(row);
			i++;
		}
		model = new ResultTableModel(rows);
		table = new SortableTable(model);
		return new JScrollPane(table);
	}

	public void addResult(MeasurementRow row) {
		// A row with the same measurement id replaces the existing one, and the table refreshes.
		model.putRow(row);
	}

}
