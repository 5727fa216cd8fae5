/*
 * Entry point for timesheet approval that forwards every call to TaskApprovalServiceImpl without
 * change. The batch methods take a batch id and return its day count, first and last date and
 * rows. updateApprovalStatusOfTimesheets takes a day count and a first and last date of those same
 * kinds. projectUserTree returns the tree of project members and their non-task reports.
 */
package com.ixvavex.pm.planing.taskapproval.action;

import com.ixvavex.pm.planing.taskapproval.dto.NoTaskUserTreeDto;
import com.ixvavex.pm.planing.taskapproval.dto.PendingTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.ReportTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.SubmitTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.service.impl.TaskApprovalServiceImpl;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;

import java.util.Date;
import java.util.List;

public class TaskApprovalAction {
	
	/**
	 * Concrete service created per action object, not injected.
	 */
	private TaskApprovalServiceImpl taskApprovalService = new TaskApprovalServiceImpl();

	/**
	 * 获取团队待审批的工时列表
	 * @param projectId
	 * @return
	 */
	public List<PendingTimesheetsDto> getPendingTimesheets(String projectId){
		return taskApprovalService.getPendingTimesheets(projectId);
	}
	
	/**
	 * 获取工时批次里包含的日期天数
	 * @param batchid
	 * @return
	 */
	public int getDateCountofTimesheets(String batchid){
		return taskApprovalService.getDateCountofTimesheets(batchid);
	}
	
	/**
	 * 获取工时批次里最后的日期
	 * @param batchid
	 * @return
	 */
	public Date getLastDateByBatchid(String batchid){
		return taskApprovalService.getLastDateByBatchid(batchid);
	}
	
	/**
	 * 获取工时批次里第一个日期
	 * @param batchid
	 * @return
	 */
	public Date getFirstDateByBatchid(String batchid){
		return taskApprovalService.getFirstDateByBatchid(batchid);
	}
	
	/**
	 * 根据批次id获取工时List
	 * @param batchid
	 * @return
	 */
	public List<ReportTimesheetsDto> listReportTimesheetsByBatchid(String batchid,String approvalStatus){
		// Rows come back in blocks the size of the batch's day count, each block ordered by report
		// date-time.
		return taskApprovalService.listReportTimesheetsByBatchid(batchid,approvalStatus);
	}
	
	/**
	 * 审核工时
	 */
	public Boolean updateApprovalStatusOfTimesheets(List<SubmitTimesheetsDto> submitList, Date lastDate, int count,
			Date firstDate, String reportUserId){
		// lastDate comes before count and firstDate here and is forwarded in that order, so
		// swapping the two Date arguments still compiles but passes them in the wrong places.
		return taskApprovalService.updateApprovalStatusOfTimesheets(submitList, lastDate,count,firstDate,reportUserId);
	}
	
	/**
	 * 非任务工时树形展示
	 */
	public NoTaskUserTreeDto projectUserTree(NoTaskReportParameterDto param){
		return taskApprovalService.projectUserTree(param);
	}
}
