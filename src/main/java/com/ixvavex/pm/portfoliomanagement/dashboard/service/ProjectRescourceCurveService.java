/*
 * Declares queries for all EPS entries and for resource duration curves over given project ids and
 * an integer type.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service;

import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDurationDto;

import java.util.List;

public interface ProjectRescourceCurveService {
	
	public List<EpsDto> getAllEpsDto();

	public List<ResourceDurationDto> getCurveList(List<String> projectIdList,int type);
	
}
