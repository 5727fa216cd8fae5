package com.ixvavex.pm.portfoliomanagement.dashboard.action;

/**
 * @ClassName: ResourcePlanAction
 * @Description: 我被分配的资源计划Action
 */
public class ResourcePlanAction {

}
