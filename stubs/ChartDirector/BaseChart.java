// Stand-in for the ChartDirector chart renderer (commercial, not served by a registry):
// a chart keeps its size, colours, title and line layers; ChartViewer paints them plainly.
package ChartDirector;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChart {

	final int width, height, background;

	final List<LineLayer> layers = new ArrayList<LineLayer>();

	TextBox title;

	BaseChart(int width, int height, int background) {
		this.width = width;
		this.height = height;
		this.background = background;
	}

	public TextBox addTitle(String text, String font, double fontSize, int fontColor) {
		title = new TextBox(text, fontColor);
		return title;
	}

	public LegendBox addLegend2(int x, int y, int noOfCols, String font, double fontSize) {
		return new LegendBox();
	}

	public void recycle(BaseChart chart) {
	}
}
