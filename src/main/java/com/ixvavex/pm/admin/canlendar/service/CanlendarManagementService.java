/*
 * Declares calendar administration operations: finding, adding, changing, replacing and deleting
 * calendars, listing their users, reading and writing the weekly hour table, and managing per-day
 * expected work hours.
 */
package com.ixvavex.pm.admin.canlendar.service;

import com.ixvavex.pm.admin.canlendar.dto.CalendarDto;
import com.ixvavex.pm.admin.canlendar.dto.CalendarUserDto;
import com.ixvavex.pm.admin.canlendar.dto.CanlendarExpectWorkDto;

import java.util.List;

public interface CanlendarManagementService {

	public List<CalendarDto> searchCalendarByType(String calendarType);

	public List<CalendarDto> searchCalendarByType(String calendarType, String id);
	
	public int changeCalendarTypeToGlobal(String calendarId);
	
	public int addCanlendar(CalendarDto calendar);
	
	public int deleteCalendarById(String calendarId);
	
	public boolean isCalendarBeUsed(CalendarDto calendar);

	public int replaceCalendar(CalendarDto delCalendar, CalendarDto goalCalendar);

	public int updateCalendar(CalendarDto calendar);
	
	public List<CalendarUserDto> searchCalendarUser(String id);

	/**
	 * Weekly hours come back as a bare array, so callers rely on index order to match entries to
	 * weekdays; updateWeekWorkTime takes an array in the same shape.
	 */
	public float[] selectWeekWorkTime(String id);

	public int updateWeekWorkTime(String id, float[] array);
	
	public List<CanlendarExpectWorkDto> getExpectWorkDays(String canlendarId, String whichDayOfYear);
	
	public int setExpectWorkDay(CanlendarExpectWorkDto expectDto);
	
	public int updateExpectDayHours(CanlendarExpectWorkDto expectDto);
	
	public int deleteExpectDayHours(CanlendarExpectWorkDto expectDto);

}
