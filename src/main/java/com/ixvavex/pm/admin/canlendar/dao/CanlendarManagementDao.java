/*
 * Defines the persistence operations for calendars: the calendar rows themselves, their weekly
 * working hours and the overtime days recorded against each calendar. What the int results mean is
 * left to the implementation; CanlendarManagementDaoImpl returns affected row counts, 0/1 flags or
 * -1 on failure. getExpectWorkDays takes an explicit begin and end date.
 */
package com.ixvavex.pm.admin.canlendar.dao;

import com.ixvavex.pm.admin.canlendar.dto.CalendarDto;
import com.ixvavex.pm.admin.canlendar.dto.CalendarUserDto;
import com.ixvavex.pm.admin.canlendar.dto.CanlendarExpectWorkDto;

import java.util.Date;
import java.util.List;

public interface CanlendarManagementDao{
	
	public List<CalendarDto> searchCalendarByType(String calendarType);

	public List<CalendarDto> searchCalendarByType(String calendarType,String Id);

	public int changeCalendarTypeToGlobal(String calendarId);

	public int addCanlendar(CalendarDto calendar);

	public int deleteCalendarById(String calendarId);

	public int isCalendarBeUsed(CalendarDto calendar);

	public int replaceCalendar(CalendarDto delCalendar,CalendarDto goalCalendar);

	public int updateCalendar(CalendarDto calendar);

	public List<CalendarUserDto> searchCalendarUser(String id);
	
	public float[] selectWeekWorkTime(String id);

    public int updateWeekWorkTime(String id,float[] array);
    
    /**
     * In the implementation both beginDate and endDate are inclusive bounds on work_day.
     */
    public List<CanlendarExpectWorkDto>  getExpectWorkDays(String canlendarId,Date beginDate,Date endDate);
    
    public int setExpectWorkDay(CanlendarExpectWorkDto expectDto);
    
    public int updateExpectDayHours(CanlendarExpectWorkDto expectDto);
    
    public int deleteExpectDayHours(CanlendarExpectWorkDto expectDto);
    
}
