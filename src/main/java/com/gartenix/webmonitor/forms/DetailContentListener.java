package com.gartenix.webmonitor.forms;

import com.gartenix.model.CheckRequest;

/**
 * Adds the measurement the right form fires to the selected test.
 */
final class DetailContentListener implements TestListener {

	final TestListPanel panel;

	DetailContentListener(TestListPanel testListPanel) {
		panel = testListPanel;
	}

	@Override
	public void handleEvent(Object event) {
		CheckRequest test = TestListPanel.getSelected(panel);
		if (test == null)
			return;
		test.getMeasurements().addAll(((CheckRequest) event).getMeasurements());
		panel.onTestsChanged();
	}
}
