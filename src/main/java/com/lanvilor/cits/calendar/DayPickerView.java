/*
 * ListView of calendar months whose setters only store values. setController builds a
 * CalendarMonthAdapter from whatever those values are at that moment. The dates, price and month
 * count must therefore be set before setController, and later changes take effect only on another
 * setController call.
 */
package com.lanvilor.cits.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 日期选择：按月排列，起止日期之间的日子可选，选中的日子交给 DatePickerController
 */
public class DayPickerView extends ListView {

	private String startDate;
	private String endDate;
	private String salesPrice;
	/**
	 * Defaults to 12 months; the adapter limits it further to the date range.
	 */
	private int countMonths = 12;

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 第一个可选日（yyyy-MM-dd）
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * 最后一个可选日（yyyy-MM-dd）
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * 可选日下显示的价格
	 */
	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	/**
	 * 显示的月数
	 */
	public void setCountMonths(int countMonths) {
		this.countMonths = countMonths;
	}

	public void setController(DatePickerController controller) {
		setAdapter(new CalendarMonthAdapter(getContext(), controller, startDate, endDate, salesPrice,
				countMonths));
	}
}
