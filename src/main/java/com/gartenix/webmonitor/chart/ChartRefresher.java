/*
 * Polls a check request through a MonitorScheduler that fills a ResultBuffer. A java.util.Timer
 * then rebuilds the response-time and download-speed charts from buffer snapshots, through
 * RefreshTask, on the Swing event thread. Nothing runs until start is called, and stop halts both
 * the polling and the redrawing.
 */
package com.gartenix.webmonitor.chart;

import ChartDirector.BaseChart;
import ChartDirector.ChartViewer;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.MeasurementRow;
import com.gartenix.types.ChartMetric;
import com.gartenix.webmonitor.fetch.MonitorScheduler;
import com.gartenix.webmonitor.fetch.ResultBuffer;
import com.gartenix.webmonitor.fetch.ResultListener;

import java.awt.Color;
import java.util.Timer;

import javax.swing.JRootPane;

import org.apache.commons.lang.StringUtils;

/**
 * ChartRefresher timely refreshes http check and formats the information into
 * charts.
 */
public class ChartRefresher {

	private static final long REFRESH_INTERVAL = 100;

	private final ChartViewer responseViewer;

	private final ChartViewer downloadViewer;

	private long interval;

	private int backgroundColor;

	private int gridColor;

	private int lineColor;

	private Timer timer;

	private CheckRequest data;

	private final MonitorScheduler poller;

	private final ResultBuffer buffer;

	public ChartRefresher(CheckRequest data, ChartViewer responseViewer,
			ChartViewer downloadViewer, String graphName, int backgroundColor, int gridColor,
			int lineColor) {
		this.responseViewer = responseViewer;
		this.downloadViewer = downloadViewer;
		this.backgroundColor = backgroundColor;
		this.gridColor = gridColor;
		this.lineColor = lineColor;
		this.data = data;

		responseViewer.setBackground(Color.WHITE);
		downloadViewer.setBackground(Color.WHITE);

		final int metricCount = data.getMeasurements().size();
		int frequency = data.getState().getFrequency();
		// A frequency below 1 falls back to 5 seconds; the interval is kept in milliseconds.
		if (frequency < 1)
			frequency = 5;
		this.interval = frequency * 1000;// secs

		// Sizes the buffer for about 1200 seconds per measurement using integer division: 3
		// measurements at frequency 5 give 3 * 240 = 720 rows, and a frequency above 1200 gives
		// zero.
		final int capacity = metricCount * (1200 / frequency);

		poller = new MonitorScheduler(interval, interval);
		poller.setSite(data);
		buffer = new ResultBuffer(capacity);
		poller.setSink(buffer);

	}

	public void addListener(ResultListener listener) {
		poller.addListener(listener);
	}

	public boolean removeListener(ResultListener listener) {
		return poller.removeListener(listener);
	}

	public void start() {
		poller.start();
		scheduleRedraw();
	}

	/**
	 * The first redraw comes 100 ms after scheduling, then one per interval. Each call creates a
	 * new Timer, so the old one must be cancelled first, as setInterval does.
	 */
	private void scheduleRedraw() {
		timer = new Timer(timerName);
		final RefreshTask task = new RefreshTask(this);
		timer.schedule(task, REFRESH_INTERVAL, interval);
	}

	public void redraw() {
		JRootPane anchor = responseViewer.getRootPane();
		// Before the viewer sits in a window its root pane is null and nothing is drawn. Otherwise
		// both charts take the root pane's size minus 10 px.
		if (anchor != null) {
			int bottomMargin = 10;
			int leftMargin = 10;
			ChartLayout layout = new ChartLayout(serverName(), interval, anchor
					.getHeight()
					- bottomMargin, anchor
					.getWidth()
					- leftMargin, backgroundColor, gridColor, lineColor);
			ChartBuilder factory = new ChartBuilder(ChartMetric.RESPONSE_TIME);
			MeasurementRow[] samples = buffer.snapshot();
			BaseChart chart = factory.buildChart(samples, layout, data);
			chart.recycle(responseViewer.getChart());
			responseViewer.setChart(chart);

			factory = new ChartBuilder(ChartMetric.DOWNLOAD_SPEED);
			BaseChart chart2 = factory.buildChart(buffer.snapshot(), layout, data);
			chart2.recycle(downloadViewer.getChart());
			downloadViewer.setChart(chart2);
		}
	}

	/**
	 * @return the server name to monitor
	 */
	private String serverName() {
		// A null server name becomes an empty string.
		return StringUtils.defaultString(data.getState().getServerName());
	}

	private static final String timerName = "";

	public void stop() {
		poller.stop();
		cancelTimer();
	}

	/**
	 * Only a changed value restarts the redraw timer; the poller keeps the interval it was built
	 * with, while new layouts use the new value.
	 */
	public void setInterval(long interval) {
		if (this.interval != interval) {
			this.interval = interval;
			cancelTimer();
			scheduleRedraw();
		}
	}

	/**
	 * The color setters take effect from the next redraw, because each redraw builds a fresh
	 * ChartLayout.
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

}
