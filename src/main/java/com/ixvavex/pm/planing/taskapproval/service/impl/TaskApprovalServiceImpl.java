/*
 * Timesheet-approval service that forwards most calls to TaskApprovalDAOImpl and adds logic in two
 * places. listReportTimesheetsByBatchid reorders a batch's rows into date-sorted groups sized by
 * the batch's day count. projectUserTree opens a Hibernate session through its BaseDAO superclass
 * and runs two DAO queries on that session's connection. It then joins members to their non-task
 * reports into a two-level tree under a project root.
 */
package com.ixvavex.pm.planing.taskapproval.service.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.planing.taskapproval.dao.TaskApprovalDAO;
import com.ixvavex.pm.planing.taskapproval.dao.impl.TaskApprovalDAOImpl;
import com.ixvavex.pm.planing.taskapproval.dto.NoTaskUserTreeDto;
import com.ixvavex.pm.planing.taskapproval.dto.PendingTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.ReportTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.SubmitTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.service.TaskApprovalService;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;

import edu.emory.mathcs.backport.java.util.Collections;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class TaskApprovalServiceImpl extends BaseDAO implements TaskApprovalService{
	
	private TaskApprovalDAO taskApprovalDAO = new TaskApprovalDAOImpl();

	/**
	 * 获取团队待审批的工时列表
	 */
	@Override
	public List<PendingTimesheetsDto> getPendingTimesheets(String projectId) {
		List<PendingTimesheetsDto> list = taskApprovalDAO.getPendingTimesheets(projectId);
		// Both branches return list itself, so a null from the DAO reaches the caller as null.
		if(list!=null){
			return list;
		}else{
			return null;
		}
	}
	
	/**
	 * 获取工时批次里包含的日期天数
	 */
	@Override
	public int getDateCountofTimesheets(String batchid) {
		return taskApprovalDAO.getDateCountofTimesheets(batchid);
	}
	
	/**
	 * 获取工时批次里最后的日期
	 */
	@Override
	public Date getLastDateByBatchid(String batchid) {
		return taskApprovalDAO.getLastDateByBatchid(batchid);
	}
	
	/**
	 * 获取工时批次里第一个日期
	 */
	@Override
	public Date getFirstDateByBatchid(String batchid) {
		return taskApprovalDAO.getFirstDateByBatchid(batchid);
	}
	
	/**
	 * 根据批次id获取工时List
	 */
	@Override
	public List<ReportTimesheetsDto> listReportTimesheetsByBatchid(String batchid,String approvalStatus) {
		List<ReportTimesheetsDto> list = taskApprovalDAO.listReportTimesheetsByBatchid(batchid,approvalStatus);
		// The list is cut into consecutive groups of count rows, and each group is sorted by
		// reportDateTime. With 7 rows and count 3, rows 0-2 and 3-5 are sorted and row 6 forms a
		// last, shorter group. A count of 0 makes the modulo throw ArithmeticException.
		int count = taskApprovalDAO.getDateCountofTimesheets(batchid);
		List<ReportTimesheetsDto> sortList = new ArrayList<ReportTimesheetsDto>();
		List<ReportTimesheetsDto> resultList = new ArrayList<ReportTimesheetsDto>();
		for(int i = 0; i < list.size(); i++){
			sortList.add(list.get(i));
			// The second test flushes the trailing short group; without it those rows would stay
			// in sortList and never reach resultList.
			if((i+1)%count == 0 || i == list.size() - 1){
				Collections.sort(sortList, new Comparator<ReportTimesheetsDto>() {
					@Override
					public int compare(ReportTimesheetsDto arg0, ReportTimesheetsDto arg1) {
						// Sorts ascending by reportDateTime; a row with a null reportDateTime
						// makes compareTo throw NullPointerException.
						return arg0.getReportDateTime().compareTo(arg1.getReportDateTime());
					}
				});
				resultList.addAll(sortList);
				// addAll has already copied the references into resultList, so clearing sortList
				// here only readies it for the next group.
				sortList.clear();
			}
		}
		return resultList;
	}
	
	/**
	 * 审核工时
	 */
	@Override
	public Boolean updateApprovalStatusOfTimesheets(List<SubmitTimesheetsDto> submitList, Date lastDate, int count,
			Date firstDate, String reportUserId) {
		return taskApprovalDAO.updateApprovalStatusOfTimesheets(submitList, lastDate,count,firstDate,reportUserId);
	}
	
	/**
	 * 获取项目组用户的非任务填报情况
	 */
	@Override
	public NoTaskUserTreeDto projectUserTree(NoTaskReportParameterDto param) {
		Session session = super.getPMSession();
		Connection conn = null;
		List<NoTaskUserTreeDto> userList = new ArrayList<NoTaskUserTreeDto>();
		List<NoTaskReportDto> allRepList = new ArrayList<NoTaskReportDto>();
		// The root is built before any query, so the caller gets a node carrying the project id
		// even if the queries fail.
		NoTaskUserTreeDto treeDto = new NoTaskUserTreeDto();
		treeDto.setId(param.getProjectId());
		treeDto.setNodeName("项目成员");
		treeDto.setNodeType("project");
		try{
			conn = session.connection();
			userList = taskApprovalDAO.queryAllUserInProject(conn, param.getProjectId());
			// With no members the report query is skipped and allRepList stays empty.
			if(userList.size() > 0){
				allRepList = taskApprovalDAO.projectUserReport(conn, param.getProjectId());
			}
			for(NoTaskUserTreeDto userDto: userList){
				for(NoTaskReportDto repDto: allRepList){
					// Reports are matched to members by id across the full cross product; for
					// example, 20 members and 500 reports make 10,000 comparisons. A report whose
					// user id matches no member is left out of the tree.
					if(userDto.getId().equals(repDto.getReportUserId())){
						if(userDto.getReportList() == null){
							userDto.setReportList(new ArrayList<NoTaskReportDto>());
						}
						userDto.getReportList().add(repDto);
						// Members with at least one report become person_have; the others keep the
						// node type the DAO gave them.
						if(!"person_have".equals(userDto.getNodeType())){
							userDto.setNodeType("person_have");
						}
					}
				}
			}
			// This depends on any report returned for the project, even one that matched no
			// member.
			if(allRepList.size()> 0){
				treeDto.setNodeType("project_have");
			}
			if(userList.size() > 0){
				treeDto.setChildren(userList);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			this.closeSession(null,null,conn,session);
		}
		return treeDto;
	}
}
