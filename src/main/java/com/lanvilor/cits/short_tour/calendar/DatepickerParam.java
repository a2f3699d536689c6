/*
 * Carries the settings a date picker opens with: the selected day, the first date, how many days
 * after it can be picked, and the title; all fields are public and can be set directly.
 */
package com.lanvilor.cits.short_tour.calendar;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable {
	/**
	 * 选中的日期
	 */
	public Calendar selectedDay = null;
	/**
	 * 选择器最小的日期
	 */
	public Calendar startDate = null;
	/**
	 * startDate以后多少天可点
	 */
	public int dateRange = 0;
	/**
	 * 日期选择器的标题
	 */
	public String title = "出发日期";
}
