/*
 * Dismisses the given popup window when run, but only while the activity behind the context exists
 * and is not finishing; the constructor casts the context to Activity.
 */
package com.lanvilor.cits.login.util;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

public class MyRunnable implements Runnable {
	
	private Activity activity;
	private PopupWindow popupWindow;
	public MyRunnable(Context context,PopupWindow popupWindow){
		this.activity = (Activity) context;
		this.popupWindow = popupWindow;
	}
	@Override
	public void run() {
		if (activity != null && !activity.isFinishing()) {
			popupWindow.dismiss();
		}
	}

}
