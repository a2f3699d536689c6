package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK's UMShareAPI (third-party sign-in). No QQ, WeChat or Weibo
 * client or server is reachable here, so every sign-in and profile request is answered, on the
 * main thread, with onCancel: nobody is ever signed in.
 */
public class UMShareAPI {

	private static UMShareAPI instance;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		cancel(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		cancel(platform, 2, listener);
	}

	/** 没有第三方客户端回来的结果 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void cancel(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform, action);
			}
		});
	}
}
