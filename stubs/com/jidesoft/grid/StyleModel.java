// Stand-in for JIDE Grids: a table model that gives each cell a style.
package com.jidesoft.grid;

public interface StyleModel {

	CellStyle getCellStyleAt(int rowIndex, int columnIndex);

	boolean isCellStyleOn();
}
