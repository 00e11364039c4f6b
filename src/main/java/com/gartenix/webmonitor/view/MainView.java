/*
 * Holds a shared EventListenerList. When attached to an SWT parent Composite, it creates a
 * MonitorWidget from those listeners and AppPaths.directoryPath and builds the widget's control
 * inside the parent.
 */
package com.gartenix.webmonitor.view;

import com.gartenix.webmonitor.AppPaths;
import com.gartenix.webmonitor.forms.MonitorWidget;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Main view which contains MonitorWidget.
 */
public class MainView {

	private static final Logger log = Logger.getLogger(MainView.class);

	public static int viewCount;

	private final EventListenerList listeners;

	/**
	 * The list is kept as given, so every widget this view creates works with the caller's list
	 * instance.
	 */
	public MainView(EventListenerList listeners) {
		this.listeners = listeners;
	}

	public void refresh() {
	}

	public void attachTo(Composite parent) {
		createControl(parent);
	}

	private Control createControl(Composite parent) {
		MonitorWidget widget = new MonitorWidget(listeners,AppPaths.directoryPath);
		return widget.createControl(parent);
	}
	
}
