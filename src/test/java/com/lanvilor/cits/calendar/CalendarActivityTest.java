/*
 * Starts CalendarActivity with a two-day advance-booking extra and a price of 40, then checks the
 * first month page the DayPickerView adapter draws. The cell for tomorrow must not be clickable.
 * The cell two days ahead must show its day number and the price. Clicking that cell must
 * broadcast UPDATE_DATE with the date and finish the activity. The cell helper finds a day's
 * TextView by comparing the text before the first newline with the day of the month.
 */
package com.lanvilor.cits.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilor.cits.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 日历：第一个可选日为今天加提前预订天数，点选后以 UPDATE_DATE 广播日期并关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	@Test
	public void firstDayHonoursAdvanceBookingAndIsBroadcast() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
				.putExtra("startDate", "2020-01-01").putExtra("endDate", "2099-12-31").putExtra("salesPrice", "40")
				.putExtra("advanceBookingDays", "2").putExtra("tage", "0").putExtra("in_outside_flg", "0");
		CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class, start).setup().get();
		DayPickerView picker = (DayPickerView) a.findViewById(R.id.pickerView);
		// first and before come from the real clock, so the expected cells move with the day the
		// test runs; run on the 30th of a 31-day month, first falls on the 1st of the next month.
		Calendar first = Calendar.getInstance();
		first.add(Calendar.DAY_OF_MONTH, 2);
		Calendar before = Calendar.getInstance();
		before.add(Calendar.DAY_OF_MONTH, 1);

		// 月份从第一个可选日所在月开始
		View month = picker.getAdapter().getView(0, null, picker);
		TextView dayBefore = cell(month, before);
		// If tomorrow is in an earlier month than first, the left side is true and the OR stops
		// there, so a null dayBefore is never dereferenced.
		assertTrue(before.get(Calendar.MONTH) != first.get(Calendar.MONTH) || !dayBefore.hasOnClickListeners());
		TextView firstDay = cell(month, first);
		assertEquals(first.get(Calendar.DAY_OF_MONTH) + "\n￥40", firstDay.getText().toString());

		firstDay.performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The most recent broadcast is taken as the one the click produced.
		Intent date = sent.get(sent.size() - 1);
		assertEquals("UPDATE_DATE", date.getAction());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(first.getTime()), date.getStringExtra("selected_rq"));
		assertTrue(a.isFinishing());
		// With in_outside_flg set to 0, the overseas view is expected not to be visible.
		assertFalse(a.findViewById(R.id.overseas).getVisibility() == View.VISIBLE);
	}

	/** 月视图里某天的格子（不在该月时为 null） */
	private TextView cell(View month, Calendar day) {
		ViewGroup rows = (ViewGroup) month;
		// The first two children of the month view are skipped; only children from index 2 on are
		// searched as rows of day cells.
		for (int r = 2; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView tv = (TextView) row.getChildAt(c);
				if (tv.getText().toString().split("\n")[0].equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
					return tv;
				}
			}
		}
		return null;
	}
}
