/*
 * Contract for reading all project requirements and saving one batch of changes.
 */
package com.ixvavex.pm.projectplan.reqmanage.service;

import com.ixvavex.pm.projectplan.reqmanage.dto.ProjectReqDto;

import java.util.List;

public interface ReqManageService {

	List<ProjectReqDto> getAllReq();

	boolean saveReqList(List<ProjectReqDto> alllist, List<ProjectReqDto> deleteList);
	
}
