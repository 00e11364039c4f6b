/*
 * Timer task that passes each tick's chart redraw to the Swing event thread instead of touching
 * Swing components from the timer thread.
 */
package com.gartenix.webmonitor.chart;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class RefreshTask extends TimerTask {

	final ChartRefresher refresher;

	RefreshTask(ChartRefresher chartRefresher) {
		super();
		this.refresher = chartRefresher;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(refresher::redraw);
	}
}
