/*
 * Delivers the raw response string; JSONRequest picks a parser by request type.
 */
package com.zenrotra.xxy.http.connection;

// 用来取得数据
public interface IRequestCallback {
	void onReceiveData(String jsonStr);
}
