package com.zenrotra.xxy.http.connection;

import android.content.Context;

import com.zenrotra.xxy.http.request.JSONRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * 文本请求任务：以UTF-8表单POST参数，把返回的文本交给IRequestCallback
 */
public class BaseRequestTask extends ConnectionTask {

	private IRequestCallback requestCallback;

	public BaseRequestTask(JSONRequest request, String url, Context context) {
		super(request, url, context);
		this.requestCallback = request;
	}

	@Override
	protected void request() throws IOException {
		byte[] body = formBody().getBytes("UTF-8");
		HttpURLConnection conn = openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();

		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " " + url);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		String jsonStr = new String(bytes.toByteArray(), "UTF-8");
		if (finish()) {
			requestCallback.onReceiveData(jsonStr);
		}
	}

	// name=value&name=value，UTF-8编码
	private String formBody() throws IOException {
		StringBuilder sb = new StringBuilder();
		if (paramsters != null) {
			for (NameValuePair pair : paramsters) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
