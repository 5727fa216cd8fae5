/*
 * Implements ICalendarBiz by passing each call to a CalendarDaoImp created with the instance, and
 * turns the DAO's row counts into booleans for delete and update.
 */
package com.ixvavex.pm.personspace.service.impl;

import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.personspace.dao.ICalendarDao;
import com.ixvavex.pm.personspace.dao.impl.CalendarDaoImp;
import com.ixvavex.pm.personspace.dto.CalendarDto;
import com.ixvavex.pm.personspace.dto.UserSharedCalendarDto;
import com.ixvavex.pm.personspace.service.ICalendarBiz;

import java.util.Date;
import java.util.List;

/**
 * 日历业务实现
 * 
 */
public class CalendarBizImp implements ICalendarBiz {
	/**
	 * Each CalendarBizImp creates its own DAO here; no constructor or setter replaces it.
	 */
	ICalendarDao calendarDao = new CalendarDaoImp();
	/**
	 * 删除日历数据
	 * @return
	 */
	public boolean deleteCalendarInfo(CalendarDto caDto) {
		boolean flag = false;
		int cou = calendarDao.deleteCalendarInfo(caDto);
		// Example: deleting one row gives 1 and true; deleting none gives 0 and false.
		if(cou>0) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 插入日历数据
	 * @return
	 */
	public long insertCalendarInfo(CalendarDto caDto) {
		long flag = 0;
		// The DAO's long result is returned unchanged.
		flag = calendarDao.insertCalendarInfo(caDto);
		return flag;
	}
	/**
	 * 查询当前用户的日历数据(系统内置查询)
	 * @return
	 */
	public List<CalendarDto> selectCalendarInfo() {
		return calendarDao.selectCalendarInfo();
	}
	/**
	 * 查询当前用户的日历数据(指定日期查询)
	 * @return
	 */
	public List<CalendarDto> selectCalendarInfo(String userIdRF,Date sDate,Date eDate) {
		return calendarDao.selectCalendarInfo(userIdRF,sDate,eDate);
	}
	/**
	 * 更新日历数据
	 * @return
	 */
	public boolean updateCalendarInfo(CalendarDto caDto) {
		boolean flag = false;
		int cou = calendarDao.updateCalendarInfo(caDto);
		// Unlike delete, the test is >=0, so an update matching no rows, count 0, still returns
		// true; only a negative count gives false.
		if(cou>=0) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 获取当前人员的参与的项目中所有的人员列表
	 * @return
	 */
	public List<UserSharedCalendarDto> getProjectUserList() {
	
		return calendarDao.getProjectUserList();
	}
	/**
	 * 添加/修改假期
	 */
	public Boolean addShare(Date beginDate,Date endDate){
		return calendarDao.addShare(beginDate, endDate);
	}
	/**
	 * 获得假期
	 */
	public Date[] getShare() {
		return calendarDao.getShare();
	}
	/**
	 * 删除假期
	 */
	public Boolean delShare() {
		return calendarDao.delShare();
	}
	
	/**
	 * Passes straight through to the DAO like the other lookups.
	 */
	public List<SysUserDto> getUserListByProject() {
		return calendarDao.getUserListByProject();
	}

}
