// Stand-in for the ChartDirector chart renderer: axis settings, which the plain viewer does not draw.
package ChartDirector;

import java.util.Date;

public class Axis {

	public void setTitle(String text, String font, double fontSize) {
	}

	public void setTickDensity(int majorTickSpacing, int minorTickSpacing) {
	}

	public void setWidth(int width) {
	}

	public void setDateScale(Date lowerLimit, Date upperLimit) {
	}

	public void setLabelFormat(String formatString) {
	}

	public void setAutoScale(double topExtension, double bottomExtension) {
	}
}
