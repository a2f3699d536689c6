package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException: why a request failed (an HTTP error status or an I/O
 * error).
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The status code lives only in the message here; xUtils' class also keeps it for
	 * getExceptionCode().
	 */
	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
