/*
 * Widens yyyy-MM-dd dates to whole-week bounds from Sunday to Saturday and returns them as strings
 * in a DateDto. Both methods parse with SimpleDateFormat and move a Calendar inside its week
 * through DAY_OF_WEEK. They then format the result back and print it to standard output.
 */
package com.ixvavex.pm.projectplan.sourceplan.util;

import com.ixvavex.pm.projectplan.sourceplan.dto.DateDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	public DateDto getOneMonth(String dateTime) {

		SimpleDateFormat tempFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// On a parse failure only the stack trace is printed, and c keeps the current time, so
			// the bounds of the current week are returned instead.
			c.setTime(tempFormat.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 本周的星期天
		c.set(Calendar.DAY_OF_WEEK, 1);
		String first = tempFormat.format(c.getTime());
		// 本周的星期六
		int weekDay = 1;
		// 1 + 6 is 7, Calendar.SATURDAY. Setting DAY_OF_WEEK stays within the Calendar's current
		// week, whose first day depends on the default locale.
		c.set(Calendar.DAY_OF_WEEK, weekDay + 6);
		String last = tempFormat.format(c.getTime());
		System.out.println("当前日期" + dateTime);
		System.out.println("first===" + first);
		System.out.println("last" + last);

		DateDto dto = new DateDto();
		dto.setFirstDate(first);
		dto.setLastDate(last);

		return dto;
	}

	public static void main(String[] args) {

		// With weeks starting on Sunday, 2014-09-15 (a Monday) widens back to 2014-09-14, and
		// 2014-10-25 is already a Saturday, so it stays.
		new DateUtil().getTwoDate("2014-09-15","2014-10-25");

	}
	
	public DateDto getTwoDate(String firstDate,String lastDate) {

		SimpleDateFormat tempFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();	
		try {
			c.setTime(tempFormat.parse(firstDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 起始日期所在周的星期天
        c.set(Calendar.DAY_OF_WEEK, 1);
		String first = tempFormat.format(c.getTime());
		
		try {
			// The same Calendar is reused; the start bound was already formatted into a string, so
			// overwriting c here does not change it.
			c.setTime(tempFormat.parse(lastDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 结束日期所在周的星期六
        c.set(Calendar.DAY_OF_WEEK, 7);
		String last = tempFormat.format(c.getTime());
		System.out.println("first===" + first);
		System.out.println("last" + last);

		DateDto dto = new DateDto();
		dto.setFirstDate(first);
		dto.setLastDate(last);

		return dto;
	}

}
