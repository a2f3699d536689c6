/*
 * Converts dp to pixels by multiplying by the display density and rounding half up: 3 dp at
 * density 1.5 gives (int)(5.0) = 5.
 */
package com.lanvilor.cits.newapp.calender;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
