package com.zenrotra.xxy.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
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
	private volatile String body;
	private volatile String reply;
	private volatile long delay;
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			body = exchange.getRequestURI().getPath() + "?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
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
		TestSupport.waitFor(() -> !messages.isEmpty());
		return messages.get(0);
	}

	@Test
	public void loginReachesTheServerAndTheUserReachesTheHandler() {
		reply = "{\"data\":{\"uid\":\"7\",\"mobile\":\"13812345678\",\"nickName\":\"小明\"}}";
		Message msg = login("e10adc3949ba59abbe56e057f20f883e");
		assertEquals("/cms/apiuser/login?userType=1&mobile=13812345678&password=e10adc3949ba59abbe56e057f20f883e", body);
		assertEquals(1006, msg.what);
		assertEquals("7", ((UserInfo) msg.obj).getUid());
		assertEquals("小明", ((UserInfo) msg.obj).getNickName());
	}

	@Test
	public void refusalsAndFailuresReachTheHandlerUnderTheirCodes() {
		reply = "{\"error_code\":20001}";
		Message refused = login("x");
		assertEquals(1012, refused.what);
		assertEquals("用户不存在或密码错误!", refused.obj);

		delay = 20000;
		assertEquals(0, login("x").what); // no answer within the timer

		http.stop(0);
		assertEquals(1, login("x").what); // connection refused
	}
}
