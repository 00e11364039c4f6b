package com.gartenix.webmonitor.fetch;

import com.gartenix.model.ChartEvent;

/**
 * Notify listeners of new site check results {@see #onResult(ChartEvent)}
 */
public interface ResultListener {
	public void onResult(ChartEvent result);
}
