/*
 * Checks whether a string matches the accepted mobile-number format.
 */
package com.lanvilor.cits.util;

import java.util.regex.Pattern;

public class MatcheUtils {

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// The anchors mean the whole string must match, so 12 digits fail.
		return Pattern.compile("^1\\d{10}$").matcher(mobiles).matches();
	}
}
