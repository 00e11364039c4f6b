/*
 * Tests the chart side of the monitor. ChartBuilder turns measurement rows into one line layer per
 * measurement for the chosen metric. TablePanel keeps one row per measurement and colours the
 * status cell. ChartRefresher fetches from a local PageServer and fills a response-time viewer and
 * a download viewer until it is stopped. The helpers read the ChartDirector stubs' package-private
 * fields (layers, name, data) by reflection, so these assertions check the stubs' data, not real
 * rendering.
 */
package com.gartenix.webmonitor.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ChartDirector.BaseChart;
import ChartDirector.ChartViewer;

import com.gartenix.model.ChartEvent;
import com.gartenix.model.CheckRequest;
import com.gartenix.model.MeasurementRow;
import com.gartenix.types.ChartMetric;
import com.gartenix.webmonitor.PageServer;
import com.gartenix.webmonitor.table.Column;
import com.gartenix.webmonitor.table.ResultTableModel;
import com.gartenix.webmonitor.table.TablePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JRootPane;
import javax.swing.JTable;

import org.junit.Test;

public class ChartTest {

	@Test
	public void builderDrawsOneLinePerMeasurementOfTheChosenMetric() throws Exception {
		CheckRequest test = PageServer.test("/a", "/b");
		// The builder must skip the leading null: the expected data below hold only the three real
		// rows. Measurement 0 has rows at 1000 and 2000 ms, and measurement 1 has one row at 1000.
		MeasurementRow[] rows = { null, row(test, 0, 0.5, 100, 1000), row(test, 1, 0.2, 300, 1000),
				row(test, 0, 0.7, 200, 2000) };
		ChartLayout layout = new ChartLayout("", 1000, 300, 400, 0xffffff, 0xcccccc, 0x990000);

		// Layers come in measurement order, and each holds that measurement's values in row order.
		// Response time gives {0.5, 0.7} for "/a" and {0.2} for the second page; download speed
		// gives {100, 200} for "/a".
		List<?> times = layers(new ChartBuilder(ChartMetric.RESPONSE_TIME).buildChart(rows, layout, test));
		List<?> speeds = layers(new ChartBuilder(ChartMetric.DOWNLOAD_SPEED).buildChart(rows, layout, test));

		assertEquals(2, times.size());
		assertEquals("/a", field(times.get(0), "name"));
		assertArrayEquals(new double[] { 0.5, 0.7 }, (double[]) field(times.get(0), "data"), 0);
		assertArrayEquals(new double[] { 0.2 }, (double[]) field(times.get(1), "data"), 0);
		assertArrayEquals(new double[] { 100, 200 }, (double[]) field(speeds.get(0), "data"), 0);
		// An empty row array gives a chart with no layers; this uses the no-argument builder.
		assertTrue(layers(new ChartBuilder().buildChart(new MeasurementRow[0], layout, test)).isEmpty());
	}

	@Test
	public void tableKeepsTheNewestRowOfEachMeasurementAndShowsFailureRed() {
		CheckRequest test = PageServer.test("/a", "/b");
		TablePanel panel = new TablePanel();
		JTable table = find(panel.buildPanel(test));
		ResultTableModel model = (ResultTableModel) table.getModel();
		int status = Column.Status.ordinal();

		// Before any result arrives, the table already holds one row per measurement of the test,
		// two here.
		assertEquals(2, table.getRowCount());
		panel.addResult(row(test, 0, 0.5, 100, 1000));
		MeasurementRow failed = row(test, 1, 0.2, 300, 1000);
		// Setting an error on measurement 1's row is what turns its status cell red below.
		failed.setError("");
		panel.addResult(failed);
		// A newer row for measurement 0 replaces the earlier one in place, so the count stays two
		// and row 0 shows 0.9 stamped at 2000.
		panel.addResult(row(test, 0, 0.9, 100, 2000));

		assertEquals(2, table.getRowCount());
		assertEquals("0.9", table.getValueAt(0, Column.ResponseTime.ordinal()));
		assertEquals(new Date(2000), table.getValueAt(0, Column.TimeStamp.ordinal()));
		assertEquals(Color.GREEN, model.getCellStyleAt(0, status).getForeground());
		assertEquals(Color.RED, model.getCellStyleAt(1, status).getForeground());
		// Only the status column is styled; other columns report a null foreground.
		assertNull(model.getCellStyleAt(1, Column.Name.ordinal()).getForeground());
		// Going through JideTable.prepareRenderer checks that the model's red style reaches the
		// rendered component, not just the model.
		Component cell = table.prepareRenderer(table.getCellRenderer(1, status), 1, status);
		assertEquals(Color.RED, cell.getForeground());
	}

	@Test
	public void refresherFillsBufferListenerAndBothChartsUntilStopped() throws Exception {
		try (PageServer server = new PageServer()) {
			CheckRequest test = PageServer.test(server.url("/a"));
			ChartViewer response = viewer(), download = viewer();
			ChartRefresher refresher = new ChartRefresher(test, response, download, "", 0xffffff, 0xcccccc, 0x990000);
			final List<ChartEvent> heard = new CopyOnWriteArrayList<ChartEvent>();
			refresher.addListener(heard::add);
			refresher.start();
			// Polls for up to 15 seconds (150 × 100 ms) until the download viewer has a chart with
			// at least one layer.
			for (int i = 0; i < 150 && (download.getChart() == null || layers(download.getChart()).isEmpty()); i++)
				Thread.sleep(100);
			refresher.stop();
			int count = heard.size();
			// After stop, waits one full check period plus 500 ms, with the frequency counted in
			// seconds, so that any further scheduled check would add events; the equality below
			// shows none did.
			Thread.sleep(test.getState().getFrequency() * 1000 + 500);

			assertEquals(1, layers(response.getChart()).size());
			assertEquals(1, layers(download.getChart()).size());
			assertTrue(((double[]) field(layers(download.getChart()).get(0), "data"))[0] > 0);
			// At least two events means the one page's measurement row plus the summary that
			// follows a check.
			assertTrue(count >= 2);
			assertEquals(count, heard.size());
		}
	}

	/**
	 * Each viewer gets its own root pane, sized 400 × 300, as its parent container.
	 */
	private static ChartViewer viewer() {
		ChartViewer viewer = new ChartViewer();
		JRootPane root = new JRootPane();
		root.getContentPane().add(viewer);
		root.setSize(400, 300);
		return viewer;
	}

	/**
	 * Builds a result for the test's measurement at that index, with the given response time,
	 * download speed and timestamp in epoch milliseconds; the index must exist in the test.
	 */
	private static MeasurementRow row(CheckRequest test, int measurement, double time, double speed, long at) {
		MeasurementRow row = new MeasurementRow(test.getMeasurements().get(measurement));
		row.setResponseTime(time);
		row.setDownloadSpeed(speed);
		row.setTimestamp(new Date(at));
		return row;
	}

	/**
	 * Depth-first search for the first JTable. The root is cast to Container without a check, and
	 * children that are not Containers are skipped.
	 */
	private static JTable find(Component component) {
		if (component instanceof JTable)
			return (JTable) component;
		for (Component child : ((Container) component).getComponents()) {
			JTable table = child instanceof Container ? find(child) : null;
			if (table != null)
				return table;
		}
		return null;
	}

	private static List<?> layers(BaseChart chart) throws Exception {
		return (List<?>) field(chart, "layers");
	}

	/**
	 * Looks the field up on the owner's class and then on each superclass in turn, so "layers",
	 * declared in BaseChart, is found from an XYChart; setAccessible opens the package-private
	 * stub fields.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}
}
