/*
 * Converts between date strings and Date or millisecond values, formats dates for display and does
 * simple calendar arithmetic. Each call builds its own SimpleDateFormat, so no formatter instance
 * is shared between threads. Parse failures turn into null, 0 or the input string instead of
 * exceptions.
 */
package com.weltavo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理，日期字符串均为 yyyy-MM-dd 格式
 */
public class DateUtils {
	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 字符串转日期，不能解析时为 null
	 */
	public static Date stringToDate(String str) {
		try {
			// parse reads only as much of the string as the pattern needs, so a trailing time part
			// is ignored; dateToStr relies on this to strip times.
			return new SimpleDateFormat(DATE).parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转毫秒数，不能解析时为 0
	 */
	public static long strToDate(String str) {
		try {
			return new SimpleDateFormat(DATE_TIME).parse(str).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * yyyy-MM-dd 转毫秒数，不能解析时为 0
	 */
	public static long strToDate1(String str) {
		Date date = stringToDate(str);
		return date == null ? 0 : date.getTime();
	}

	/**
	 * 只取日期部分，如 2015-06-01 12:00:00 得 2015-06-01
	 */
	public static String dateToStr(String str) {
		Date date = stringToDate(str);
		if (date == null) {
			return str == null ? "" : str;
		}
		return new SimpleDateFormat(DATE).format(date);
	}

	/**
	 * 如 2015-06-01 得 2015年06月01日
	 */
	public static String dateToChinaStr(String str) {
		Date date = stringToDate(str);
		if (date == null) {
			return str == null ? "" : str;
		}
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}

	/**
	 * date 之后 days 天的日期
	 */
	public static String getNextDayStr(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DATE).format(c.getTime());
	}

	/**
	 * 星期几，如 周一
	 */
	public static String getWeek(String str) {
		Date date = stringToDate(str);
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes WEEKS
		// starting at 周日.
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 两个日期相差的月数，如 2015-01-20 到 2015-03-02 为 2
	 */
	public static int countMonths(String start, String end, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(sdf.parse(start));
			c2.setTime(sdf.parse(end));
		} catch (Exception e) {
			return 0;
		}
		// Only the year and month fields count and days are ignored: from the 30th of one November
		// to the 1st of the next February gives 1 * 12 + 1 - 10 = 3, with months counted from 0.
		return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12
				+ c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
	}
}
