/*
 * Declares the calendar operations: reading the current user's entries or a user's entries in a
 * date range, inserting, updating and deleting entries, listing users from the current user's
 * projects, and setting, reading and removing a holiday range given by a begin and end date.
 */
package com.ixvavex.pm.personspace.service;

import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.personspace.dto.CalendarDto;
import com.ixvavex.pm.personspace.dto.UserSharedCalendarDto;

import java.util.Date;
import java.util.List;

public interface ICalendarBiz {
	/**
	 * 查询当前用户的日历数据(系统内置查询)
	 * @return
	 */	
	public List<CalendarDto> selectCalendarInfo() ;
	/**
	 * 查询当前用户的日历数据(查询制定日期段内日历数据)
	 * @return
	 */	
	public List<CalendarDto> selectCalendarInfo(String userId,Date sDate,Date eDate) ;
	/**
	 * 插入日历数据
	 * @return
	 */	
	public long insertCalendarInfo(CalendarDto caDto);
	
	/**
	 * 更新日历数据
	 * @return
	 */	
	public boolean updateCalendarInfo(CalendarDto caDto);
	/**
	 * 删除日历数据
	 * @return
	 */	
	public boolean deleteCalendarInfo(CalendarDto caDto);
	/**
	 * 获取当前人员的参与的项目中所有的人员列表
	 * @return
	 */	
	public List<UserSharedCalendarDto> getProjectUserList();
	/**
	 * Returns the project members as SysUserDto, unlike getProjectUserList which returns
	 * UserSharedCalendarDto.
	 */
	public List<SysUserDto> getUserListByProject();
	/**
	 * 添加/修改假期
	 */
	public Boolean addShare(Date beginDate,Date endDate);
	/**
	 * 获得假期
	 */
	public Date[] getShare();
	/**
	 * 删除假期
	 */
	public Boolean delShare();
}
