package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams: form fields of a request body, sent UTF-8 encoded.
 */
public class RequestParams {

	private List<String[]> bodyParams = new ArrayList<String[]>();

	/**
	 * Only string body fields exist here; xUtils 2 also takes headers, query fields and files.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** application/x-www-form-urlencoded 的请求体 */
	public String formBody() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (String[] param : bodyParams) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
		}
		return body.toString();
	}
}
