/*
 * Carries the server's error model and uses its errorMsg as the exception message; a null model is
 * accepted and gives a null message.
 */
package com.weltavo.utils;

/**
 * 服务端返回错误时抛出，model 为解析出的错误信息
 */
public class ErrorCodeException extends Exception {
	private static final long serialVersionUID = 1L;

	public ErrorModel model;

	public ErrorCodeException(ErrorModel model) {
		super(model == null ? null : model.errorMsg);
		this.model = model;
	}
}
