/*
 * Holds one test as a CheckState with the list of Measurement pages it checks. Clone gives a deep
 * copy, so edits to the copy's state or measurements leave the original unchanged. Equality and
 * hash code compare every field by reflection, so two tests are equal only when their states and
 * measurement lists are equal.
 */
package com.gartenix.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A test: its settings and state, and the measurements it checks.
 */
public class CheckRequest implements Cloneable {

	private CheckState state = new CheckState();

	private List<Measurement> measurements = new ArrayList<Measurement>();

	public CheckState getState() {
		return state;
	}

	public void setState(CheckState state) {
		this.state = state;
	}

	public List<Measurement> getMeasurements() {
		return measurements;
	}

	/**
	 * Appends after the existing measurements in the given order; duplicates are kept.
	 */
	public void addMeasurements(List<Measurement> measurements) {
		this.measurements.addAll(measurements);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		CheckRequest copy = (CheckRequest) super.clone();
		// A new list is built for the copy because super.clone would leave both objects sharing
		// one list.
		copy.state = (CheckState) state.clone();
		copy.measurements = new ArrayList<Measurement>();
		for (Measurement measurement : measurements)
			copy.measurements.add((Measurement) measurement.clone());
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

}
