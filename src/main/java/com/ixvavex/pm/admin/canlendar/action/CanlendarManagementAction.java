/*
 * Gives callers access to calendar administration: every public method hands its arguments
 * unchanged to a CanlendarManagementService and returns that call's result as is. The constructor
 * creates a CanlendarManagementServiceImpl itself, so each action owns one service instance and
 * there is no way to supply another. The action keeps no other state and adds no checks of its
 * own, so null or invalid input reaches the service untouched.
 */
package com.ixvavex.pm.admin.canlendar.action;

import com.ixvavex.pm.admin.canlendar.dto.CalendarDto;
import com.ixvavex.pm.admin.canlendar.dto.CalendarUserDto;
import com.ixvavex.pm.admin.canlendar.dto.CanlendarExpectWorkDto;
import com.ixvavex.pm.admin.canlendar.service.CanlendarManagementService;
import com.ixvavex.pm.admin.canlendar.service.impl.CanlendarManagementServiceImpl;

import java.util.List;

public class CanlendarManagementAction{
	/**
	 * Set once in the constructor and used by every method; nothing replaces it afterwards.
	 */
	private  CanlendarManagementService  canlendarManagementservice;
	
	public CanlendarManagementAction(){
		canlendarManagementservice=new CanlendarManagementServiceImpl();
	}
	
	/**
	 * 根据参数查返回calendar 列表
	 * */
	public List<CalendarDto> searchCalendarByType(String calendarType){		
		return canlendarManagementservice.searchCalendarByType(calendarType);
	}
	/** 
	 * 查询除了Id对应日历的其余所有日历
	 */
	public List<CalendarDto> searchCalendarByType(String calendarType,String Id){
		// The second argument names the calendar to leave out of the result; it is passed on under
		// the name Id exactly as received.
		return  canlendarManagementservice.searchCalendarByType(calendarType, Id);
	}
	/**
	 * 把相应id的日历更改成全局日历
	 * */
	public int changeCalendarTypeToGlobal(String calendarId){		
		return canlendarManagementservice.changeCalendarTypeToGlobal(calendarId);
	}
	
	/**
	 * 添加日历
	 * */
	public int addCanlendar(CalendarDto calendar){
		return canlendarManagementservice.addCanlendar(calendar);
	}
	
	/**
	 * 删除日历
	 * */
	public int deleteCalendarById(String calendarId){
		return canlendarManagementservice.deleteCalendarById(calendarId);
	}
	/**
	 * 查询日历是否正在被使用
	 * */
	public boolean isCalendarBeUsed(CalendarDto calendar){		
		// The service answers with a boolean, whereas CanlendarManagementDao.isCalendarBeUsed
		// returns an int count.
		return canlendarManagementservice.isCalendarBeUsed(calendar);
	}
	
	/**
	 * 替换正在被使用的日历
	 * */
	public int replaceCalendar(CalendarDto delCalendar,CalendarDto goalCalendar){
		
		return canlendarManagementservice.replaceCalendar(delCalendar, goalCalendar);
	}
	/**
	 * 修改日历
	 * */
	public int updateCalendar(CalendarDto calendar){		
		
		return canlendarManagementservice.updateCalendar(calendar);
	}
	
	/**
	 * 查询日历被使用的地方
	 * */
	public List<CalendarUserDto> searchCalendarUser(String id){
		return canlendarManagementservice.searchCalendarUser(id);		
	}
	 /**
	  * 查询一周每天工作时间数组
	  * */
	public float[] selectWeekWorkTime(String id){		
		return canlendarManagementservice.selectWeekWorkTime(id);
	}
	/**
	 * 修改一周每天工作时间数组
	 * */
	public int updateWeekWorkTime(String id,float[] array){		
		// CanlendarManagementDaoImpl.updateWeekWorkTime reads array[0] through array[6], one value
		// per weekday, in the order selectWeekWorkTime returns them.
		return canlendarManagementservice.updateWeekWorkTime(id, array);
	}
	
	/**
	 * 获取假期加班
	 * */
	public List<CanlendarExpectWorkDto> getExpectWorkDays(String canlendarId, String whichDayOfYear) {
		// Unlike the DAO method of the same name, which takes a begin Date and an end Date, this
		// method takes the period as one string and passes it on unchanged.
		return canlendarManagementservice.getExpectWorkDays(canlendarId,whichDayOfYear);
				
	}
	
	/**
	 * 设置假期加班
	 * */
	public int setExpectWorkDay(CanlendarExpectWorkDto expectDto){
		
		return canlendarManagementservice.setExpectWorkDay(expectDto);
	}
	
	/**
	 * 设置假期加班时间
	 * */
	public int updateExpectDayHours(CanlendarExpectWorkDto expectDto){
		return canlendarManagementservice.updateExpectDayHours(expectDto);
		
	}
	
	/**
	 * 删除假期加班
	 * */
	public int deleteExpectDayHours(CanlendarExpectWorkDto expectDto){
		return canlendarManagementservice.deleteExpectDayHours(expectDto);
	
	}
	
	
}
