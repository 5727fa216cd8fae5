package com.ixvavex.pm.planing.taskreport.service;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportStatusDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportTimeDto;
import com.ixvavex.pm.planing.taskreport.dto.TimeSheetsDto;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 填报任务
 */
public interface TaskReportService {

	/**
	 * 根据条件查找任务
	 * @Methods: selectTaskByStatus
	 * @param projectId			项目id
	 * @param userId			用户id
	 * @param startTime			开始填报时间
	 * @param endTime			结束填报时间
	 * @param status			条件
	 * @return List<TaskDto>	返回集合
	 */
	public List<TaskDto> selectTaskByStatus(String projectId, String userId,Date startTime,Date endTime,String status);
	
	/**
	 * 批量插入填报时间
	 * @param insertList
	 * @param updateList
	 * @param batchId
	 * @param startTime
	 * @param endTime
	 * @param timesheetsType
	 * @param userId
	 * @return
	 * @Methods: insertTimeSheets
	 */
	public int insertTimeSheets(List<TimeSheetsDto> insertList, List<TimeSheetsDto> updateList, String batchId, Date startTime, Date endTime, int timesheetsType, String userId);
	
	/**
	 * 
	 * @Methods: reInsertTimeSheets
	 * @param reTaskTime
	 * @param projectId
	 * @return int
	 */
	public int reInsertTimeSheets(List<TimeSheetsDto> reTaskTime,String projectId);
	
	/**
	 * @Methods: insertTimeSheetsWithObs
	 * @param conn
	 * @param taskTime
	 * @param projectId
	 * @param task
	 * @return int
	 */
	public int insertTimeSheetsWithObs(Connection conn, List<TimeSheetsDto> taskTime,String projectId,com.ixvavex.pm.projectplan.plan.dto.TaskDto task);

	/**
	 * 根据时间、状态，查找符合要求的timesheets
	 * @param startTime
	 * @param endTime
	 * @param timesheetsType
	 * @return
	 * @Methods: getCurrentTimeSheets
	 */
	public List<TimeSheetsDto> getCurrentTimeSheets(Date startTime, Date endTime, int timesheetsType);

	/**
	 * 批量插入填报数据
	 * @Methods: insertTaskReportBatch
	 * @param taskTime
	 * @param taskStatus
	 * @return Boolean
	 */
	public Boolean insertTaskReportBatch(List<TaskReportTimeDto> taskTime,List<TaskReportStatusDto> taskStatus);
	
	/**
	 * 加载资源
	 * @Methods: getOtherResourcList
	 * @param taskId
	 * @return List<PmResourceDto>
	 */
	public List<PmResourceDto> getOtherResourcList(String taskId);
	
	/**
	 * Takes only a project id and returns a String, unlike the other lookups, which return DTO
	 * lists.
	 */
	public String loadReportWay(String projectId);
	
}
