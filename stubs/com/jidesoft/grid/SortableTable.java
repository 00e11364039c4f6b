// Stand-in for JIDE Grids: the sortable table, shown in the model's order.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class SortableTable extends JideTable {

	public SortableTable(TableModel model) {
		super(model);
	}
}
