/*
 * Builds one view per month for a scrolling calendar, starting at the month of startDate. The
 * constructor works out how many months to show from the start date, the end date, the
 * controller's maximum year and the requested count. getView lays out a title, a weekday header
 * and rows of seven day cells. Days inside the start–end range show the price; tapping one records
 * it in selectedDays and reports it to the controller. Other days are greyed out and do nothing.
 */
package com.lanvilor.cits.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavo.utils.DenUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历的月份列表：每项是一个月，起止日期之间的日子可点
 */
public class CalendarMonthAdapter extends BaseAdapter {

	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };

	private Context context;
	private DatePickerController controller;
	private String startDate;
	private String endDate;
	private String salesPrice;
	/**
	 * Always the first day of the start month after construction; getView clones it, so rendering
	 * a position never changes it.
	 */
	private Calendar firstMonth = Calendar.getInstance();
	private int count;
	/**
	 * Both ends are set to the same tapped day, so it holds a single date that is overwritten on
	 * every tap.
	 */
	private SelectedDays<CalendarDay> selectedDays = new SelectedDays<CalendarDay>();

	public CalendarMonthAdapter(Context context, DatePickerController controller, String startDate,
			String endDate, String salesPrice, int countMonths) {
		this.context = context;
		this.controller = controller;
		this.startDate = startDate;
		this.endDate = endDate;
		this.salesPrice = salesPrice;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// An unparsable start date is ignored, which leaves firstMonth at the current time
			// before it is moved to day 1.
			firstMonth.setTime(df.parse(startDate));
		} catch (ParseException e) {
		}
		firstMonth.set(Calendar.DAY_OF_MONTH, 1);
		// 月数不超过结束日期所在月，也不超过 getMaxYear 年底
		Calendar last = Calendar.getInstance();
		// Caps the range at December of the controller's maximum year; only the year and month of
		// this value are used afterwards.
		last.set(controller.getMaxYear(), Calendar.DECEMBER, 1);
		try {
			Calendar end = Calendar.getInstance();
			end.setTime(df.parse(endDate));
			// The earlier of the two limits wins; an unparsable end date keeps the December cap.
			if (end.before(last)) {
				last = end;
			}
		} catch (ParseException e) {
		}
		// Counts months inclusively: starting in month 10 of one year and ending in month 1 of the
		// next gives 12 + 1 - 10 + 1 = 4.
		int months = (last.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12
				+ last.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH) + 1;
		// Clamped to the requested count and to zero, so an end date before the start shows no
		// months.
		count = Math.max(0, Math.min(countMonths, months));
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Calendar month = (Calendar) firstMonth.clone();
		month.add(Calendar.MONTH, position);
		final int year = month.get(Calendar.YEAR);
		final int monthOfYear = month.get(Calendar.MONTH);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(0, DenUtils.dip2px(10), 0, DenUtils.dip2px(10));
		TextView title = new TextView(context);
		title.setText(year + "年" + (monthOfYear + 1) + "月");
		title.setGravity(Gravity.CENTER);
		title.setTextSize(16);
		title.setTextColor(Color.BLACK);
		ll.addView(title);
		LinearLayout row = newRow();
		for (String w : WEEKS) {
			row.addView(newCell(w, Color.GRAY));
		}
		ll.addView(row);

		// 一号前按星期补空格
		int blank = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		row = newRow();
		for (int i = 0; i < blank; i++) {
			row.addView(newCell("", Color.GRAY));
		}
		for (int d = 1; d <= days; d++) {
			final int day = d;
			// Zero-padded to the same yyyy-MM-dd shape as startDate and endDate, so plain string
			// comparison orders the dates correctly and both bounds are inclusive.
			String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, day);
			TextView cell;
			if (date.compareTo(startDate) >= 0 && date.compareTo(endDate) <= 0) {
				cell = newCell(day + "\n￥" + salesPrice, Color.BLACK);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The month stays zero-based, like java.util.Calendar, and is passed to
						// the controller in that form.
						CalendarDay calendarDay = new CalendarDay(year, monthOfYear, day);
						selectedDays.setFirst(calendarDay);
						selectedDays.setLast(calendarDay);
						controller.onDayOfMonthSelected(year, monthOfYear, day);
					}
				});
			} else {
				cell = newCell(String.valueOf(day), Color.LTGRAY);
			}
			row.addView(cell);
			// A full week closes the current row and starts a new one.
			if (row.getChildCount() == 7) {
				ll.addView(row);
				row = newRow();
			}
		}
		// Pads the last partial week to seven cells so its columns line up with the full rows
		// above.
		if (row.getChildCount() > 0) {
			while (row.getChildCount() < 7) {
				row.addView(newCell("", Color.GRAY));
			}
			ll.addView(row);
		}
		return ll;
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}

	private TextView newCell(String text, int color) {
		TextView tv = new TextView(context);
		// Zero width with weight 1 splits a row's width evenly among its seven cells.
		tv.setLayoutParams(new LinearLayout.LayoutParams(0, DenUtils.dip2px(44), 1));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12);
		tv.setTextColor(color);
		tv.setText(text);
		return tv;
	}

	/**
	 * 选中的日子（起、止）
	 */
	public static class SelectedDays<K> implements Serializable {
		private K first;
		private K last;

		public K getFirst() {
			return first;
		}

		public void setFirst(K first) {
			this.first = first;
		}

		public K getLast() {
			return last;
		}

		public void setLast(K last) {
			this.last = last;
		}
	}

	/**
	 * 一天：月份从 0 起，同 java.util.Calendar
	 */
	public static class CalendarDay implements Serializable {
		int year;
		int month;
		int day;

		public CalendarDay(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		@Override
		public String toString() {
			// Adds one to the zero-based month so it prints in the usual 1–12 form.
			return year + "-" + (month + 1) + "-" + day;
		}
	}
}
