// Stand-in for the ChartDirector chart renderer: a chart's title text and its colours.
package ChartDirector;

public class TextBox {

	final String text;

	final int color;

	int background = -1;

	TextBox(String text, int color) {
		this.text = text;
		this.color = color;
	}

	public void setBackground(int color, int edgeColor, int raisedEffect) {
		background = color;
	}
}
