/*
 * Callbacks for a date picker: a picked day, a picked range, and a maximum year.
 */
package com.lanvilor.cits.calendar;

public interface DatePickerController {

	public void onDayOfMonthSelected(int year, int month, int day);

	public void onDateRangeSelected(CalendarMonthAdapter.SelectedDays<CalendarMonthAdapter.CalendarDay> selectedDays);

	public int getMaxYear();
}
