package com.ixvavex.pm.planing.taskreport.service;

import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;

import java.util.List;

/**
 * Each operation takes a NoTaskReportParameterDto. The implementation reads only the fields it
 * needs, such as saveList, deleteList, projectId or userId.
 */
public interface NoTaskReportService {
	
	/**
	 * 保存填报
	 * @Methods: saveTaskReport
	 * @param parameterDto
	 * @return int
	 */
	public int saveTaskReport(NoTaskReportParameterDto parameterDto);
	
	/**
	 * 获取自己填报从新填报
	 * @Methods: getReportByUserId
	 * @param parameterDto
	 * @return List<NoTaskReportDto>
	 */
	public List<NoTaskReportDto> getReportByUserId(NoTaskReportParameterDto parameterDto);
	
	/**
	 * 审批填报
	 * @Methods: approvalTaskReport
	 * @param parameterDto
	 * @return int
	 */
	public int approvalTaskReport(NoTaskReportParameterDto parameterDto);
	
	/**
	 * 根据登陆用户获取填报信息
	 * @Methods: getMyReport
	 * @param parameterDto
	 * @return List<NoTaskReportDto>
	 */
	public List<NoTaskReportDto> getMyReport(NoTaskReportParameterDto parameterDto);
	
	/**
	 * 根据登陆用户获取填报历史信息
	 * @Methods: getMyReportHistory
	 * @param parameterDto
	 * @return List<NoTaskReportDto>
	 */
	public List<NoTaskReportDto> getMyReportHistory(NoTaskReportParameterDto parameterDto);
	
	/**
	 * 获取需要审批的信息
	 * @Methods: getMyApproval
	 * @param parameterDto
	 * @return List<NoTaskReportDto>
	 */
	public List<NoTaskReportDto> getMyApproval(NoTaskReportParameterDto parameterDto);
	
}
