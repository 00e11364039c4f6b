/*
 * Keeps a test's settings, such as name, server, URL, type and check frequency, beside the outcome
 * of its last check. getStatus is derived from lastError rather than stored. Clone is a shallow
 * copy, but every field is a primitive, String, Long or Double, so the copy shares only immutable
 * values.
 */
package com.gartenix.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Settings of a test and the state of its last check.
 */
public class CheckState implements Cloneable {

	private long index;

	private String name;

	private String title;

	private int fid;

	private String type;

	private String description;

	private String url;

	private String serverName;

	/** seconds between two checks */
	private int frequency = 5;

	/** lines of two characters: the first is replaced by the second in URL and query */
	private String replacements = "";

	private String lastError;

	/**
	 * Starts at zero rather than null, so it can be read before any check has run.
	 */
	private Long lastMeasurement = Long.valueOf(0);

	private Double total;

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getFrequency() {
		return frequency;
	}

	public String getReplacements() {
		return replacements;
	}

	/**
	 * @return true while the last check had no error
	 */
	public Boolean getStatus() {
		// A null lastError gives TRUE and any non-null text gives FALSE, even when that text is
		// empty.
		return Boolean.valueOf(lastError == null);
	}

	public String getLastError() {
		return lastError;
	}

	public void setLastError(String lastError) {
		this.lastError = lastError;
	}

	public Long getLastMeasurement() {
		return lastMeasurement;
	}

	public void setLastMeasurement(Long lastMeasurement) {
		this.lastMeasurement = lastMeasurement;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		// Compares every field, including lastError and lastMeasurement, so two tests with the
		// same settings but different last results are not equal.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

}
