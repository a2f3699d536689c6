package com.easemob;

/**
 * Stand-in for the Easemob chat SDK's EMCallBack: the answer to a login, on a background thread.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
