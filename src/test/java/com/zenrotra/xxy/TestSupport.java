package com.zenrotra.xxy;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.util.MD5;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stub backend, started once per test JVM, and waiting for the app's background work.
 */
public final class TestSupport {

	private static StubServer server;

	private TestSupport() {
	}

	/** Starts the stub backend once and points the app's address setting at it. */
	public static synchronized String startServer() {
		if (server == null) {
			server = StubServer.start(0);
		}
		String domain = "http://127.0.0.1:" + server.getPort();
		System.setProperty("xxy.domain", domain);
		return domain;
	}

	public static String newMobile() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** Registers a phone user on the stub backend, with its SMS code, and returns the uid. */
	public static String register(String mobile, String password) {
		post("/cms/apiuser/getMobileCode", "mobile", mobile);
		return JsonParser.parseString(post("/cms/apiuser/register", "userType", "1", "mobile", mobile,
				"password", MD5.md5(password), "code", server.sms(mobile))).getAsJsonObject().get("uid").getAsString();
	}

	/** A new phone user, saved on the device as the one logged in; returns the uid. */
	public static String login() {
		String mobile = newMobile();
		UserInfo user = new UserInfo();
		user.setUid(register(mobile, "123456"));
		user.setMobile(mobile);
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), user);
		return user.getUid();
	}

	/** Lets the main looper run (and its clock move) until the condition holds; fails after about 20 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				idle(50);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper run for the given time, in real time too, so that background threads reply. */
	public static void idle(long millis) {
		for (long t = 0; t < millis; t += 25) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
	}

	/**
	 * A second device: posts form fields (name, value, name, value …) to a path of the stub backend and
	 * returns the reply text.
	 */
	public static String post(String path, String... fields) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(startServer() + path).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Puts a slow link between the app and the stub backend: each reply comes delay ms late, and the
	 * path broken (if not null) answers a page that is no JSON. Stop it to end the test.
	 */
	public static HttpServer slowServer(final int delay, final String broken) throws IOException {
		final String stub = startServer();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] reply = "<html>busy</html>".getBytes();
			if (!ex.getRequestURI().getPath().equals(broken)) {
				HttpURLConnection c = (HttpURLConnection) new URL(stub + ex.getRequestURI()).openConnection();
				c.setDoOutput(true);
				c.getOutputStream().write(ex.getRequestBody().readAllBytes());
				reply = c.getInputStream().readAllBytes();
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.setProperty("xxy.domain", "http://127.0.0.1:" + http.getAddress().getPort());
		return http;
	}
}
