/*
 * Declares saving and listing day, week and month reports over a start and end date; day and week
 * use WeekReportDto lists, month uses TaskRealityDto lists.
 */
package com.ixvavex.pm.personspace.service;

import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;

import java.util.List;

/**
 * 任务实际数据添加类
 * 
 */
public interface ISaveTaskRealityBiz {
	public int saveOrUpdateDayReport(List<WeekReportDto> weekList);
	public List<WeekReportDto> dayReportList(String startDate,String endDate);
	public List<WeekReportDto> weekReportList(String startDate,String endDate);
	public int saveOrUpdateWeekReport(List<WeekReportDto> weekList);
	public List<TaskRealityDto> MonthTaskList(String startDate,String endDate);
	/**
	 * 月报告更新
	 * @param weekList
	 * @return
	 */
	public int saveOrUpdateMonthReport(List<TaskRealityDto> weekList);

}
