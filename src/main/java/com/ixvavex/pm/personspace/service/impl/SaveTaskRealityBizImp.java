/*
 * Forwards every query and save for month, week and day task reports unchanged to one
 * SaveReportDaoImpl created with each instance. Queries take a date string and a project id. Saves
 * take a whole list and return the DAO's int result as is. Week and day reports share
 * WeekReportDto.
 */
package com.ixvavex.pm.personspace.service.impl;

import com.ixvavex.pm.personspace.dao.ISaveReportDao;
import com.ixvavex.pm.personspace.dao.impl.SaveReportDaoImpl;
import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;
import com.ixvavex.pm.personspace.service.ISaveTaskRealityBiz;

import java.util.List;

public class SaveTaskRealityBizImp implements ISaveTaskRealityBiz{
	ISaveReportDao iSaveReportDao = new SaveReportDaoImpl();
	/**
	 * Month report rows come back as TaskRealityDto, unlike the rows of the week and day queries.
	 */
	public List<TaskRealityDto> MonthTaskList(String dateTime,
			String projectId) {
		return iSaveReportDao.MonthTaskList(dateTime, projectId);
	}
	/**
	 * 保存月报
	 */
	@Override
	public int saveOrUpdateMonthReport(List<TaskRealityDto> list) {
		return iSaveReportDao.saveOrUpdateMonthReport(list);
	}
	
	/**
	 * 查询周报
	 */
	@Override
	public List<WeekReportDto> weekReportList(String dateTime, String projectId) {
		return iSaveReportDao.weekReportList(dateTime, projectId);
	}
	/**
	 * 保存周报
	 */
	@Override
	public int saveOrUpdateWeekReport(List<WeekReportDto> list) {
		return iSaveReportDao.saveOrUpdateWeekReport(list);
	}
	
	/**
	 * 查询日报
	 */
	@Override
	public List<WeekReportDto> dayReportList(String dateTime, String projectId) {
		return iSaveReportDao.dayReportList(dateTime, projectId);
	}
	/**
	 * 保存日报
	 */
	@Override
	public int saveOrUpdateDayReport(List<WeekReportDto> list) {
		return iSaveReportDao.saveOrUpdateDayReport(list);
	}
}
