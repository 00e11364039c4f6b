/*
 * Holds the values a chart is drawn with: server name, sample interval, pixel height and width,
 * and three colours packed as ints. All are fixed by the constructor.
 */
package com.gartenix.webmonitor.chart;

/**
 * Size, colours and time span of a chart.
 */
public class ChartLayout {

	private final String serverName;

	/**
	 * Milliseconds between two samples.
	 */
	private final long interval;

	/**
	 * The colours are ints, not Color objects, so the drawing code decides how to read them.
	 */
	private final int height, width, backgroundColor, gridColor, lineColor;

	public ChartLayout(String serverName, long interval, int height, int width, int backgroundColor,
			int gridColor, int lineColor) {
		this.serverName = serverName;
		this.interval = interval;
		this.height = height;
		this.width = width;
		this.backgroundColor = backgroundColor;
		this.gridColor = gridColor;
		this.lineColor = lineColor;
	}

	/**
	 * @return milliseconds between two samples
	 */
	public long getInterval() {
		return interval;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getGridColor() {
		return gridColor;
	}
}
