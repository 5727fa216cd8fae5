/*
 * Data-access contract for timesheet approval: lookups by batch id, the approval update, task
 * updates, and two project queries that feed the non-task report tree.
 */
package com.ixvavex.pm.planing.taskapproval.dao;

import com.ixvavex.pm.planing.taskapproval.dto.NoTaskUserTreeDto;
import com.ixvavex.pm.planing.taskapproval.dto.PendingTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.ReportTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.SubmitTimesheetsDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface TaskApprovalDAO {
	
	public List<PendingTimesheetsDto> getPendingTimesheets(String projectId);
	
	public int getDateCountofTimesheets(String batchid);
	
	public Date getLastDateByBatchid(String batchid);
	
	public Date getFirstDateByBatchid(String batchid);
	
	public List<ReportTimesheetsDto> listReportTimesheetsByBatchid(String batchid,String approvalStatus);
	
	public Boolean updateApprovalStatusOfTimesheets(List<SubmitTimesheetsDto> submitList, Date lastDate, int count,
			Date firstDate, String reportUserId);
	
	/**
	 * This and queryAllUserInProject take a caller-supplied Connection, so
	 * TaskApprovalServiceImpl.projectUserTree runs both on one connection that it opens and closes
	 * itself.
	 */
	public List<NoTaskReportDto> projectUserReport(Connection conn, String projectId);
	
	public List<NoTaskUserTreeDto> queryAllUserInProject(Connection conn, String projectId);

	public Boolean updateTaskById(List<SubmitTimesheetsDto> submitList);

	/**
	 * completePercent is an Integer and may be null, unlike the int count.
	 */
	public Boolean updateTaskStatus(String taskid, Date lastDate, int count, Integer completePercent);

}
