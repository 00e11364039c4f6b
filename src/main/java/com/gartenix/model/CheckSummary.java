package com.gartenix.model;

/**
 * Closes the results of one check of a site: its last error and measurement.
 */
public class CheckSummary extends ChartEvent {

	private final CheckState state;

	private int lastMeasurement;

	public CheckSummary(CheckState state) {
		this.state = state;
	}

	public void setLastMeasurement(int lastMeasurement) {
		this.lastMeasurement = lastMeasurement;
	}

}
