/*
 * Embeds the Swing results table of a monitored test in the SWT window. The table is built from
 * the owner's data when the Swing side is created.
 */
package com.gartenix.webmonitor.chart;

import com.gartenix.webmonitor.table.TablePanel;

import java.awt.Component;

import org.eclipse.swt.widgets.Composite;

import swingintegration.EmbeddedSwingComposite;

/**
 * Shows the results table of a monitored test.
 */
class ResponseChartPanel extends EmbeddedSwingComposite {

	final ChartPanel owner;

	ResponseChartPanel(ChartPanel chartPanel, Composite parent, int style) {
		super(parent, style);
		owner = chartPanel;
	}

	@Override
	protected Component createSwingComponent() {
		TablePanel tablePanel = new TablePanel();
		// Builds the table from the owner's current data.
		Component table = tablePanel.buildPanel(ChartPanel.getData(owner));
		// Stores the table panel on the owner so the owner can reach it later.
		ChartPanel.setTablePanel(owner, tablePanel);
		return table;
	}
}
