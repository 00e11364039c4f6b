// Stand-in for JIDE Grids: a JTable that paints the foreground of its StyleModel's cell styles.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JideTable extends JTable {

	public JideTable(TableModel model) {
		super(model);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		Color foreground = isCellSelected(row, column) ? getSelectionForeground() : getForeground();
		// Only the cell style's foreground is applied here; JIDE also applies its background, font
		// and other settings.
		if (getModel() instanceof StyleModel && ((StyleModel) getModel()).isCellStyleOn()) {
			CellStyle style = ((StyleModel) getModel()).getCellStyleAt(convertRowIndexToModel(row),
					convertColumnIndexToModel(column));
			if (style != null && style.getForeground() != null)
				foreground = style.getForeground();
		}
		component.setForeground(foreground);
		return component;
	}
}
