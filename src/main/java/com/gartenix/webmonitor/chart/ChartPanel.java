/*
 * Builds the SWT monitoring panel for one check request: a header, an embedded Swing panel, and
 * two embedded ChartDirector viewers for the response and download charts. It then starts a
 * ChartRefresher that redraws both viewers. Results arriving through ChartPanelListener go into
 * the table panel. setTablePanel must therefore be called before samples arrive, because addSample
 * dereferences it. Static package-level accessors let same-package classes reach the private
 * state.
 */
package com.gartenix.webmonitor.chart;

import ChartDirector.ChartViewer;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.MeasurementRow;
import com.gartenix.types.IconAction;
import com.gartenix.ui.Colors;
import com.gartenix.webmonitor.forms.TestListPanel;
import com.gartenix.webmonitor.table.TablePanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import swingintegration.EmbeddedSwingComposite;

public class ChartPanel {

	private final Log log = LogFactory.getLog(getClass());

	private String title;

	private ChartRefresher refresher;

	private CheckRequest data;

	private ChartViewer responseChart;

	private ChartViewer downloadChart;

	private TablePanel tablePanel;

	/**
	 * Static, so it is shared by every panel and read by ChartBuilder on each build, where it
	 * changes which values and labels are used.
	 */
	public static boolean rebuilt;

	public ChartPanel(CheckRequest data) {
		this.data = data;
	}

	/**
	 * Order matters: both viewers must exist before startRefresh, because the ChartRefresher
	 * constructor sets their backgrounds and keeps them for redrawing.
	 */
	public Control buildPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		// INHERIT_FORCE makes child controls draw the panel's background image behind themselves.
		panel.setBackgroundMode(SWT.INHERIT_FORCE);

		GridLayout layout = new GridLayout(1, false);// column count
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 5;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.numColumns = 1;
		panel.setLayout(layout);
		panel.setBackgroundImage(IconAction.WORKBENCH_BACKGROUND_LARGE
				.getImage());
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		panel.setLayoutData(gridData);

		addHeader(panel);
		addSwingPanel(panel);
		addResponseChart(panel);
		addDownloadChart(panel);
		startRefresh();

		// The shared flag is flipped after the refresher starts, on every build once ChartBuilder
		// has raised toggle above zero.
		if (TestListPanel.toggle != 0) {
			rebuilt = !rebuilt;
		}

		return panel;
	}

	private void addHeader(Composite parent) {
		Composite topBarComposite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		topBarComposite.setLayoutData(gridData);
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 30;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 2;
		topBarComposite.setLayout(layout);

		CLabel uxLabel = new CLabel(topBarComposite, SWT.NONE);
		uxLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		uxLabel.setImage(IconAction.USER_EXPERIENCE_HEADER.getImage());
		uxLabel.setBackgroundImage(IconAction.WORKBENCH_BACKGROUND_HEADER_LARGE
				.getImage());

	}

	/**
	 * The composite receives this panel and is populated immediately, before the chart viewers are
	 * added below it.
	 */
	private void addSwingPanel(Composite parent) {
		EmbeddedSwingComposite swingComposite = new ResponseChartPanel(this,
				parent, SWT.NONE);
		swingComposite.setLayout(new GridLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 200;
		swingComposite.setLayoutData(gridData);
		swingComposite.setBackground(Colors.BACKGROUND);
		swingComposite.populate();
	}

	private void addResponseChart(Composite parent) {
		responseChart = new ChartViewer();
		addChartPanel(parent, responseChart);
	}

	private void addDownloadChart(Composite parent) {
		downloadChart = new ChartViewer();
		addChartPanel(parent, downloadChart);
	}

	/**
	 * Both viewers go through here, each wrapped in its own DownloadChartPanel composite that
	 * fills the available space and is populated at once.
	 */
	private void addChartPanel(Composite parent, ChartViewer chartViewer) {
		EmbeddedSwingComposite swingComposite = new DownloadChartPanel(this,
				parent, SWT.NONE, chartViewer);
		swingComposite.setLayout(new GridLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		swingComposite.setLayoutData(gridData);
		swingComposite.setBackground(Colors.BACKGROUND);

		swingComposite.populate();

	}

	/**
	 * An earlier refresher is stopped first, so a second call does not leave two pollers and
	 * timers running. The title passed on is null unless setTitle ran earlier.
	 */
	private void startRefresh() {
		stopRefresh();
		refresher = new ChartRefresher(data, responseChart, downloadChart,
				getTitle(), whiteColor(), gridColor(), lineColor());
		refresher.addListener(new ChartPanelListener(this));
		refresher.start();
	}

	private void addSample(MeasurementRow sample) {
		tablePanel.addResult(sample);
	}

	private void stopRefresh() {
		if (refresher != null) {
			refresher.stop();
		}
	}

	private String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Packs 8-bit red, green and blue values into 0xRRGGBB, here giving 0xcccccc.
	 */
	private int gridColor() {
		return 0xcc << 16 | 0xcc << 8 | 0xcc;// gray
	}

	private int whiteColor() {
		return 0xff << 16 | 0xff << 8 | 0xff;// white
	}

	private int lineColor() {
		return 0x99 << 16 | 0x00 << 8 | 0x00;// dark red
	}

	/**
	 * Only stops the refresher's poller and redraw timer, and always returns true. refresher is
	 * null before buildPanel, so an earlier call throws.
	 */
	public boolean refreshNow() {
		refresher.stop();
		return true;
	}

	/**
	 * Static bridges that let same-package classes such as ChartPanelListener reach private
	 * members.
	 */
	static void addSampleTo(ChartPanel chartPanel, MeasurementRow sample) {
		chartPanel.addSample(sample);
	}

	static TablePanel getTablePanel(ChartPanel chartPanel) {
		return chartPanel.tablePanel;
	}

	static CheckRequest getData(ChartPanel chartPanel) {
		return chartPanel.data;
	}

	static void setTablePanel(ChartPanel chartPanel, TablePanel tablePanel) {
		chartPanel.tablePanel = tablePanel;
	}

	static Log getLog(ChartPanel chartPanel) {
		return chartPanel.log;
	}

}
