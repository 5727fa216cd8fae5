/*
 * Passes task report, batch and timesheet calls straight to a TaskReportServiceImpl that each
 * instance creates. The only logic here is in getFirstDay and getLastDay, which use Calendar to
 * work out the bounds of the current week (status 0) or month (any other status). Those dates
 * match the firstDay and lastDay parameters of insertTimeSheets and getCurrentTimeSheets.
 */
package com.ixvavex.pm.planing.taskreport.action;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportStatusDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportTimeDto;
import com.ixvavex.pm.planing.taskreport.dto.TimeSheetsDto;
import com.ixvavex.pm.planing.taskreport.service.TaskReportService;
import com.ixvavex.pm.planing.taskreport.service.impl.TaskReportServiceImpl;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskReportAction {
	private TaskReportService taskReportService = new TaskReportServiceImpl();
	/**
	 * 根据 任务状态 获得  待审批的任务
	 */
	public List<TaskDto> selectTaskByStatus(String completeStatus, String startStatus, Date beginDate, Date endDate, String projectId){
		List<TaskDto> list = taskReportService.selectTaskByStatus(completeStatus, startStatus, beginDate, endDate, projectId);
		return list;
	}

	/**
	 * 保存填报批次
	 */
	public Boolean insertTaskReportBatch(List<TaskReportTimeDto> reportTimeList, List<TaskReportStatusDto> reportStatusList){
		return taskReportService.insertTaskReportBatch(reportTimeList, reportStatusList);
	}

	/*** 返回周(0)或者月的最后一天  return last**/
	public Date getLastDay(int status){
		// Calendar.getInstance uses the default time zone and locale, and it keeps the current
		// time of day, so the returned Date is not midnight.
		Calendar cal = Calendar.getInstance();
		if(status == 0){
			// This moves to Saturday within the current week, and which week that is depends on
			// the locale's first day of the week. With a Sunday start, a Wednesday gives the
			// Saturday three days later.
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		}else{
			// The date is pinned to day 1 first, so the roll below always starts from the same
			// point.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// roll wraps inside the month without changing it, so going back one day from day 1
			// gives that month's last day. That is 31 in January and 28 or 29 in February.
			cal.roll(Calendar.DAY_OF_MONTH, -1);
		}
		return cal.getTime(); //last
	}

	/** 返回周(0)或者月的第一天 return first**/
	public Date getFirstDay(int status){
		Calendar cal = Calendar.getInstance();
		if(status == 0){
			// Sunday is chosen within the locale's week, so whether it falls before or after today
			// depends on which day the locale treats as the first day of the week.
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		}else{
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
		return cal.getTime();
	}

	/**
	 * 按天或周生成数据 并自动插入工时
	 * 根据周或日的第一天和最后一天 判断是否存在 有数据   存在 则删除存在的数据  在运用覆盖
	 */
	public int insertTimeSheets(List<TimeSheetsDto> taskResourceActNumList, List<TimeSheetsDto> timeSheetsDtoList, String comboxStatus, Date lastDay, Date firstDay,int status, String projectId){
		return taskReportService.insertTimeSheets(taskResourceActNumList, timeSheetsDtoList, comboxStatus, lastDay, firstDay, status, projectId);
	}
	/**
	 * 按天或周生成数据 并自动插入工时
	 * 根据周或日的第一天和最后一天 判断是否存在 有数据   存在 则删除存在的数据  在运用覆盖
	 */
	public int taskReportWithObs(Connection conn, List<TimeSheetsDto> timeSheetsDtoList, String comboxStatus,com.ixvavex.pm.projectplan.plan.dto.TaskDto currentTask){
		// The caller owns the Connection passed here. This method neither opens nor closes it.
		return taskReportService.insertTimeSheetsWithObs(conn, timeSheetsDtoList, comboxStatus, currentTask);
	}

	/*
	 * 通过batchid 重新覆盖数据
	 */
	public int reInsertTimeSheets(List<TimeSheetsDto> timeSheetsDtoList, String batchid){
		// The rows for the given batchid are replaced with the supplied list.
		return taskReportService.reInsertTimeSheets(timeSheetsDtoList, batchid);
	}

	/**
	 * 获得此次 应填写的所有类型工时
	 * (只有从页面上发起的填报 才会有数据 从自动生成部分的填报 是从数据库溯源  一般都是填写的当前时间和之前的)
	 *
	 *0 周  1 月
	 */
	public List<TimeSheetsDto> getCurrentTimeSheets(Date lastDay, Date firstDay, int taskStatus){
		return taskReportService.getCurrentTimeSheets(lastDay, firstDay, taskStatus);
	}

	/**
	 * 基于 taskid 获得所有的资源  除当前用户
	 */
	public List<PmResourceDto> getOtherResourcList(String taskId){
 		return taskReportService.getOtherResourcList(taskId);
	}

	/**
	 * 添加报备工时限定
	 * @return String 返回 0 周 或1 日
	 */
	public String loadReportWay(String projectId){
		// The project's reporting mode is returned as a String, and the Javadoc above gives it as
		// 0 for week or 1 for day.
		return taskReportService.loadReportWay(projectId);
	}
}
