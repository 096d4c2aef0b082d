package com.zenrotra.xxy.http.connection;

import android.content.Context;

import com.zenrotra.xxy.http.threadpool.TaskHandle;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * 连接任务基类：在后台线程中访问网络，失败时通过IHttpCallback回调。
 * Exactly one callback is made per task: the result, a timeout or an error; none after
 * cancelTask().
 */
public abstract class ConnectionTask implements Runnable {

	// 超时时间（毫秒）
	public static final int TIMEOUT = 15 * 1000;

	public List<NameValuePair> paramsters = null;

	protected String url;
	protected Context context;
	protected IHttpCallback httpCallback;
	protected int requestType;

	private Timer timer;
	private TimerTask timeoutTask;
	private volatile HttpURLConnection connection;
	private boolean finished = false;

	public ConnectionTask(IHttpCallback httpCallback, String url, Context context) {
		this.httpCallback = httpCallback;
		this.url = url;
		this.context = context;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	/**
	 * 发起请求：启动后台线程，并在timer上安排超时
	 */
	public TaskHandle sendTaskReq() {
		if (timer != null) {
			timeoutTask = new TimerTask() {
				@Override
				public void run() {
					if (finish()) {
						disconnect();
						httpCallback.onTimeOut(requestType, url);
					}
				}
			};
			timer.schedule(timeoutTask, TIMEOUT);
		}
		Thread thread = new Thread(this, "ConnectionTask");
		thread.setDaemon(true);
		thread.start();
		return new TaskHandle(this);
	}

	/**
	 * 取消请求，之后不再回调
	 */
	public void cancelTask() {
		finish();
		disconnect();
	}

	@Override
	public void run() {
		try {
			request();
		} catch (SocketTimeoutException e) {
			if (finish()) {
				httpCallback.onTimeOut(requestType, url);
			}
		} catch (ConnectException e) {
			// 连接被拒绝
			if (finish()) {
				httpCallback.onConnError(requestType, url);
			}
		} catch (Exception e) {
			if (finish()) {
				e.printStackTrace();
				httpCallback.onError(requestType, url);
			}
		} finally {
			disconnect();
		}
	}

	/**
	 * 子类在此完成请求，并在finish()返回true时交出结果
	 */
	protected abstract void request() throws IOException;

	protected HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		connection = conn;
		return conn;
	}

	/**
	 * Marks the task done and stops its timeout. True only for the first caller, who alone may
	 * make the callback.
	 */
	protected synchronized boolean finish() {
		if (finished) {
			return false;
		}
		finished = true;
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		return true;
	}

	private void disconnect() {
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}
}
