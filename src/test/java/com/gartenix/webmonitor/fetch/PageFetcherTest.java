/*
 * Tests PageFetcher.checkSite against a local PageServer that is started once for the class. Each
 * call returns one MeasurementRow per page and then a CheckSummary. Failure comes from a missing
 * body pattern, an unexpected status code or a connection error. The error and the last
 * measurement are also recorded in the request's state.
 */
package com.gartenix.webmonitor.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartenix.model.ChartEvent;
import com.gartenix.model.CheckRequest;
import com.gartenix.model.CheckSummary;
import com.gartenix.model.MeasurementRow;
import com.gartenix.webmonitor.PageServer;

import java.net.ServerSocket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageFetcherTest {

	private static PageServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PageServer();
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Test
	public void checkSiteMeasuresEachPageAndMarksAMissingPattern() {
		CheckRequest test = PageServer.test(server.url("/ok"), server.url("/other"));
		// Patterns are regular expressions matched against the page body, which in these tests
		// carries the request method and path; "GET /o." matches the GET of /ok.
		test.getMeasurements().get(0).setPattern("GET /o.");
		test.getMeasurements().get(1).setPattern("absent");

		List<ChartEvent> results = new PageFetcher().checkSite(test);

		assertEquals(3, results.size());
		MeasurementRow ok = (MeasurementRow) results.get(0);
		assertNull(ok.getError());
		assertEquals(200, ok.getResponseCode());
		assertTrue(ok.getResponseTime() >= 0 && ok.getResponseTime() < 10);
		assertTrue(ok.getDownloadSpeed() > 0);
		assertNotNull(ok.getTimestamp());
		MeasurementRow failed = (MeasurementRow) results.get(1);
		// A missing pattern fails the row but keeps the 200 response code.
		assertNotNull(failed.getError());
		assertEquals(200, failed.getResponseCode());
		assertTrue(results.get(2) instanceof CheckSummary);
		// Because a row failed, the summary carries an error, and the state's last error is that
		// row's error.
		assertNotNull(results.get(2).getError());
		assertEquals(failed.getError(), test.getState().getLastError());
		// The last measurement matches the number of pages checked: 2 here and 3 in the next test.
		assertEquals(Long.valueOf(2), test.getState().getLastMeasurement());
	}

	@Test
	public void expectedStatusCodesDecideFailure() {
		CheckRequest test = PageServer.test(server.url("/missing"), server.url("/missing"), server.url("/ok"));
		// Expected status is a comma-separated list. The first page's 404 is not in "200,301", so
		// it fails. "404" accepts the second page, and the third page, with no list set, passes on
		// 200.
		test.getMeasurements().get(0).setExpectedStatus("200,301");
		test.getMeasurements().get(1).setExpectedStatus("404");

		List<ChartEvent> results = new PageFetcher().checkSite(test);

		assertEquals(404, ((MeasurementRow) results.get(0)).getResponseCode());
		assertNotNull(results.get(0).getError());
		assertNull(results.get(1).getError());
		assertNull(results.get(2).getError());
		assertEquals(Long.valueOf(3), test.getState().getLastMeasurement());
	}

	@Test
	public void queryIsPostedAndGetIsUsedWithout() {
		// With a query the fetcher posts, and the query shows after "?" in the echoed request
		// line; without one it uses GET.
		CheckRequest test = PageServer.test(server.url("/form"), server.url("/form"));
		test.getMeasurements().get(0).setQuery("a=1");
		test.getMeasurements().get(0).setPattern("^POST /form\\?a=1$");
		test.getMeasurements().get(1).setPattern("^GET /form$");

		List<ChartEvent> results = new PageFetcher().checkSite(test);

		assertNull(results.get(0).getError());
		assertNull(results.get(1).getError());
	}

	@Test
	public void refusedConnectionGivesAnError() throws Exception {
		int port;
		// Binding port 0 and then closing the socket leaves a free port with no listener, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		CheckRequest test = PageServer.test(server.url("/ok"));
		test.getMeasurements().get(0).setUrl("http://127.0.0.1:" + port + "/ok");

		List<ChartEvent> results = new PageFetcher().checkSite(test);

		assertEquals(2, results.size());
		MeasurementRow row = (MeasurementRow) results.get(0);
		assertTrue(row.getError(), row.getError().contains("refused"));
		// With no response, the code stays 0 and the summary repeats the row's error.
		assertEquals(0, row.getResponseCode());
		assertEquals(row.getError(), results.get(1).getError());
	}
}
