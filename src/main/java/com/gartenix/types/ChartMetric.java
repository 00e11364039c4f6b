package com.gartenix.types;

/**
 * The figure a chart shows.
 */
public enum ChartMetric {
	RESPONSE_TIME, DOWNLOAD_SPEED
}
