/*
 * Exposes a start date and an end date, both as strings.
 */
package com.lanvilor.cits.calendar;

public interface TimeInterval {
	
	String getStartDate();
	
	String getEndDate();
}
