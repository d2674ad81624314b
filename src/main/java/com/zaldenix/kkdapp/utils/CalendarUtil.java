package com.zaldenix.kkdapp.utils;

import java.util.Calendar;

/**
 * The date of the day it is made (the wallet and "my" screens create one when they open).
 */
public class CalendarUtil {

	private final Calendar calendar;

	public CalendarUtil() {
		calendar = Calendar.getInstance();
	}
}
