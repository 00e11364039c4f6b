package com.gartenix.webmonitor.chart;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	final ChartRefresher refresher;

	RefreshTask(ChartRefresher chartRefresher) {
		super();
		this.refresher = chartRefresher;
	}

	@Override
	public void run() {
		refresher.redraw();
	}
}
