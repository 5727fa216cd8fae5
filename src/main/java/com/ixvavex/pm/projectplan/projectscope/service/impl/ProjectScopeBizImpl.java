/*
 * Thin business layer that passes each project-scope operation straight to a new
 * ProjectScopeDaoImpl. It keeps no fields, so there is no state between calls. The DAO's results
 * and defaults (0, false, empty list) are returned unchanged.
 */
package com.ixvavex.pm.projectplan.projectscope.service.impl;

import com.ixvavex.pm.projectplan.projectscope.dao.IProjectScopeDao;
import com.ixvavex.pm.projectplan.projectscope.dao.impl.ProjectScopeDaoImpl;
import com.ixvavex.pm.projectplan.projectscope.dto.ProjectScopeDto;
import com.ixvavex.pm.projectplan.projectscope.service.IProjectScopeBiz;

import java.util.List;

public class ProjectScopeBizImpl implements IProjectScopeBiz {

	public int addProjectScope(ProjectScopeDto projectScopeDto) {
		IProjectScopeDao iProjectScopeDao = new ProjectScopeDaoImpl();
		return iProjectScopeDao.insertProjectScope(projectScopeDto);
	}

	public int delProjectScope(ProjectScopeDto projectScopeDto) {
		IProjectScopeDao iProjectScopeDao = new ProjectScopeDaoImpl();
		return iProjectScopeDao.deleteProjectScope(projectScopeDto);
	}

	public int updateProjectScope(List<ProjectScopeDto> list) {
		IProjectScopeDao iProjectScopeDao = new ProjectScopeDaoImpl();
		return iProjectScopeDao.updateProjectScope(list);
	}

	public List<ProjectScopeDto> getProjectScope(String projectId) {
		IProjectScopeDao iProjectScopeDao = new ProjectScopeDaoImpl();
		return iProjectScopeDao.getProjectScope(projectId);
	}
	
	public boolean checkProjectName(String oldName,String newName){
		IProjectScopeDao iProjectScopeDao = new ProjectScopeDaoImpl();
		// The DAO lookup only runs when oldName does not end with newName. Otherwise true is
		// returned without a query. For example, oldName "Phase A" with newName "A" returns true.
		if(!oldName.endsWith(newName)){
			return iProjectScopeDao.checkProjectName(newName);
		}
		return true;
	}
}
