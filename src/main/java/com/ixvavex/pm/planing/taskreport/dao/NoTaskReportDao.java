/*
 * Sets out the persistence contract for reports with no task. Insert, update and delete take a
 * caller-supplied Connection and the reporting user, so a caller can run them together on one
 * connection. Reads and approvalReport take no Connection. The write and approval methods report
 * success as 1 and failure as 0.
 */
package com.ixvavex.pm.planing.taskreport.dao;

import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;

import java.sql.Connection;
import java.util.List;

public interface NoTaskReportDao {

	/** 添加 无任务报备日志
	 * @return 成功/失败: 1 或 0
	 */
	public int insertReport(Connection conn ,List<NoTaskReportDto> reportList,String reportUser);

	/** 修改无任务报备
	 * @return 成功/失败: 1 或 0
	 */
	public int updateReport(Connection conn ,List<NoTaskReportDto> reportList,String reportUser);

	/** 删除 无任务报备日志
	 * @return 成功/失败: 1 或 0
	 */
	public int deleteReport(Connection conn, List<NoTaskReportDto> reportList,String reportUser);

	/**
	 * @Description 获取无任务日志
	 */
	public abstract List<NoTaskReportDto> getNoTaskReportList(NoTaskReportParameterDto parameter);

	/** 审批无任务批次
	 * @return 成功/失败: 1 或 0
	 */
	public int approvalReport(List<NoTaskReportDto> parameters);

	/**
	 * Filters by both project and user, unlike the two queries below, which take only a project
	 * id.
	 */
	public List<NoTaskReportDto> getReportByUserId(String projectId,String userId);
	
	public List<NoTaskReportDto> getMyApproval(String projectId);
	
	/**
	 * This takes only a project id, like getMyApproval. The user whose history is meant is not
	 * passed in.
	 */
	public List<NoTaskReportDto> getMyReportHistory(String projectId);
}
