/*
 * Failure callbacks, each given a type code and the request path; Request forwards them to its
 * Handler as messages.
 */
package com.zenrotra.xxy.http.connection;

// 请求失败时的回调
public interface IHttpCallback {
	public void onTimeOut(int type, String path);

	public void onConnError(int type, String path);

	public void onError(int type, String path);
}
