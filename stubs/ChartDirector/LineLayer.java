// Stand-in for the ChartDirector chart renderer: one named data series and its x values.
package ChartDirector;

import java.util.Date;

public class LineLayer {

	final double[] data;

	final String name;

	Date[] xData;

	LineLayer(double[] data, String name) {
		this.data = data;
		this.name = name;
	}

	public void setXData(Date[] xData) {
		this.xData = xData;
	}
}
