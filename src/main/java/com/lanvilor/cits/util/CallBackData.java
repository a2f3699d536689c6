/*
 * Callback contract for VolleyUtils requests: the raw response text, the parsed JsonModel, a
 * Volley error, or a no-network message.
 */
package com.lanvilor.cits.util;

import com.android.volley.VolleyError;
import com.lanvilor.base.JsonModel;

/**
 * VolleyUtils 请求结果回调
 */
public interface CallBackData {

	// 返回的原始字符串
	void getStringData(String data);

	// 解析后的 JsonModel
	void getObjectData(JsonModel jsonModel);

	void getErrorData(VolleyError error);

	// 无网络
	void internetError(String error);
}
