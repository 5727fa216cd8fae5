/*
 * Gives the dashboard earned-value data by handing a list of EpsMapDto objects to an
 * EarnedValueAnalysisServiceImpl and returning the service's list unchanged.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.action;

import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EarnedValueDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsMapDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.EarnedValueAnalysisService;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.impl.EarnedValueAnalysisServiceImpl;

import java.util.List;

/**
 * MyDashboard - 挣值分析  action
 */
public class EarnedValueAnalysisAction {

	/**
	 * Each action instance builds its own service rather than receiving one.
	 */
	private EarnedValueAnalysisService service=new EarnedValueAnalysisServiceImpl();
	
	/**
	 * 获取对象对应相关项目的挣值信息列表
	 * @param epsMapDtoList 抽象对象DtoList
	 * @return 对象对应的挣值信息列表
	 */
	public List<EarnedValueDto> getEarnedValueDtoList(List<EpsMapDto> epsMapDtoList){
		// The action adds no filtering or checks of its own.
		return service.getEarnedValueDtoList(epsMapDtoList);
	}
}
