/*
 * Turns a PosterGallery into a self-advancing carousel: a main-thread Runnable presses DPAD_RIGHT
 * every INTERVAL milliseconds and reposts itself. Attaching to a window starts the chain and
 * detaching removes it. destroy() sets a flag so that no later attach restarts it.
 */
package com.weltavo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 焦点图：一次翻一页，显示在窗口上时每隔几秒自动翻到下一页，页面销毁时调用destroy()
 */
public class FocusGallery extends PosterGallery {

	private static final long INTERVAL = 4000;

	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean destroyed = false;

	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (getCount() > 1) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!destroyed) {
			// Removing first keeps repeated attaches from running two chains at once.
			handler.removeCallbacks(nextPage);
			handler.postDelayed(nextPage, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacks(nextPage);
	}
}
