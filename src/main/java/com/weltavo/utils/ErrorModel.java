/*
 * Holds the error text sent by the server in one public field.
 */
package com.weltavo.utils;

/**
 * 服务端返回的错误信息
 */
public class ErrorModel {
	public String errorMsg;
}
