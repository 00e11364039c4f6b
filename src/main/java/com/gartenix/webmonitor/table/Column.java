/*
 * Lists the result table's columns in display order, each with its header text. A column's number
 * is its ordinal.
 */
package com.gartenix.webmonitor.table;

/**
 * Columns of the result table, in their order.
 */
public enum Column {
	Id("Id"), Name("Name"), URL("URL"), DownloadSpeed("Download speed"), ResponseTime("Response time"),
	ResponseCode("Response code"), Status("Status"), TimeStamp("Time stamp");

	private final String name;

	private Column(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static Column getByColumnNumber(int number) {
		// The number is the ordinal, so 0 is Id and 7 is TimeStamp; any other number throws
		// ArrayIndexOutOfBoundsException.
		return values()[number];
	}
}
