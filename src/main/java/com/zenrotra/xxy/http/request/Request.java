/*
 * Base for HTTP requests that holds the URL, parameters, Handler and type codes, builds the
 * concrete ConnectionTask through the subclass's createConnectionTask, and turns IHttpCallback
 * failures into Handler messages carrying the request path. getJSONResponse must run before
 * cancelRequestTask, because only getJSONResponse assigns connectTask.
 */
package com.zenrotra.xxy.http.request;

import android.content.Context;
import android.os.Handler;

import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.common.StaticValues;
import com.zenrotra.xxy.http.connection.ConnectionTask;
import com.zenrotra.xxy.http.connection.IHttpCallback;
import com.zenrotra.xxy.http.threadpool.TaskHandle;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 连接基类，用作存放公共变量
 */
public abstract class Request implements IHttpCallback {

	public String httpRequestUrl = null;

	protected Handler handler = null;

	public List<NameValuePair> paramsters = null;

	/**
	 * 请求的接口类型
	 */
	private int httpType = 0;
	protected TaskHandle taskhandle = null;
	protected Context context;

	protected ConnectionTask connectTask;

	protected int type;
	protected int requestType;

	public Request(Handler handler, String interfaceUrl, Context context, int type) {
		this.handler = handler;
		this.httpRequestUrl = interfaceUrl;
		this.context = context;
		this.type = type;
	}

	public Request(String interfaceUrl) {
		this.httpRequestUrl = interfaceUrl;
	}

	/**
	 * 图片专用
	 * 
	 * @param interfaceUrl
	 * @param context
	 */
	public Request(String interfaceUrl, Context context) {
		this.httpRequestUrl = interfaceUrl;
		this.context = context;
	}

	public void setHttpType(int type) {
		this.httpType = type;
	}

	public TaskHandle getJSONResponse() {
		try {
			// 由子类创建具体的连接任务
			connectTask = createConnectionTask();
			connectTask.paramsters = paramsters;
			// The task's request type comes from httpType, set through setHttpType, not from the
			// requestType field, which only its getter and setter use.
			connectTask.setRequestType(httpType);
			connectTask.setTimer(StaticValues.timer);
			taskhandle = connectTask.sendTaskReq();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskhandle;
	}

	protected abstract ConnectionTask createConnectionTask();

	/**
	 * 取消当前请求
	 */
	public void cancelRequestTask() {
		// Throws NullPointerException if getJSONResponse has not run yet, or if
		// createConnectionTask returned null.
		connectTask.cancelTask();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onTimeOut(int type, String path) {
		// The type argument is ignored and only path is sent, as msg.obj; with no handler the
		// failure is dropped, and the two callbacks below follow the same rule.
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(
					HandlerValues.NETWORK_TIMEOUT_ERROR, path));
		}
	}

	@Override
	public void onConnError(int type, String path) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(
					HandlerValues.NETWORK_ERROR, path));
		}
	}

	@Override
	public void onError(int type, String path) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(
					HandlerValues.UNKNOWNERROR, path));
		}
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public List<NameValuePair> getParamsters() {
		return paramsters;
	}

	public void setParamsters(List<NameValuePair> paramsters) {
		this.paramsters = paramsters;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
