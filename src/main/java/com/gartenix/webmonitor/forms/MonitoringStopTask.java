package com.gartenix.webmonitor.forms;

/**
 * Enables the test tables again when monitoring stops.
 */
final class MonitoringStopTask implements Runnable {

	final TestListPanel panel;

	MonitoringStopTask(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void run() {
		TestListPanel.getTestTable(panel).setEnabled(true);
		TestListPanel.getDetailTable(panel).setEnabled(true);
	}
}
