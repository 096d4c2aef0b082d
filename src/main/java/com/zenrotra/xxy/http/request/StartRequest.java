/*
 * Sets the contract for one network call: requestType chooses the address, the parameters are
 * sent, and results arrive through handler.
 */
package com.zenrotra.xxy.http.request;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 发起网络请求：requestType选定接口地址和解析方法，结果发给handler
 */
public interface StartRequest {
	void startNetRequest(List<NameValuePair> parameter, int requestType, Handler handler, Context mContext);
}
