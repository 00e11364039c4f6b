package com.gartenix.webmonitor.forms;

import java.util.EventListener;

/**
 * Told of the events an {@link EventSource} fires.
 */
public interface TestListener extends EventListener {

	void handleEvent(Object event);
}
