package com.gartenix.events;

import java.util.EventListener;

/**
 * Told when the tests change and when monitoring a test starts and stops.
 */
public interface TestListener extends EventListener {

	void onMonitoringStarted();

	void onMonitoringStopped();

	void onTestsChanged();
}
