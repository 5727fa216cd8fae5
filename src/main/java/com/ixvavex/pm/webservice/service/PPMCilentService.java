/*
 * Declares a single call that takes a plan-change request and returns a result string.
 */
package com.ixvavex.pm.webservice.service;

import com.ixvavex.pm.webservice.dto.PlanChangeFlowDto;

public interface PPMCilentService {

	/**
	 * 启动计划变更流程
	 */
	String startPlanChangeFlow(PlanChangeFlowDto planChange);
}
