package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest, here only the holder of its HttpMethod.
 */
public class HttpRequest {

	/** 调用方只用 POST */
	public enum HttpMethod {
		/**
		 * xUtils' enum also has GET, PUT, DELETE and others.
		 */
		POST
	}
}
