package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo: a successful reply, its body in result.
 */
public class ResponseInfo<T> {

	/**
	 * Only the body is kept; xUtils' ResponseInfo also holds the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
