package com.gartenix.types;

/**
 * Types of test, chosen in the test table.
 */
public enum ColumnKind {
	PAGE("Page"), SERVICE("Service");

	private final String displayValue;

	private ColumnKind(String displayValue) {
		this.displayValue = displayValue;
	}

	public String toDisplayValue() {
		return displayValue;
	}
}
