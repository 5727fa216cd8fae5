/*
 * Declares calendar persistence: reading entries for the current user or for a given user and date
 * range, and inserting, updating and deleting entries. It also covers publishing or removing a
 * share date range, and listing other users' shares and fellow project users.
 */
package com.ixvavex.pm.personspace.dao;

import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.personspace.dto.CalendarDto;
import com.ixvavex.pm.personspace.dto.UserSharedCalendarDto;

import java.util.Date;
import java.util.List;

/**
 * 日程接口定义
 *
 */
public interface ICalendarDao {
	public List<CalendarDto> selectCalendarInfo(); // 日程搜索接口
	
	public List<CalendarDto> selectCalendarInfo(String userId,Date startTime,Date endTime); // 日程搜索接口
	public long insertCalendarInfo(CalendarDto caDto);// 添加日程接口
	public int updateCalendarInfo(CalendarDto caDto);// 修改日程接口
	public int deleteCalendarInfo(CalendarDto caDto);// 删除日程接口
	
	public List<UserSharedCalendarDto> getProjectUserList();// 获取分享日程的用户列表
	public Boolean addShare(Date startTime,Date endTime); // 分享日程
	public Date[] getShare();// 获取分享日程日期范围
	public Boolean delShare();
	
	public List<SysUserDto> getUserListByProject();
	
}
