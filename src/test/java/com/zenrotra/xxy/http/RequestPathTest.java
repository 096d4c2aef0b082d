/*
 * Sends a phone login through StartRequestActivity.startNetRequest to a local HttpServer that
 * never answers in time, and checks the Message.what the handler receives: 0 when the request's
 * timer runs out, then 1 once the server is stopped and the connection is refused. The server
 * takes a free port, and the test publishes that port in the xxy.domain system property before any
 * request is made.
 */
package com.zenrotra.xxy.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.ui.StartRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A request from StartRequestActivity.startNetRequest through JSONRequest and JsonParseManager to the handler. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

	private HttpServer http;
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the Looper recycles the original Message after handleMessage
			// returns, which would clear its what.
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			try {
				// If the handler thread is interrupted, the exchange ends without any reply.
				Thread.sleep(20000); // longer than the request's timer
			} catch (InterruptedException e) {
				return;
			}
			byte[] bytes = "{}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		http.start();
		System.setProperty("xxy.domain", "http://127.0.0.1:" + http.getAddress().getPort());
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	private Message login(String password) {
		messages.clear();
		new StartRequestActivity().startNetRequest(RequestEntityFactory.getInstance().mobileLoginEntity(1, "13812345678", password),
				1001, handler, RuntimeEnvironment.getApplication());
		// Only the first message is returned; any later one from the same request stays in the
		// list until the next call clears it.
		TestSupport.waitFor(() -> !messages.isEmpty());
		return messages.get(0);
	}

	@Test
	public void failuresReachTheHandlerUnderTheirCodes() {
		assertEquals(0, login("x").what); // no answer within the timer

		http.stop(0);
		assertEquals(1, login("x").what); // connection refused
	}
}
