// Stand-in for the ChartDirector chart viewer: a Swing component that holds a chart and paints
// its title and each line layer as a plain polyline scaled into the plot area.
package ChartDirector;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.JComponent;

public class ChartViewer extends JComponent {

	private static final Color[] lineColors = { Color.BLUE, Color.RED, new Color(0x008000), Color.MAGENTA, Color.ORANGE };

	private BaseChart chart;

	public BaseChart getChart() {
		return chart;
	}

	public void setChart(BaseChart chart) {
		this.chart = chart;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		BaseChart c = chart;
		if (c == null)
			return;
		g.setColor(new Color(c.background));
		g.fillRect(0, 0, c.width, c.height);
		if (c.title != null) {
			if (c.title.background != -1) {
				g.setColor(new Color(c.title.background));
				g.fillRect(0, 0, c.width, 20);
			}
			g.setColor(new Color(c.title.color));
			g.drawString(c.title.text, 5, 15);
		}
		// Only XY charts get a plot, scaled from zero to the largest value over all layers; the
		// axes and legend that ChartDirector draws from its settings are ignored here.
		if (!(c instanceof XYChart))
			return;
		XYChart xy = (XYChart) c;
		g.setColor(new Color(xy.plotBackground));
		g.fillRect(xy.plotX, xy.plotY, xy.plotWidth, xy.plotHeight);
		g.setColor(new Color(xy.gridColor));
		g.drawRect(xy.plotX, xy.plotY, xy.plotWidth, xy.plotHeight);
		double max = 0;
		for (LineLayer layer : xy.layers)
			for (double value : layer.data)
				max = Math.max(max, value);
		for (int l = 0; l < xy.layers.size(); l++) {
			LineLayer layer = xy.layers.get(l);
			double[] data = layer.data;
			int[] xs = new int[data.length], ys = new int[data.length];
			boolean timed = layer.xData != null && !Arrays.asList(layer.xData).contains(null);
			for (int i = 0; i < data.length; i++) {
				long span = !timed ? data.length - 1 : layer.xData[data.length - 1].getTime() - layer.xData[0].getTime();
				long at = !timed ? i : layer.xData[i].getTime() - layer.xData[0].getTime();
				xs[i] = xy.plotX + (span == 0 ? 0 : (int) (at * xy.plotWidth / span));
				ys[i] = xy.plotY + xy.plotHeight - (max == 0 ? 0 : (int) (data[i] / max * xy.plotHeight));
			}
			g.setColor(lineColors[l % lineColors.length]);
			g.drawPolyline(xs, ys, data.length);
			g.drawString(layer.name == null ? "" : layer.name, xy.plotX + 5, xy.plotY + 15 + 15 * l);
		}
	}
}
