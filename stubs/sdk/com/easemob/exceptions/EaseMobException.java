package com.easemob.exceptions;

/**
 * Stand-in for the Easemob chat SDK's EaseMobException.
 */
public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
