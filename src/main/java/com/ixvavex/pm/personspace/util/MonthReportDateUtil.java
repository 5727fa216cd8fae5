/*
 * Turns a month given as text into the first and last day of that month as yyyy-MM-dd text, both
 * public methods parsing through the shared month helper.
 */
package com.ixvavex.pm.personspace.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 月报日期：给定日期（yyyy-MM 或 yyyy-MM-dd）所在月的第一天和最后一天，格式 yyyy-MM-dd
 */
public class MonthReportDateUtil {

	public String getFirstDay(String date) throws ParseException {
		Calendar calendar = month(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	public String getLastDay(String date) throws ParseException {
		Calendar calendar = month(date);
		// getActualMaximum gives the real month length, so a February input yields 28 or 29 by
		// year.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	private Calendar month(String date) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// DateFormat.parse reads only the leading yyyy-MM and ignores trailing text such as -dd;
		// the day starts at 1.
		calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(date));
		return calendar;
	}
}
