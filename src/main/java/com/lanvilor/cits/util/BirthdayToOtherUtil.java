/*
 * Maps a yyyy-MM-dd birthday to a zodiac sign name. The month picks a slot and the day is compared
 * with that month's change day.
 */
package com.lanvilor.cits.util;

/**
 * 由生日得出星座
 */
public class BirthdayToOtherUtil {

	/**
	 * There are 13 names, with Capricorn repeated at the end, so December days past the change day
	 * can use index 12.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	// 每月中换星座的日子
	private static final int[] EDGE_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * @param birthday yyyy-MM-dd，格式不对返回 ""
	 */
	public static String date2Constellation(String birthday) {
		// A null birthday throws here. Text with fewer than three parts gives "".
		String[] parts = birthday.split("-");
		if (parts.length < 3) {
			return "";
		}
		try {
			int month = Integer.parseInt(parts[1].trim());
			// Only the first two characters of the day part are used, so "25 00:00" still gives
			// 25.
			int day = Integer.parseInt(parts[2].trim().substring(0, Math.min(2, parts[2].trim().length())));
			if (month < 1 || month > 12) {
				return "";
			}
			// For month 3 and day 25 the change day is EDGE_DAYS[2] = 21. Since 25 is not below
			// 21, the result is CONSTELLATIONS[3], 白羊座. Month 1 day 10 stays at index 0, 摩羯座.
			return day < EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
