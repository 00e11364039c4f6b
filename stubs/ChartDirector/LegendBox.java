// Stand-in for the ChartDirector chart renderer: legend settings, which the plain viewer does not draw.
package ChartDirector;

public class LegendBox {

	public void setBackground(int color, int edgeColor) {
	}

	public void setWidth(int width) {
	}
}
