/*
 * Describes one page of a test: the URL it is fetched from, an optional POST query, a timeout in
 * seconds, a regular expression for the body and the status codes allowed. TestDetailModel edits
 * five of these fields in place. Beside them it holds display and result fields. Equality, hash
 * code and the shallow clone cover every field.
 */
package com.gartenix.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One page of a test: where it is fetched and what its answer must hold.
 */
public class Measurement implements Cloneable {

	/**
	 * MeasurementRow reports this as its measurement id; PageServer numbers ids from 1 in list
	 * order.
	 */
	private int id;

	private long index;

	private long pageIndex;

	private Long order;

	private String name;

	private Integer value;

	private String label;

	private Integer weight;

	private String type;

	private String description;

	private String remark;

	private String unit;

	private Long time;

	private String status;

	private String message;

	private String details;

	private String url;

	/** seconds */
	private int timeout = 30;

	/** sent by POST when set */
	private String query;

	/** regular expression the body must contain */
	private String pattern;

	/** status codes the answer may have, any when empty */
	private String expectedStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setOrder(Long order) {
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUnit() {
		return unit;
	}

	public Long getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getDetails() {
		return details;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getExpectedStatus() {
		return expectedStatus;
	}

	public void setExpectedStatus(String expectedStatus) {
		this.expectedStatus = expectedStatus;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy is enough because every field is a primitive, a boxed number or a String.
		return super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		// Includes id and the result fields, so two measurements of the same URL with different
		// ids are not equal; CheckRequest.equals relies on this.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

}
