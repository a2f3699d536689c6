/*
 * Sends form-encoded GET or POST requests over HttpURLConnection and returns the whole response
 * body as text. Both paths use toForm to UTF-8 encode the parameter map and read to drain the
 * response, and read disconnects the connection when it is done.
 */
package com.weltavo.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单方式访问服务器，返回应答内容
 */
public class HttpRequest {
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * POST：参数以 application/x-www-form-urlencoded 表单提交
	 */
	public StringBuilder post(Map<String, Object> params, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The body is encoded as UTF-8 to match the charset declared in the Content-Type header.
		byte[] body = toForm(params).getBytes("UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return read(conn);
	}

	/**
	 * GET：参数拼在地址后面
	 */
	public StringBuilder get(Map<String, Object> params, String url) throws IOException {
		String query = toForm(params);
		if (query.length() > 0) {
			// Joins with & when the URL already has a query: list?type=1 plus page=2 becomes
			// list?type=1&page=2.
			url += (url.indexOf('?') > -1 ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return read(conn);
	}

	private String toForm(Map<String, Object> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value still sends its key with an empty value, e.g. a=1 and b=null give
				// a=1&b=; pairs follow the map's iteration order.
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					form.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		}
		return form.toString();
	}

	private StringBuilder read(HttpURLConnection conn) throws IOException {
		StringBuilder sb = new StringBuilder();
		try {
			// 出错时读取错误内容，交给调用方判断
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			Reader reader = new InputStreamReader(in, "UTF-8");
			try {
				char[] buf = new char[4096];
				int len;
				while ((len = reader.read(buf)) != -1) {
					sb.append(buf, 0, len);
				}
			} finally {
				reader.close();
			}
		} finally {
			conn.disconnect();
		}
		return sb;
	}
}
