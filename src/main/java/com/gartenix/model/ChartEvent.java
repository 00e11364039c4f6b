package com.gartenix.model;

/**
 * Result of a site check, shown in the charts; an error marks it failed.
 */
public abstract class ChartEvent {

	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
