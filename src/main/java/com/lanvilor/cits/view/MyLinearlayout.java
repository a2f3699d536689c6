/*
 * A LinearLayout that takes every touch for itself, so a tap anywhere counts as a tap on this
 * layout.
 */
package com.lanvilor.cits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 整块可点的区域：拦截子View（列表、图片格子）的触摸，点哪里都算点它自己
 */
public class MyLinearlayout extends LinearLayout {

	public MyLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true for every event means children never receive touches; all events go to
		// this layout's onTouchEvent.
		return true;
	}
}
