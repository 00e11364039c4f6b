/*
 * Tests MonitorScheduler and ResultBuffer. The scheduler checks a site periodically against a
 * local PageServer, passing rows to a ResultBuffer sink and events to listeners until it is
 * stopped. The buffer keeps a fixed number of the newest rows, oldest first.
 */
package com.gartenix.webmonitor.fetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartenix.model.ChartEvent;
import com.gartenix.model.CheckRequest;
import com.gartenix.model.CheckSummary;
import com.gartenix.model.Measurement;
import com.gartenix.model.MeasurementRow;
import com.gartenix.webmonitor.PageServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class MonitorSchedulerTest {

	@Test
	public void checksTheTestEachPeriodIntoSinkAndListenersUntilStopped() throws Exception {
		try (PageServer server = new PageServer()) {
			CheckRequest test = PageServer.test(server.url("/a"), server.url("/b"));
			ResultBuffer sink = new ResultBuffer(10);
			final List<ChartEvent> heard = new CopyOnWriteArrayList<ChartEvent>();
			MonitorScheduler scheduler = new MonitorScheduler(0, 200);
			scheduler.setSite(test);
			scheduler.setSink(sink);
			scheduler.addListener(heard::add);
			scheduler.start();
			// Six events make two rounds of two page rows plus a summary each; the loop polls for
			// up to 10 seconds.
			for (int i = 0; i < 100 && heard.size() < 6; i++)
				Thread.sleep(100);
			scheduler.stop();
			// The 300 ms pause lets a check already under way at stop finish before counting; the
			// count must then stay the same through a further 500 ms.
			Thread.sleep(300);
			int count = heard.size();
			Thread.sleep(500);

			assertTrue("two checks of two pages and a summary: " + count, count >= 6);
			assertEquals(count, heard.size());
			// In the first round, the summary follows the two page rows, at index 2.
			assertTrue(heard.get(2) instanceof CheckSummary);
			MeasurementRow[] rows = sink.snapshot();
			// The last two buffer slots hold the newest round in page order, ids 1 then 2.
			assertEquals(2, rows[9].getMeasurement().getId());
			assertEquals(1, rows[8].getMeasurement().getId());
			assertEquals(200, rows[9].getResponseCode());
		}
	}

	@Test
	public void bufferKeepsTheNewestRowsOldestFirst() {
		ResultBuffer buffer = new ResultBuffer(3);
		MeasurementRow[] rows = new MeasurementRow[4];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new MeasurementRow(new Measurement());
			buffer.onResult(rows[i]);
		}
		// The summary event is not stored, so the buffer still holds rows 1 to 3 after the oldest
		// row is dropped.
		buffer.onResult(new CheckSummary(null));

		assertArrayEquals(new MeasurementRow[] { rows[1], rows[2], rows[3] }, buffer.snapshot());
		ResultBuffer fresh = new ResultBuffer(2);
		fresh.onResult(rows[0]);
		// A buffer that is not yet full keeps null at the front and the rows at the end.
		assertNull(fresh.snapshot()[0]);
		assertEquals(rows[0], fresh.snapshot()[1]);
	}
}
