package com.gartenix.webmonitor;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.Measurement;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Pages on 127.0.0.1 for the tests: each answers with its request's method and URI,
 * /missing with 404.
 */
public class PageServer implements AutoCloseable {

	private final HttpServer server;

	public PageServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI()).getBytes();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * A test with a measurement for each page, numbered from 1 and named by its URL.
	 */
	public static CheckRequest test(String... urls) {
		CheckRequest test = new CheckRequest();
		test.getState().setName("site");
		for (String url : urls) {
			Measurement measurement = new Measurement();
			measurement.setId(test.getMeasurements().size() + 1);
			measurement.setName(url);
			measurement.setUrl(url);
			test.getMeasurements().add(measurement);
		}
		return test;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
