package com.ixvavex.pm.projectplan.projectscope.dao;

import com.ixvavex.pm.projectplan.projectscope.dto.ProjectScopeDto;

import java.util.List;

/**
 * Data access for pm_project_scope. checkProjectName takes no project id, so an implementation
 * must find the current project on its own.
 */
public interface IProjectScopeDao {
	/**.
	 * 查询项目范围
	 * @param projectId
	 * @return
	 */
	public List<ProjectScopeDto> getProjectScope(String projectId) ;
	/**.
	 * 添加项目范围
	 * @param projectScopeDto
	 * @return
	 */
	public int insertProjectScope(ProjectScopeDto projectScopeDto) ;
	/**.
	 * 删除项目范围
	 * @param projectScopeDto
	 * @return
	 */
	public int deleteProjectScope(ProjectScopeDto projectScopeDto) ;
	/**.
	 * 更新项目范围
	 * @param list
	 * @return
	 */
	public int updateProjectScope(List<ProjectScopeDto> list) ;
	/**
	 * <p>检测相同名字</p>.
	 * @param newName
	 * @return
	 */
	public boolean checkProjectName(String newName);
}
