package com.ixvavex.pm.projectplan.projectscope.service;

import com.ixvavex.pm.projectplan.projectscope.dto.ProjectScopeDto;

import java.util.List;

/**
 * Service layer for project scope. checkProjectName returns true without a lookup when the old
 * name ends with the new one.
 */
public interface IProjectScopeBiz {
	/**.
	 * 添加项目范围
	 * @param projectScopeDto
	 * @return
	 */
	public int addProjectScope(ProjectScopeDto projectScopeDto);
	/**.
	 * 删除项目范围
	 * @param projectScopeDto
	 * @return
	 */
	public int delProjectScope(ProjectScopeDto projectScopeDto);
	/**.
	 * 更新项目范围
	 * @param list
	 * @return
	 */
	public int updateProjectScope(List<ProjectScopeDto> list);
	/**.
	 * 查询项目范围
	 * @param projectId
	 * @return
	 */
	public List<ProjectScopeDto> getProjectScope(String projectId);
	/**
	 * <p>检测相同名字</p>.
	 * @param oldName
	 * @param newName
	 * @return
	 */
	public boolean checkProjectName(String oldName,String newName);
}
