/*
 * Turns a snapshot of measurement rows into a ChartDirector line chart, with one line series per
 * measurement of the check request. buildChart lays out the plot area, title, legend and axes from
 * a ChartLayout. It then groups the rows by measurement id and plots either response time or
 * download speed. The choice depends on the metric field and on the static ChartPanel.rebuilt
 * flag. The y-axis label format is picked from the smallest present value of each series.
 */
package com.gartenix.webmonitor.chart;

import ChartDirector.Axis;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.LegendBox;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.Measurement;
import com.gartenix.model.MeasurementRow;
import com.gartenix.types.ChartMetric;
import com.gartenix.webmonitor.forms.TestListPanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds charts
 */
public class ChartBuilder {

	private CheckRequest data;

	private ChartMetric metric;

	public ChartBuilder() {
		this(ChartMetric.RESPONSE_TIME);
	}

	public ChartBuilder(ChartMetric metric) {
		this.metric = metric;
	}

	public void setMetric(ChartMetric metric) {
		this.metric = metric;
	}

	public ChartMetric getMetric() {
		return metric;
	}

	public BaseChart buildChart(MeasurementRow[] samples, ChartLayout layout,
			CheckRequest data) {
		boolean rebuilt = ChartPanel.rebuilt;
		this.data = data;
		int chartWidth = layout.getWidth();
		int chartHeight = layout.getHeight();

		XYChart chart = new XYChart(chartWidth, chartHeight, 0xccc0b8, 0, 1);

		// The plot area starts 75 px from the left and 60 px from the top, leaving 10 px on the
		// right and 40 px at the bottom; an 800x400 layout gives a 715x300 plot area.
		chart.setPlotArea(75, 60, chartWidth - 75 - 10, chartHeight - 60 - 40,
				layout.getBackgroundColor(), -1, -1, layout.getGridColor(),
				layout.getGridColor());

		// Enable clipping mode to clip the part of the data series outside the
		// plotarea.
		chart.setClipping();

		String title;
		// With the response-time metric the title depends on ChartPanel.rebuilt: when it is set,
		// the title uses the same label as the other metric, and TestListPanel.toggle is
		// incremented on every such build.
		if (metric == ChartMetric.RESPONSE_TIME) {
			title = labels[3];
			if (rebuilt) {
				TestListPanel.toggle++;
				title = labels[7];
			}
		} else {
			title = labels[7];
		}

		TextBox t = chart.addTitle(labels[2] + title + labels[4],
				labels[6], 13, 0xffffff);
		t.setBackground(0x990000, -1, Chart.softLighting(6));

		LegendBox legendBox = chart.addLegend2(75, 30, -2,
				labels[1], 8);
		legendBox.setBackground(0xe5e0dc, 0);
		legendBox.setWidth(chartWidth - 75 - 10);

		chart.xAxis().setTitle(labels[0], labels[1], 10);
		chart.yAxis().setTitle(labels[5], labels[1], 10);
		chart.xAxis().setTickDensity(75, 15);
		chart.xAxis().setWidth(2);
		chart.yAxis().setWidth(2);

		// A null or empty sample array still returns a chart with its title, legend and axes, just
		// without series.
		if ((samples == null) || (samples.length == 0)) {
			return chart;
		}

		// Rows are matched to each measurement by id, and null slots in the snapshot are skipped;
		// a measurement with no matching rows gets no layer.
		for (Measurement measurement : data.getMeasurements()) {

			List<MeasurementRow> rows = new ArrayList<MeasurementRow>();
			for (MeasurementRow row : samples) {
				if (row != null) {
					if (measurement.getId() == row.getMeasurement().getId()) {
						rows.add(row);
					}
				}
			}

			Date[] timeStamps = new Date[rows.size()];
			double[] dataSeries = new double[rows.size()];

			for (int i = 0; i < rows.size(); i++) {
				timeStamps[i] = rows.get(i).getTimestamp();
				if (metric == ChartMetric.RESPONSE_TIME) {
					dataSeries[i] = rows.get(i).getResponseTime();

					// In response-time mode with rebuilt set, the response time stored just above
					// is replaced by the download speed.
					if (rebuilt) {
						dataSeries[i] = rows.get(i).getDownloadSpeed();
					}
				} else {
					dataSeries[i] = rows.get(i).getDownloadSpeed();
				}
			}

			Date lastTime = timeStamps.length < 1 ? null
					: timeStamps[timeStamps.length - 1];
			if (lastTime != null) {
				// The x-axis window reaches back interval times the point count from the last
				// timestamp; a 5000 ms interval and 12 rows give 60000 ms. Each measurement resets
				// the scale, so the last one with rows decides it.
				long startTime = layout.getInterval() * timeStamps.length;
				chart.xAxis().setDateScale(
						new Date(lastTime.getTime() - startTime), lastTime);
				formatTimeAxis(chart, dataSeries);
				chart.addLineLayer(dataSeries, -1, measurement.getName(), 3).setXData(
						timeStamps);
			}
		}

		return chart;
	}

	/**
	 * Label and format strings, read by index throughout this class.
	 */
	private static final String[] labels = new String[] { "", "", "", "",
			"", "", "", "", "", "", "", "", "" };

	private void formatTimeAxis(XYChart chart, double[] dataSet) {
		chart.xAxis().setLabelFormat(labels[12]);
		formatValueAxis(chart.yAxis(), dataSet);
	}

	/**
	 * Picks the label format from the smallest value that is not the 1.7E308 marker, using
	 * thresholds above 1e9, 1e6 and 1e3. If no value is present, the default at index 11 stays.
	 */
	private void formatValueAxis(Axis axis, double[] dataSet) {
		boolean rebuilt = ChartPanel.rebuilt;
		String formatString = labels[11];
		double minimumValue = Double.MAX_VALUE;
		for (int i = 0; i < dataSet.length; i++) {
			// 1.7E308 marks a missing value
			if (dataSet[i] != 1.7E308) {
				minimumValue = Math.min(dataSet[i], minimumValue);
			}
		}

		if (minimumValue != Double.MAX_VALUE) {

			// With rebuilt false, the first threshold that matches sets the format and returns.
			// With rebuilt true the checks fall through, so any minimum above 1000 ends on index
			// 9. With rebuilt false, a minimum of 5e6 picks index 8 and one of 2500 picks index 9.
			if (minimumValue > 1000000000) {
				formatString = labels[10];
				if (!rebuilt) {
					axis.setLabelFormat(formatString);
					axis.setAutoScale(0.1, 0.1);
					return;
				}
			}

			if (minimumValue > 1000000) {
				formatString = labels[8];
				if (!rebuilt) {
					axis.setLabelFormat(formatString);
					axis.setAutoScale(0.1, 0.1);
					return;
				}
			}

			if (minimumValue > 1000) {
				formatString = labels[9];
			}
		}
		axis.setLabelFormat(formatString);
		axis.setAutoScale(0.1, 0.1);
	}
}
