// Stand-in for the ChartDirector chart renderer: an XY chart with a plot area, two axes and line layers.
package ChartDirector;

public class XYChart extends BaseChart {

	int plotX, plotY, plotWidth, plotHeight, plotBackground, gridColor;

	private final Axis xAxis = new Axis(), yAxis = new Axis();

	public XYChart(int width, int height, int bgColor, int edgeColor, int raisedEffect) {
		super(width, height, bgColor);
	}

	public void setPlotArea(int x, int y, int width, int height, int bgColor, int altBgColor,
			int edgeColor, int hGridColor, int vGridColor) {
		plotX = x;
		plotY = y;
		plotWidth = width;
		plotHeight = height;
		plotBackground = bgColor;
		gridColor = hGridColor;
	}

	public void setClipping() {
	}

	public Axis xAxis() {
		return xAxis;
	}

	public Axis yAxis() {
		return yAxis;
	}

	public LineLayer addLineLayer(double[] data, int color, String name, int depth) {
		LineLayer layer = new LineLayer(data, name);
		layers.add(layer);
		return layer;
	}
}
