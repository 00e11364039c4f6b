// Stand-in for JIDE Grids (commercial, not served by a registry): the style of one table cell.
package com.jidesoft.grid;

import java.awt.Color;

public class CellStyle {

	private Color foreground;

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}
}
