/*
 * Service contract for timesheet approval, implemented by TaskApprovalServiceImpl. Its first six
 * methods mirror TaskApprovalDAO's signatures. projectUserTree takes a parameter DTO instead of a
 * connection and project id, and it returns a single root node rather than a list.
 */
package com.ixvavex.pm.planing.taskapproval.service;

import com.ixvavex.pm.planing.taskapproval.dto.NoTaskUserTreeDto;
import com.ixvavex.pm.planing.taskapproval.dto.PendingTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.ReportTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.SubmitTimesheetsDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;

import java.util.Date;
import java.util.List;

public interface TaskApprovalService {
	
	public List<PendingTimesheetsDto> getPendingTimesheets(String projectId);
	
	public int getDateCountofTimesheets(String batchid);
	
	public Date getLastDateByBatchid(String batchid);
	
	public Date getFirstDateByBatchid(String batchid);
	
	public List<ReportTimesheetsDto> listReportTimesheetsByBatchid(String batchid,String approvalStatus);
	
	public Boolean updateApprovalStatusOfTimesheets(List<SubmitTimesheetsDto> submitList, Date lastDate, int count,
			Date firstDate, String reportUserId);
	
	/**
	 * The implementation opens and closes its own session, so callers pass no connection.
	 */
	public NoTaskUserTreeDto projectUserTree(NoTaskReportParameterDto param);
}
