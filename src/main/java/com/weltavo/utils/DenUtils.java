/*
 * Converts dp to pixels with the system display density, adding 0.5 before truncation so the
 * result rounds to the nearest pixel.
 */
package com.weltavo.utils;

import android.content.res.Resources;

/**
 * dp 与 px 换算
 */
public class DenUtils {

	public static int dip2px(int dip) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	public static int getDip(int dip) {
		return dip2px(dip);
	}
}
