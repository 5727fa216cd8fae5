/*
 * Service layer for reviewing timesheets that hands history, filter, report and delete requests to
 * TimeSheetsReviewDAOImpl and returns the DAO's results as it gets them, with no extra processing.
 * The raw List return types carry no element type, so callers must know what the DAO puts in them.
 */
package com.ixvavex.pm.planing.reviewtaskhours.service;

import com.ixvavex.pm.planing.reviewtaskhours.dao.impl.TimeSheetsReviewDAOImpl;
import com.ixvavex.pm.planing.reviewtaskhours.dto.FilterReturnObjectDto;

import java.text.ParseException;
import java.util.List;

public class TimeSheetsReviewService {
	
	/**
	 * Each service object builds its own DAO when it is constructed; nothing injects or shares it.
	 */
	private TimeSheetsReviewDAOImpl timeSheetsReviewDAO = new TimeSheetsReviewDAOImpl();
	
	/**
	 * 获取审核工时列表
	 */
	public List getTimeSheets(String status) {
		return null;
	}
	
	/**
	 * 获取指定项目填报的工时历史记录
	 * @param projectId
	 * @return
	 */
	public List getMyTimesheetsHistory(String projectId){
		return timeSheetsReviewDAO.getMyTimesheetsHistory(projectId);
	}
	
	/**
	 * 获取团队工时
	 */
	public List getReviewTimeSheets(Object obj) {
		return null;
	}
	
	/**
	 * 用于查询条件的用户者列表
	 * @param obj
	 * @param projectId
	 * @return
	 */
	public List getUserListForFilter(Object obj,String projectId){
		return timeSheetsReviewDAO.getUserListForFilter(obj,projectId);
	}

	/**
	 * 用于生成报表的用户者列表
	 * @param obj
	 * @param projectId
	 * @return
	 */
	public List getUserListForReport(Object obj,String projectId){
		return timeSheetsReviewDAO.getUserListForReport(obj,projectId);
	}
	
	/**
	 * 根据提交人、提交日期、审批状态  获取工时
	 * @param filterReturnObjectDto
	 * @param projectId
	 * @return
	 */
	public List getTimesheetsHistory(FilterReturnObjectDto filterReturnObjectDto,String projectId) throws ParseException{
		// Any ParseException raised by the DAO call reaches the caller unchanged.
		List list = timeSheetsReviewDAO.getTimesheetsHistory(filterReturnObjectDto,projectId);
		return list;
	}
	
	/**
	 * 根据批次id删除工时
	 * @param batchid
	 * @return
	 */
	public Boolean deleteTimesheetsByBatchId(String batchid){
		// The Boolean is passed through exactly as the DAO returns it.
		return timeSheetsReviewDAO.deleteTimesheetsByBatchId(batchid);
	}
}
