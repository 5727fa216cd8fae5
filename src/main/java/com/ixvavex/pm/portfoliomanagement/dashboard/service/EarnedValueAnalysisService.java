/*
 * Turns a list of EPS entries, each holding child project ids, into one earned-value result per
 * entry.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service;

import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EarnedValueDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsMapDto;

import java.util.List;

public interface EarnedValueAnalysisService {
	
	public List<EarnedValueDto> getEarnedValueDtoList(List<EpsMapDto> epsMapDtoList);
	
}
