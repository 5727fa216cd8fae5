/*
 * Declares persistence for daily and weekly reports, held as WeekReportDto lists, and for monthly
 * task lists with their completion rates, held as TaskRealityDto lists. Each save takes a whole
 * list and returns an int. Reads filter by ids, week, user, or a start and end date string.
 */
package com.ixvavex.pm.personspace.dao;

import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;

import java.util.List;

public interface ISaveReportDao {
	/**
	 * 
	 * @Description: 添加或修改每天日报
	 *
	 */
	public int saveOrUpdateDayReport(List<WeekReportDto> weekDto);

	/**
	 * 
	 * @Description: 获取每天日报
	 * @param ids：选中条件id，selectedWeek：选中的周
	 *
	 */
	public List<WeekReportDto> dayReportList(String ids, String selectedWeek);

	/**
	 * 
	 * @Description: 获取每周周报
	 *
	 */
	public List<WeekReportDto> weekReportList(String weeks, String userId);

	/**
	 * 
	 * @Description: 添加或修改每周周报
	 *
	 */
	public int saveOrUpdateWeekReport(List<WeekReportDto> weekDto);
	
	/**
	 * 
	 * @Description: 获取月计划列表
	 *
	 */
	public List<TaskRealityDto> MonthTaskList(String startDate,String endDate);

	/**
	 * 
	 * @Description: 编辑月汇报完成率
	 *
	 */
	public int saveOrUpdateMonthReport(List<TaskRealityDto> monthReportList);

}
