/*
 * Shows an AlertDialog that wraps a DatePicker. The picker starts at a parsed initial date, is
 * optionally limited to a range, and on confirm writes the chosen date into the given TextView as
 * yyyy-MM-dd. The birthday form calls the general form with today as the upper limit.
 */
package com.lanvilor.cits.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框，选中的日期以 yyyy-MM-dd 写回 TextView。
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	private String initDateTime;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * @param initDateTime 初始日期 yyyy-MM-dd，为空或格式不对时用今天
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 选生日：不晚于今天
	 */
	public AlertDialog dateTimePicKDialog(TextView inputDate, boolean isBirthday) {
		// Birthday mode caps the picker at the current moment. Otherwise 0 leaves both limits
		// open.
		return dateTimePicKDialog(inputDate, isBirthday ? System.currentTimeMillis() : 0, 0);
	}

	/**
	 * @param maxDate 可选的最晚日期（毫秒），0 为不限
	 * @param minDate 可选的最早日期（毫秒），0 为不限
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate, long maxDate, long minDate) {
		// The calendar starts at now, and a failed parse or a null initDateTime leaves it at
		// today.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
		} catch (NullPointerException e) {
		}
		final DatePicker datePicker = new DatePicker(activity);
		if (maxDate > 0) {
			datePicker.setMaxDate(maxDate);
		}
		if (minDate > 0) {
			// The lower limit is applied one second before minDate.
			datePicker.setMinDate(minDate - 1000);
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// The title shows the raw initDateTime string.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar selected = Calendar.getInstance();
						// Months are zero-based in both the DatePicker and Calendar, so they pass
						// through unchanged. The time of day left by getInstance is dropped by the
						// format.
						selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						inputDate.setText(format.format(selected.getTime()));
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
