/*
 * Forwards each MeasurementRow result from the poller into the owning ChartPanel's table and
 * ignores every other event type.
 */
package com.gartenix.webmonitor.chart;

import com.gartenix.model.ChartEvent;
import com.gartenix.model.MeasurementRow;
import com.gartenix.webmonitor.fetch.ResultListener;

final class ChartPanelListener implements ResultListener {

	final ChartPanel panel;
	private static final String message = "";

	ChartPanelListener(ChartPanel chartPanel) {
		panel = chartPanel;
	}

	@Override
	public void onResult(ChartEvent chartEvent) {
		// A RuntimeException is logged as a warning instead of propagating back to the caller of
		// onResult.
		try {
			if ((chartEvent instanceof MeasurementRow)) {
				MeasurementRow sample = (MeasurementRow) chartEvent;
				ChartPanel.addSampleTo(panel, sample);
			}
		} catch (RuntimeException e) {
			ChartPanel.getLog(panel).warn(message, e);
		}
	}
}
