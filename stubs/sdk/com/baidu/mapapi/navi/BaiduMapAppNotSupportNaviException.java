package com.baidu.mapapi.navi;

/**
 * Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: the Baidu Map app that
 * would navigate is missing.
 */
public class BaiduMapAppNotSupportNaviException extends Exception {

	private static final long serialVersionUID = 1L;

	BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
