package com.gartenix.webmonitor.forms;

/**
 * Disables the test tables while a test is monitored.
 */
final class MonitoringStartTask implements Runnable {

	final TestListPanel panel;

	MonitoringStartTask(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void run() {
		TestListPanel.getTestTable(panel).setEnabled(false);
		TestListPanel.getDetailTable(panel).setEnabled(false);
	}
}
