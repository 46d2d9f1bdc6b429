/*
 * Drives MWHttpConnection against a local HttpServer that is started before each test on a free
 * port. The server's handler serves a UTF-8 text body, the same body gzip-compressed at /gzip,
 * 70000 patterned bytes at /bytes and a 404 at /missing, and it records the MW-platform request
 * header. Each test fetches through the helper, which waits until one of the Result callbacks
 * fires. The test then checks the text, bytes, length or error that the callback delivered.
 */
package com.mw.commonutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HttpClientTestRunner.class)
@Config(application = Application.class)
public class MWHttpConnectionTest {

	/**
	 * The non-ASCII letters make the equality check fail if the body is not decoded as UTF-8.
	 */
	static final String TEXT = "Grüße, slots!";
	static final byte[] BYTES = new byte[70000];

	HttpServer server;
	String base;
	String platform;

	static class Result implements MWHttpCallback {
		String text;
		byte[] bytes;
		/**
		 * -2 means that no callback has set it yet; a failure stores its code here too, so one
		 * field serves both outcomes.
		 */
		int len = -2;
		String error;
		boolean done;

		public void connectionSuccessful(MWHttpConnection c, String response) {
			text = response;
			done = true;
		}

		public void connectionSuccessful(MWHttpConnection c, byte[] response, int len) {
			bytes = response;
			this.len = len;
			done = true;
		}

		public void connectionFailed(MWHttpConnection c, int code, String error) {
			this.len = code;
			this.error = error;
			done = true;
		}
	}

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < BYTES.length; i++) {
			// Values cycle through 0..250, so a copy that is shifted or cut short does not match;
			// for example, byte 251 is 0 again.
			BYTES[i] = (byte) (i % 251);
		}
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Stored on every request, so a test can check the header that the connection sent.
			platform = exchange.getRequestHeaders().getFirst("MW-platform");
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/bytes") ? BYTES : TEXT.getBytes(StandardCharsets.UTF_8);
			if (path.equals("/gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
					gz.write(body);
				}
				body = zipped.toByteArray();
				exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			}
			// The declared length is that of the body actually written, which is the compressed
			// one for /gzip.
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	Result fetch(String path, boolean binary) throws Exception {
		Result r = new Result();
		MWHttpConnection connection = new MWHttpConnection(base + path, r);
		connection.binary = binary;
		connection.fetch();
		// Waits at most 200 × 25 ms = 5 s; each round also runs the main looper's pending tasks,
		// so a callback posted there can fire.
		for (int i = 0; i < 200 && !r.done; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		return r;
	}

	@Test
	public void fetchesTextWithTheAppHeaders() throws Exception {
		assertEquals(TEXT, fetch("/text", false).text);
		assertEquals("android", platform);
	}

	@Test
	public void unwrapsGzip() throws Exception {
		assertEquals(TEXT, fetch("/gzip", false).text);
	}

	// 70000 bytes outgrow the 60 KB buffer once.
	@Test
	public void fetchesBytes() throws Exception {
		Result r = fetch("/bytes", true);
		assertEquals(BYTES.length, r.len);
		assertArrayEquals(BYTES, Arrays.copyOf(r.bytes, r.len));
	}

	@Test
	public void anErrorStatusIsAFailure() throws Exception {
		Result r = fetch("/missing", false);
		// A failed fetch reports code -1 through connectionFailed, and Result keeps that code in
		// len.
		assertEquals(-1, r.len);
		assertEquals("Data Fetch Failed", r.error);
	}
}
