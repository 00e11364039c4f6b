// Stand-in for JIDE Grids: the sortable model over another table model, in that model's order.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class SortableTableModel extends DefaultTableModelWrapper {

	public SortableTableModel(TableModel model) {
		super(model);
	}
}
