/*
 * Routes project-scope screen calls for the logged-in user's current project to the business
 * layer. Each method builds a new ProjectScopeBizImpl, so no state is kept between calls. The add
 * and delete methods overwrite the DTO's projectId with the project id from LoginSession before
 * delegating, which replaces any value the caller set.
 */
package com.ixvavex.pm.projectplan.projectscope.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.projectplan.projectscope.dto.ProjectScopeDto;
import com.ixvavex.pm.projectplan.projectscope.service.IProjectScopeBiz;
import com.ixvavex.pm.projectplan.projectscope.service.impl.ProjectScopeBizImpl;

import java.util.List;

public class ProjectScopeAction {
	/**.
	 * 查询项目范围
	 * @return
	 */
	public List<ProjectScopeDto> getProjectScope() {
		IProjectScopeBiz iProjectScopeBiz = new ProjectScopeBizImpl();
		// The project id comes from the login session rather than a parameter, so the query is
		// always limited to the user's current project.
		String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		return iProjectScopeBiz.getProjectScope(projectId);
	}
	/**.
	 * 添加项目范围
	 * @param projectScopeDto
	 * @return
	 */
	public int addProjectScope(ProjectScopeDto projectScopeDto) {
		IProjectScopeBiz iProjectScopeBiz = new ProjectScopeBizImpl();
		String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		// The DAO's insert writes this projectId column, so it has to be set here.
		projectScopeDto.setProjectId(projectId);
		return iProjectScopeBiz.addProjectScope(projectScopeDto);
	}
	/**.
	 * 删除项目范围
	 * @param projectScopeDto
	 * @return
	 */
	public int delProjectScope(ProjectScopeDto projectScopeDto) {
		IProjectScopeBiz iProjectScopeBiz = new ProjectScopeBizImpl();
		String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		projectScopeDto.setProjectId(projectId);
		// The DAO deletes only where both id and project_id match, so the stamped session project
		// id keeps a delete inside the current project.
		return iProjectScopeBiz.delProjectScope(projectScopeDto);
	}
	/**.
	 * 更新范围
	 * @param list
	 * @return
	 */
	public int updateProjectScope(List<ProjectScopeDto> list) {
		IProjectScopeBiz iProjectScopeBiz = new ProjectScopeBizImpl();
		// No project id is set here, because the DAO's batch update reads the project id from
		// LoginSession for every row.
		return iProjectScopeBiz.updateProjectScope(list);
	}
	
	public boolean checkProjectName(String oldName,String newName){
		IProjectScopeBiz iProjectScopeBiz = new ProjectScopeBizImpl();
		return iProjectScopeBiz.checkProjectName(oldName, newName);
	}
}
