package com.gartenix.webmonitor.forms;

/**
 * Columns of the test table, in their order.
 */
enum TestColumn {
	Name, Server, Type;

	int getNumber() {
		return ordinal();
	}
}
