/*
 * Web-service entry point that passes a plan-change flow request to PPMClientServiceImpl and
 * returns its string result unchanged.
 */
package com.ixvavex.pm.webservice.action;

import com.ixvavex.pm.webservice.dto.PlanChangeFlowDto;
import com.ixvavex.pm.webservice.service.PPMCilentService;
import com.ixvavex.pm.webservice.serviceimpl.PPMClientServiceImpl;

/**
 * webservice 接口
 *
 */
public class WebServiceAction {

	private PPMCilentService clientServic = new PPMClientServiceImpl();
	
	public String startPlanChangeFlow(PlanChangeFlowDto changeDto){
		return clientServic.startPlanChangeFlow(changeDto);
	}

}
