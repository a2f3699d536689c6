/*
 * Callback pair: one method receives the response body as a string, the other receives the Volley
 * error.
 */
package com.lanvilor.cits.util;

import com.android.volley.VolleyError;

/**
 * VolleyUtils 请求结果回调（只要原始字符串）
 */
public interface ResultCallBack {

	void getStringData(String result);

	void getErrorData(VolleyError error);
}
