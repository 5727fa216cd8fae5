package com.ixvavex.pm.portfoliomanagement.dashboard.service.impl;

import com.ixvavex.pm.portfoliomanagement.dashboard.service.IResourcePlanService;

/**
 * 资源规划
 */
public class ResourcePlanService implements IResourcePlanService {
}
