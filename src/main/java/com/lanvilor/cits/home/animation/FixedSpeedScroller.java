/*
 * Scroller that ignores the duration it is given and always uses mDuration, which defaults to 1000
 * ms and is changed through setTime.
 */
package com.lanvilor.cits.home.animation;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller：不管滑动距离多远，翻页都用 setTime 设定的毫秒数
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 1000;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setTime(int time) {
		mDuration = time;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is replaced with mDuration, so every page change takes the same
		// time whatever the distance.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
