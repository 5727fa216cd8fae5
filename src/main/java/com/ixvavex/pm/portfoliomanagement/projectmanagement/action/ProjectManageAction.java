/*
 * Passes each project-management request straight to a ProjectManageServiceImpl and returns its
 * result unchanged. The calls cover project listing, creation, update, closing and deletion,
 * project members and their roles, and custom fields.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.action;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.FieldDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.ProjectUserRoleDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.service.ProjectManageService;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.service.impl.ProjectManageServiceImpl;

import java.util.List;

/**
 * 项目管理操作，委托给ProjectManageService实现
 */
public class ProjectManageAction{
	
	/**
	 * Each action instance creates its own service implementation, and this is the only state the
	 * class holds.
	 */
	ProjectManageService service=new ProjectManageServiceImpl();

	
	// 根据用户的权限找出相关项目，以Eps的数据结构进行展示
	public List<EpsForPortDto> getSomeEpsByUserId(List<String>proFlagList,List<String>WMflagList) {
		// Both flag lists go to the service as given; nothing is filtered at this layer.
		return service.getSomeEpsByUserId(proFlagList, WMflagList);
	}

	// 在删除之前先要检测项目是否可以删除
	public boolean canDeleteProject(String proId) {
		return service.canDeleteProject(proId);
	}

	// 根据项目Id删除项目
	public boolean deleteProjectById(String proId) {
		return service.deleteProjectById(proId);
	}
	
	// 关闭项目
	public boolean closeProject(String proId) {
		return service.closeProject(proId);
	}

	// 根据EPS Id查找项目
	public List<EpsForPortDto> findProjects(String epsId) {
		return service.findProjects(epsId);
	}

	// 根据项目Id获取项目用户及角色
	public List<ProjectUserRoleDto> getProjectUserByProjectId(String proId) {
		return service.getProjectUserByProjectId(proId);
	}

	/*给项目增加资源角色*/
	public int addUserForProject(List<PmResourceDto> resourceList, List<SysRoleDto> roleList, String projectId) {
		return service.addUserForProject(resourceList, roleList, projectId);
	}

	/*删除项目资源*/
	public int deleteProjectUser(List<ProjectUserRoleDto> userList) {
		return service.deleteProjectUser(userList);
	}

	/*修改项目资源角色*/
	public int updateUsersRole(List<ProjectUserRoleDto> userList, List<SysRoleDto> roleList) {
		return service.updateUsersRole(userList, roleList);
	}

	// 查询用户关联项目，供桌面显示
	public String querryProjectsForDesktopByUserId() {
		// Takes no user argument and returns the service's string unchanged.
		return service.querryProjectsForDesktopByUserId();
	}

	// 获取租户下的所有用户
	public List<SysUserDto> getAllUserByTenantId(String name) {
		return service.getAllUserByTenantId(name);
	}
	
	/**
	 * The field list is passed with the project in the same call, and the boolean is the service's
	 * own result.
	 */
	public boolean addProject(ProjectTable dto, List<FieldDto> list){
		return service.addProject(dto,list);
	}

	public ProjectTable loadProjectTableById(String id){
		return service.loadProjectTableById(id);
	}
	
	/**
	 * The project, the field list and the delete list are all handed to the service in one call.
	 */
	public boolean updateProject(ProjectTable dto, List<FieldDto> list, List<FieldDto> deleteList){
		return service.updateProject(dto, list, deleteList);
	}
	
	/**
	 * Returns the service's field list for the given project id without changing it.
	 */
	public List<FieldDto> getAllFieldByProjectId(String id){
		return service.getAllFieldByProjectId(id);
	}
}
