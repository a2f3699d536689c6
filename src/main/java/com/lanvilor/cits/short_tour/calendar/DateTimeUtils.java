/*
 * Parses a yyyy-MM-dd string into a Calendar and falls back to the current moment when the text
 * does not parse.
 */
package com.lanvilor.cits.short_tour.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUtils {

	/**
	 * yyyy-MM-dd 转为 Calendar；格式不对时为当天
	 */
	public static Calendar getCalendar(String date) {
		// The Calendar starts at now, so on a ParseException the current date and time remain,
		// while a successful parse sets the time of day to midnight.
		Calendar calendar = Calendar.getInstance();
		try {
			// Parsing is lenient by default, so a month of 13 rolls into the next year, and a null
			// string is not caught.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
}
