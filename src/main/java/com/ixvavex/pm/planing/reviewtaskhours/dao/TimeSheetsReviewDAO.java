/*
 * Declares the data access that timesheet review uses, from reads of timesheets, history and user
 * lists to batch deletion and user lookup. Four of the list queries return raw Lists; only the
 * filtered history is typed, as TimesheetsHistoryDto. The user lookups return SysUser from the
 * domain package, not the personspace dto of the same name.
 */
package com.ixvavex.pm.planing.reviewtaskhours.dao;

import com.ixvavex.pm.planing.reviewtaskhours.dto.FilterReturnObjectDto;
import com.ixvavex.pm.planing.reviewtaskhours.dto.TimesheetsHistoryDto;
import com.ixvavex.pm.domain.SysUser;

import java.util.List;

public interface TimeSheetsReviewDAO {
	/**
	 * 获取全部timesheets  
	 * @param projectKey  
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	public List getTimeSheets(String projectKey);

	@SuppressWarnings("unchecked")
	public List getMyTimesheetsHistory(String userId) ;
	@SuppressWarnings("unchecked")
	public List getUserListForFilter(Object obj, String projectId);
	@SuppressWarnings("unchecked")
	public List getUserListForReport(Object obj, String projectId);
	@SuppressWarnings("unchecked")
	public List<TimesheetsHistoryDto> getTimesheetsHistory(FilterReturnObjectDto filterReturnObjectDto, String projectId);
	public Boolean deleteTimesheetsByBatchId(String batchid);

	public SysUser getSysUser();

	public SysUser getUser(String id);

}
