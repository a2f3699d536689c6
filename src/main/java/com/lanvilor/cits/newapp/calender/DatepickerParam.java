/*
 * Serializable holder of date-picker settings as public mutable fields, defaulting to null dates,
 * a zero range and a fixed title.
 */
package com.lanvilor.cits.newapp.calender;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable {
	/**
	 * 当前选择的日期
	 */
	public Calendar selectedDay = null;
	/**
	 * 开始日期
	 */
	public Calendar startDate = null;
	/**
	 * 日期范围
	 */
	public int dateRange = 0;
	public String title = "出发日期";
}
