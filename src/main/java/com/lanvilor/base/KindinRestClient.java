/*
 * Static POST helpers over three HTTP libraries; each takes a URL and delivers the result to the
 * caller's callback asynchronously. The xUtils and OkHttp variants wrap the given JSON string in a
 * single form field named RequestJson, while the async-http variant sends whatever params the
 * caller builds.
 */
package com.lanvilor.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * 三种 HTTP 客户端的 POST，请求内容都放在表单字段 RequestJson 中。
 */
public class KindinRestClient {

	/**
	 * One client of each kind is shared by all callers for the life of the process; xUtils instead
	 * gets a new HttpUtils on every call.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static OkHttpClient okClient = new OkHttpClient();

	/**
	 * android-async-http，返回 JSONObject
	 */
	public static void post(String url, com.loopj.android.http.RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

	/**
	 * xUtils，返回字符串
	 */
	public static void postUtils(String url, String json, RequestCallBack responseCallback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("RequestJson", json);
		new HttpUtils().send(HttpMethod.POST, url, params, responseCallback);
	}

	/**
	 * OkHttp，回调在子线程
	 */
	public static void okPost(String url, String json, Callback responseCallback) {
		Request request = new Request.Builder().url(url)
				.post(new FormEncodingBuilder().add("RequestJson", json).build()).build();
		// enqueue returns at once and the callback runs off the main thread, so any UI work in it
		// must be posted back.
		okClient.newCall(request).enqueue(responseCallback);
	}
}
