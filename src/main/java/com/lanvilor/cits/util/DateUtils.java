/*
 * Converts yyyy-MM-dd text to a Date and returns the yyyy-MM-dd text of a date moved by a number
 * of days. A failed parse in the first gives null, which the second turns into "".
 */
package com.lanvilor.cits.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * yyyy-MM-dd 转成日期，格式不对返回 null
	 */
	public static Date stringToDate(String str) {
		try {
			// A null string is not caught here, and lenient parsing rolls values that are out of
			// range forward.
			return new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * date 之后第 days 天，yyyy-MM-dd
	 */
	public static String getNextDayStr(Date date, int days) {
		// A null date, such as the result of a failed stringToDate, gives "".
		if (date == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add carries over month and year ends, so the 31st of a 31-day month plus 1
		// gives the 1st of the next month. Negative days move backwards.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
