/*
 * Embeds an existing Swing ChartViewer in an SWT composite so a chart can sit inside the SWT
 * monitoring window.
 */
package com.gartenix.webmonitor.chart;

import ChartDirector.ChartViewer;

import java.awt.Component;

import org.eclipse.swt.widgets.Composite;

import swingintegration.EmbeddedSwingComposite;

/**
 * Shows one chart of a monitored test.
 */
class DownloadChartPanel extends EmbeddedSwingComposite {

	final ChartPanel owner;

	private final ChartViewer viewer;

	DownloadChartPanel(ChartPanel chartPanel, Composite parent, int style, ChartViewer chartViewer) {
		super(parent, style);
		owner = chartPanel;
		viewer = chartViewer;
	}

	@Override
	protected Component createSwingComponent() {
		// Returns the viewer passed to the constructor instead of making a new one.
		return viewer;
	}
}
