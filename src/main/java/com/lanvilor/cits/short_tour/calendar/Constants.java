/*
 * Holds one shared, mutable static map from string keys to string values, empty until something
 * fills it.
 */
package com.lanvilor.cits.short_tour.calendar;

import java.util.HashMap;

public class Constants {
	public static HashMap<String, String> HOLIDAYS = new HashMap<String, String>();
}
