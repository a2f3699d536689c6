/*
 * Lets the user pick one usage day inside a booking window given as intent extras. onCreate sets
 * the first selectable day from the later of today and startDate, offset by advanceBookingDays via
 * DateUtils.getNextDayStr. It passes that day, endDate, salesPrice and the month count to
 * DayPickerView, with this activity as controller. A picked day comes back through
 * onDayOfMonthSelected, which broadcasts "UPDATE_DATE" and closes the screen.
 */
package com.lanvilor.cits.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavo.utils.DateUtils;
import com.lanvilor.cits.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends Activity implements DatePickerController {

	private String startDate;
	private String endDate;
	private String salesPrice;
	/**
	 * Must hold an integer string, because onCreate parses it with Integer.parseInt, which throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String advanceBookingDays;
	private DayPickerView dayPickerView;
	private String curDateStr;
	private int bookdays;
	
	private int count;//日历月数
	/**
	 * Tells which of position or position2 was passed in, and is sent back with the date. onCreate
	 * calls equals on it, so the extra is required.
	 */
	private String tage;
	private int position;
	private int position2;
	private String in_outside_flg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);

		dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
		
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		salesPrice = getIntent().getStringExtra("salesPrice");
		advanceBookingDays = getIntent().getStringExtra("advanceBookingDays");
		bookdays = Integer.parseInt(advanceBookingDays);
		// Defaults to 12 months of calendar when the caller gives no count.
		count = getIntent().getIntExtra("count", 12);
		tage = getIntent().getStringExtra("tage");
		if(tage.equals("1")) {
			position = getIntent().getIntExtra("position", 100);
		} else if(tage.equals("2")) {
			position2 = getIntent().getIntExtra("position2", 100);
		}
		
		LinearLayout overseas = (LinearLayout) findViewById(R.id.overseas);
		in_outside_flg = getIntent().getStringExtra("in_outside_flg");
		// The overseas block is shown only for flag "1". As with tage, the extra must be present
		// because equals is called on it.
		if(in_outside_flg.equals("1")) {
			overseas.setVisibility(View.VISIBLE);
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		curDateStr = formatter.format(curDate);
		long strDateLg = DateUtils.strToDate1(startDate);
		Date strDate = new Date(strDateLg);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		Calendar c3 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(startDate));
			c2.setTime(df.parse(curDateStr));
			c3.setTime(df.parse(endDate));
		} catch (ParseException e) {
		}
		// Calendar.compareTo compares instants, and both sides were parsed from yyyy-MM-dd text. A
		// negative result means startDate is a day before today, so the window is counted from the
		// current moment instead.
		int result = c1.compareTo(c2);
		if(result < 0) {
			dayPickerView.setStartDate(DateUtils.getNextDayStr(curDate, bookdays));
		} else {
			dayPickerView.setStartDate(DateUtils.getNextDayStr(strDate, bookdays));
		}
		
		dayPickerView.setEndDate(endDate);
		dayPickerView.setSalesPrice(salesPrice);

		dayPickerView.setCountMonths(count);
		dayPickerView.setController(this);
		
		((TextView)findViewById(R.id.tv_top_title)).setText("选择使用日期");
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public int getMaxYear() {
		return Calendar.getInstance().get(Calendar.YEAR)+1;
	}

	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		Intent intent = new Intent();
		intent.setAction("UPDATE_DATE");
		// month is treated as zero-based, and each part below ten gets a literal 0 prepended. So
		// month 2, day 5 becomes year + "-03-05" in yyyy-MM-dd form.
		int toMonth = month + 1;
		if(toMonth < 10) {
			if(day < 10) {
				intent.putExtra("selected_rq", year + "-" + 0 + toMonth + "-" + 0 + day);
			} else {
				intent.putExtra("selected_rq", year + "-" + 0 + toMonth + "-" + day);
			}
		} else {
			if(day < 10) {
				intent.putExtra("selected_rq", year + "-" + toMonth + "-" + 0 + day);
			} else {
				intent.putExtra("selected_rq", year + "-" + toMonth + "-" + day);
			}
		}
		intent.putExtra("tage", tage);
		if(tage.equals("1")) {
			intent.putExtra("position", position);
		} else if(tage.equals("2")) {
			intent.putExtra("position2", position2);
		}
		sendBroadcast(intent);
		finish();
	}
	
	@Override
	public void onDateRangeSelected(CalendarMonthAdapter.SelectedDays<CalendarMonthAdapter.CalendarDay> selectedDays) {
		Log.e("Date range selected", selectedDays.getFirst().toString() + " --> " + selectedDays.getLast().toString());
	}
}
