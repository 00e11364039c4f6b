// Stand-in for the ChartDirector chart renderer: its effect constants.
package ChartDirector;

public class Chart {

	public static int softLighting(int direction) {
		return direction;
	}
}
