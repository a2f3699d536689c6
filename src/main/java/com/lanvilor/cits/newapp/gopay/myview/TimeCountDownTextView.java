/*
 * A TextView that counts down from a set number of milliseconds, shows mm:ss once a second and
 * calls the listener at zero. setCountDownTimes must come before start, because start reads the
 * value when it builds the timer. Calling start again restarts from the current value, and
 * detaching the view cancels the timer so no callbacks arrive afterwards.
 */
package com.lanvilor.cits.newapp.gopay.myview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件，显示剩余的 分:秒，倒计时结束时回调
 */
public class TimeCountDownTextView extends TextView {

	private long countDownTimes;// 倒计时毫秒数
	private CountDownTimer timer;
	private onCountDownFinishListener listener;

	public TimeCountDownTextView(Context context) {
		super(context);
	}

	public TimeCountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCountDownTimes(long countDownTimes) {
		this.countDownTimes = countDownTimes;
	}

	public void setOnCountDownFinishListener(onCountDownFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始倒计时，之前的倒计时作废
	 */
	public void start() {
		// Cancelling first means only one timer ever writes to this view.
		if (timer != null) {
			timer.cancel();
		}
		setText(format(countDownTimes));
		timer = new CountDownTimer(countDownTimes, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				setText(format(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				// Zero is set explicitly because the last tick need not land exactly on zero.
				setText(format(0));
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		timer.start();
	}

	private String format(long millis) {
		// For example, 125000 ms gives 125 s, which shows as "02:05". Minutes are not folded into
		// hours, so 3600000 ms shows "60:00", and zero or negative input shows "00:00".
		long seconds = millis <= 0 ? 0 : millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
		}
	}

	public interface onCountDownFinishListener {
		void onFinish();
	}
}
