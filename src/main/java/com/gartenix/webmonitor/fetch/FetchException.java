package com.gartenix.webmonitor.fetch;

/**
 * A page answered with a redirect: its result code and the new location.
 */
public class FetchException extends Exception {

	private final int resultCode;

	private final String location;

	public FetchException(int resultCode, String location, Throwable cause) {
		super(location, cause);
		this.resultCode = resultCode;
		this.location = location;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getLocation() {
		return location;
	}
}
