/*
 * Activity base that turns a request type into an API URL and runs one JSONRequest at a time, with
 * results going to the caller's Handler.
 */
package com.zenrotra.xxy.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenrotra.xxy.http.request.JSONRequest;
import com.zenrotra.xxy.http.request.RequestURL;
import com.zenrotra.xxy.http.request.StartRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class StartRequestActivity extends BasicActivity implements StartRequest {

	public JSONRequest jsRequest = null;

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(jsRequest != null){
			jsRequest.cancelRequestTask();
		}
	}
	
	
	@Override
	public void startNetRequest(List<NameValuePair> parameter,int requestType,Handler handler, Context mContext) {
		
		// 根据接口URL加载请求地址
		RequestURL requestUrl = new RequestURL();
		String httpUrl = requestUrl.getApiUrl(requestType);
		Log.i("请求地址", httpUrl);
		
		// A request still pending is cancelled before it is replaced, so only the newest request
		// reports; onDestroy cancels the last one too.
		if(jsRequest != null){
			jsRequest.cancelRequestTask();
		}
		
		jsRequest = new JSONRequest(handler, httpUrl,
				mContext, requestType);
		
		// 请求参数
		jsRequest.setParamsters(parameter);
		// 发起请求
		jsRequest.getJSONResponse();
	}
}
