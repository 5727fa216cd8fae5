/*
 * Forwards each timesheet review call to a TimeSheetsReviewService created with each instance and
 * returns its raw List or Boolean unchanged. Only getTimesheetsHistory does more: it prints the
 * list size to standard output before returning. It also passes any ParseException from the
 * service on to its caller.
 */
package com.ixvavex.pm.planing.reviewtaskhours.action;

import com.ixvavex.pm.planing.reviewtaskhours.dto.FilterReturnObjectDto;
import com.ixvavex.pm.planing.reviewtaskhours.service.TimeSheetsReviewService;

import java.text.ParseException;
import java.util.List;

public class TimeSheetsReviewAction {
	private TimeSheetsReviewService timeSheetsReviewService=new TimeSheetsReviewService();
	@SuppressWarnings("unchecked")
	public List getMyTimesheetsHistory(String projectId){
		return timeSheetsReviewService.getMyTimesheetsHistory(projectId);
	}
	@SuppressWarnings("unchecked")
	public List getReviewTimeSheets(Object obj){
		return timeSheetsReviewService.getReviewTimeSheets(obj);
	}
	@SuppressWarnings("unchecked")
	public List getUserListForFilter(Object obj, String projectId){
		return timeSheetsReviewService.getUserListForFilter(obj, projectId);
	}
	@SuppressWarnings("unchecked")
	public List getUserListForReport(Object obj, String projectId){
		return timeSheetsReviewService.getUserListForReport(obj, projectId);
	}
	@SuppressWarnings("unchecked")
	public List getTimesheetsHistory(FilterReturnObjectDto filterReturnObjectDto, String projectId) throws ParseException{
		List list=timeSheetsReviewService.getTimesheetsHistory(filterReturnObjectDto, projectId);
		System.out.println("list size:"+list.size());
		return list;
	}
	public Boolean deleteTimesheetsByBatchId(String batchid){
		return timeSheetsReviewService.deleteTimesheetsByBatchId(batchid);
	}

}
