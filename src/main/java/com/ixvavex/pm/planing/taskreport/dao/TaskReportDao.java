package com.ixvavex.pm.planing.taskreport.dao;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.domain.PmResource;
import com.ixvavex.pm.domain.PmTask;
import com.ixvavex.pm.domain.PmTaskReportBatch;
import com.ixvavex.pm.domain.PmWeekWorkTime;
import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.planing.taskreport.dto.TaskDto;
import com.ixvavex.pm.planing.taskreport.dto.TimeSheetsDto;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * Data access for task reports. Methods taking a Connection use the caller's one, while
 * reInsertTimeSheets and the lookups take none. Argument order varies: selectTaskByStatus puts
 * projectId before the dates, unlike TaskReportAction. queryObsUsersForUserId and
 * queryResourceForUserId put userId first, while queryWBSForProjectId puts it second.
 * booleanHasBatchByDate takes lastDay before firstDay. updateTaskStatus receives all task ids in
 * one String. Several queries return a raw List, so element types are not checked at compile time.
 */
public interface TaskReportDao {

	/**
	 * 保存填报批次
	 */
	public Boolean insertTaskReportBatch(final PmTaskReportBatch pmTaskReportBatch);

	/**
	 * 根据 任务状态 获得  待审批的任务
	 */
	public List<TaskDto> selectTaskByStatus(Connection conn, String completeStatus, SysUser sysUser, String startStatus, String projectId, Date beginDate, Date endDate);

	/**
	 * 根据 taskIds 更新任务状态
	 */
	public Boolean updateTaskStatus(String taskIds);

	/**
	 * 获得当前 SysUser
	 */
	public SysUser getSysUser();

	/**
	 * 获得填报工时的 审批人
	 */
	public SysUser getCheckUser();

	/*
	 * 获得 projectId
	 */
	public String projectId();

	/**
	 * 返回 pmTask
	 */
	public PmTask getPmTaskById(String taskId);

	/**
	 * 根据 userid,projectId 查询PmWbs
	 */
	public List queryWBSForProjectId(String projectId,String userId);

	/**
	 * 根据 projectId 查询valueId
	 */
	public List queryObsUsersForUserId(String userId, String projectId);

	/**
	 * 根据 ProjectId ，userid 查询资源
	 */
	public List queryResourceForUserId(String userId, String projectId);

	/**
	 * 根据 resourceId 获得PmResource
	 */
	public PmResource getPmResourceById(String resourceId);

	//插入工时
	public Boolean insertTimeSheets(Connection conn, List<TimeSheetsDto> taskResourceActNumList, List<TimeSheetsDto> timeSheetsDtoList, List<TimeSheetsDto> reportTimeList);

	//插入填报
	public Boolean insertTimeSheetsWithObs(Connection conn, List<TimeSheetsDto> timeSheetsDtoList, List<TimeSheetsDto> obsTimeSheetsList);

	//通过batchid 重新覆盖数据
	public Boolean reInsertTimeSheets(List<TimeSheetsDto> timeSheetsDtoList, String batchId);

	/**
	 * 根据 当前项目返回填报工时的 审批人字段
	 */
	public String getApprovalUserByProjectId(String projectId);


	//获得当前有无批次
	public List<TimeSheetsDto> booleanHasBatchByDate(Connection conn, String projectId, Date lastDay, Date firstDay, int status, String resourceId);
	//获得当前有无批次
	public List<TimeSheetsDto> booleanHasBatchByDateForObs(Connection conn, String projectId, Date lastDay, Date firstDay, String resourceId);
	
	//查询 batchid 与当前日期的关系
	public List<PmWeekWorkTime> getWeekWorkTimeByWeekId();


	/*
	 * 获得此次 应填写的所有类型工时
	 */
	public List<TimeSheetsDto> getCurrentTimeSheets(Date lastDay, Date firstDay, int taskStatus);


	/**
	 * 基于 taskid 获得所有的工时  除当前用户
	 *
	 * @param taskId
	 *            类型：String
	 * @return 资源信息
	 */
	public List<PmResourceDto> getOtherResourcList(String taskId);

	//更新任务资源的 实际工时
	public int updateTaskResourceActNum(List<TimeSheetsDto> taskResourceActNumList, Connection conn);

	/**
	 * 添加工时填报的配置
	 */
	public String returnReportType(String projectId);
}
