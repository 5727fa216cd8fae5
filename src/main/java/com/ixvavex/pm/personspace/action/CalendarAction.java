/*
 * Exposes calendar operations to the client by handing every call to one CalendarBizImp held per
 * action instance. Through it, schedule entries can be listed, added, changed and removed. A
 * shared time span can be set, read and cleared, and project members can be listed. No logic runs
 * here, and results come back unchanged from the business layer.
 */
package com.ixvavex.pm.personspace.action;

import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.personspace.dto.CalendarDto;
import com.ixvavex.pm.personspace.dto.UserSharedCalendarDto;
import com.ixvavex.pm.personspace.service.ICalendarBiz;
import com.ixvavex.pm.personspace.service.impl.CalendarBizImp;

import java.util.Date;
import java.util.List;

public class CalendarAction {
	ICalendarBiz calendarBiz = new CalendarBizImp();
	/**
	 * 查询日程信息
	 * @return
	 */
	public List<CalendarDto> selectCalendarInfo(){
		return calendarBiz.selectCalendarInfo();
	}
	/**
	 * 添加日程
	 * @param caDto 日程信息
	 * @return 主键
	 */
	public long insertCalendarInfo(CalendarDto caDto){
		return  calendarBiz.insertCalendarInfo(caDto);
	}
	/**
	 * 修改日程
	 * @param caDto
	 * @return
	 */
	public boolean updateCalendarInfo(CalendarDto caDto){
		return calendarBiz.updateCalendarInfo(caDto);
	}
	/**
	 * 删除日程
	 * @param caDto
	 * @return
	 */
	public boolean deleteCalendarInfo(CalendarDto caDto){
		return calendarBiz.deleteCalendarInfo(caDto);
	}
	/**
	 * 获取项目成员,包括项目经理,不包括无效成员
	 * @return　项目成员
	 */
	public List<UserSharedCalendarDto> getProjectUserList(){
		return calendarBiz.getProjectUserList();
	}
	
	/**
	 * 填入共享时间段
	 */
	public Boolean addShare(Date startDate,Date endDate){
		return calendarBiz.addShare(startDate, endDate);
	}
	/**
	 * 获取共享时间段
	 */
	public Date[] getShare(){
		return calendarBiz.getShare();
	}
	/**
	 * 删除共享时间段
	 */
	public Boolean delShare(){
		return calendarBiz.delShare();
	}
	/**
	 * Unlike the no-argument overload, this one passes a user ID and a start and end date to the
	 * business layer.
	 */
	public List<CalendarDto> selectCalendarInfo(String userId,Date startDate,Date endDate){
		return calendarBiz.selectCalendarInfo(userId, startDate, endDate);
	}
	/**
	 * 获取可分配的项目成员
	 * @return
	 */
	public List<SysUserDto> getUserListByProject(){
		return calendarBiz.getUserListByProject();
	}
}
