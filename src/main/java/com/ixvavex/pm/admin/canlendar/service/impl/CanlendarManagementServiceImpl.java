/*
 * Implements the calendar service by passing each call straight to a single data access object,
 * with its own logic in two places only: turning a usage count into a yes or no answer, and
 * turning a day-of-year string into a month's date range before querying expected work days. The
 * DAO is the only state, and each instance builds its own.
 */
package com.ixvavex.pm.admin.canlendar.service.impl;

import com.ixvavex.pm.admin.canlendar.dao.CanlendarManagementDao;
import com.ixvavex.pm.admin.canlendar.dao.impl.CanlendarManagementDaoImpl;
import com.ixvavex.pm.admin.canlendar.dto.CalendarDto;
import com.ixvavex.pm.admin.canlendar.dto.CalendarUserDto;
import com.ixvavex.pm.admin.canlendar.dto.CanlendarExpectWorkDto;
import com.ixvavex.pm.admin.canlendar.service.CanlendarManagementService;
import com.ixvavex.pm.personspace.util.MonthReportDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CanlendarManagementServiceImpl implements CanlendarManagementService {
	
	/**
	 * Created directly rather than injected, so every service instance holds a separate DAO.
	 */
	private CanlendarManagementDao calendarDao = new CanlendarManagementDaoImpl();

	@Override
	public List<CalendarDto> searchCalendarByType(String calendarType) {
		return calendarDao.searchCalendarByType(calendarType);
	}

	@Override
	public List<CalendarDto> searchCalendarByType(String calendarType, String id) {
		return calendarDao.searchCalendarByType(calendarType, id);
	}

	@Override
	public int changeCalendarTypeToGlobal(String calendarId) {
		return calendarDao.changeCalendarTypeToGlobal(calendarId);
	}

	@Override
	public int addCanlendar(CalendarDto calendar) {
		return calendarDao.addCanlendar(calendar);
	}

	@Override
	public int deleteCalendarById(String calendarId) {
		return calendarDao.deleteCalendarById(calendarId);
	}

	@Override
	public boolean isCalendarBeUsed(CalendarDto calendar) {
		
		int bak = calendarDao.isCalendarBeUsed(calendar);
		// Any positive count means the calendar is referenced; zero or a negative result reports
		// it as unused.
		if(bak >0) return true;
		return false;
	}

	@Override
	public int replaceCalendar(CalendarDto delCalendar, CalendarDto goalCalendar) {
		return calendarDao.replaceCalendar(delCalendar, goalCalendar);
	}

	@Override
	public int updateCalendar(CalendarDto calendar) {
		return calendarDao.updateCalendar(calendar);
	}

	@Override
	public List<CalendarUserDto> searchCalendarUser(String id) {
		return calendarDao.searchCalendarUser(id);
	}

	@Override
	public float[] selectWeekWorkTime(String id) {
		return calendarDao.selectWeekWorkTime(id);
	}

	@Override
	public int updateWeekWorkTime(String id, float[] array) {
		return calendarDao.updateWeekWorkTime(id,array);
	}

	@Override
	public List<CanlendarExpectWorkDto> getExpectWorkDays(String canlendarId,String whichDayOfYear) {
		MonthReportDateUtil util =new MonthReportDateUtil();
		
		// The parse pattern requires the util's day strings to begin with yyyy-MM-dd; the appended
		// time supplies the rest.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Both bounds default to the current moment, so if a parse fails the exception is only
		// printed and the query still runs with whatever bounds were set, for example a parsed
		// start with a "now" end.
		Date monthBegin=new Date();
		Date monthEnd=new Date();
		try {
			System.out.println("whichDayOfYear=="+whichDayOfYear);
			monthBegin= sdf.parse(util.getFirstDay(whichDayOfYear)+" 00:00:00");
			// Both ends are fixed at midnight, so the end bound is the start of the month's last
			// day.
			monthEnd=sdf.parse(util.getLastDay(whichDayOfYear)+" 00:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendarDao.getExpectWorkDays(canlendarId, monthBegin, monthEnd);
	}

	@Override
	public int setExpectWorkDay(CanlendarExpectWorkDto expectDto) {
		return calendarDao.setExpectWorkDay(expectDto);
	}
	
	@Override
	public int updateExpectDayHours(CanlendarExpectWorkDto expectDto) {
		return calendarDao.updateExpectDayHours(expectDto);
	}

	@Override
	public int deleteExpectDayHours(CanlendarExpectWorkDto expectDto) {
		return calendarDao.deleteExpectDayHours(expectDto);
	}

}
