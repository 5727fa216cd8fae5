/*
 * Serves the project resource-curve dashboard by delegating both queries to a
 * ProjectRescourceCurveServiceImpl: one lists every EPS entry to choose from, the other builds
 * curve points for the selected projects.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.action;

import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDurationDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.ProjectRescourceCurveService;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.impl.ProjectRescourceCurveServiceImpl;

import java.util.List;

/**
 * @ClassName: ProjectRescourceCurveServiceAction
 * @Description: 项目资源进度曲线Action
 */
public class ProjectRescourceCurveServiceAction {
	
	/**
	 * The service is created with the action, with no injection.
	 */
	private ProjectRescourceCurveService service = new ProjectRescourceCurveServiceImpl();
	
	/**
	 * Supplies the EPS list the projects are picked from.
	 */
	public List<EpsDto> getAllEpsDto(){
		return service.getAllEpsDto();
	}
	
	/**
	 * The projectIdList and type are passed to the service as given.
	 */
	public List<ResourceDurationDto> getCurveList(List<String> projectIdList,int type){
		return service.getCurveList(projectIdList,type);
	}
}
