// Stand-in for JIDE Grids: a table model that shows another one and passes its changes on.
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultTableModelWrapper extends AbstractTableModel {

	private final TableModel model;

	public DefaultTableModelWrapper(TableModel model) {
		this.model = model;
		model.addTableModelListener(e -> fireTableChanged(new TableModelEvent(this, e.getFirstRow(),
				e.getLastRow(), e.getColumn(), e.getType())));
	}

	public TableModel getActualModel() {
		return model;
	}

	@Override
	public int getRowCount() {
		return model.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, row, column);
	}
}
