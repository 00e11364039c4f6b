package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;

/**
 * Adds the test the left form fires to the list.
 */
final class TestListContentListener implements TestListener {

	final TestListPanel panel;

	TestListContentListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void handleEvent(Object event) {
		TestListPanel.getTests(panel).add((CheckRequest) event);
		panel.onTestsChanged();
	}
}
