/*
 * Forwards each call about reports with no task to a NoTaskReportServiceImpl that it creates
 * itself. It returns the service's row count or list unchanged and adds no checks or state of its
 * own.
 */
package com.ixvavex.pm.planing.taskreport.action;

import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;
import com.ixvavex.pm.planing.taskreport.service.NoTaskReportService;
import com.ixvavex.pm.planing.taskreport.service.impl.NoTaskReportServiceImpl;

import java.util.List;

/**
 * 无任务填报
 */
public class NoTaskReportAction {

	/**
	 * Each action instance builds its own service, so callers can't swap in another
	 * implementation.
	 */
	private NoTaskReportService ntrs = new NoTaskReportServiceImpl();

	public int saveTaskReport(NoTaskReportParameterDto parameter) {
		return ntrs.saveTaskReport(parameter);
	}

	/**
	 * The service method is named approvalTaskReport, not approvalNoTaskReport, even though it
	 * handles reports with no task.
	 */
	public int approvalNoTaskReport(NoTaskReportParameterDto parameter) {
		return ntrs.approvalTaskReport(parameter);
	}

	public List<NoTaskReportDto> getMyReport(NoTaskReportParameterDto parameter) {
		return ntrs.getMyReport(parameter);
	}
	
	public List<NoTaskReportDto> getReportByUserId(NoTaskReportParameterDto parameter){
		return ntrs.getReportByUserId(parameter);
	}
	
	public List<NoTaskReportDto> getMyApproval(NoTaskReportParameterDto parameter){
		return ntrs.getMyApproval(parameter);
	}
	
	public List<NoTaskReportDto> getMyReportHistory(NoTaskReportParameterDto parameter){
		return ntrs.getMyReportHistory(parameter);
	}
}
