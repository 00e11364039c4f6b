/*
 * Records what one fetch of a measurement's page returned: status code, response time in seconds,
 * download speed in bytes per second and when it happened. Its error, inherited from ChartEvent,
 * marks the fetch failed.
 */
package com.gartenix.model;

import java.util.Date;

/**
 * Result of fetching one measurement's page.
 */
public class MeasurementRow extends ChartEvent {

	/**
	 * Fixed at construction; the id and other settings are read through it.
	 */
	private final Measurement measurement;

	private int responseCode;

	private double responseTime;

	private double downloadSpeed;

	private Date timestamp;

	public MeasurementRow(Measurement measurement) {
		this.measurement = measurement;
	}

	public Measurement getMeasurement() {
		return measurement;
	}

	public Long getMeasurementId() {
		// Widens the int id to Long; throws NullPointerException when the row was built with a
		// null measurement.
		return Long.valueOf(measurement.getId());
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @return response time in seconds
	 */
	public double getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(double responseTime) {
		this.responseTime = responseTime;
	}

	/**
	 * @return download speed in bytes per second
	 */
	public double getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(double downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

}
