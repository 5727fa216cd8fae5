package com.ixvavex.pm.portfoliomanagement.projectmanagement.service;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.FieldDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.ProjectUserRoleDto;

import java.util.List;

public interface ProjectManageService {
	
	/**
	 * 获取用户有权限的项目
	 * @return
	 */
	public List<EpsForPortDto> getSomeEpsByUserId(List<String> proFlagList,List<String> WMflagList);
	
	/**
	 * 判断能否删除项目
	 * @param proId
	 * @return
	 */
	public boolean canDeleteProject(String proId);
	
	/**
	 * 根据项目id删除项目
	 * @param proId
	 * @return
	 */
	public boolean deleteProjectById(String proId);
	
	/**
	 * 关闭项目
	 * @param proId
	 * @return
	 */
	public boolean closeProject(String proId);
	
	/**
	 * 通过id得到项目
	 * @param epsId
	 * @return
	 */
	public List<EpsForPortDto> findProjects(String epsId);
	
	/**
	 * 通过项目id得到项目下的用户信息
	 * @param proId
	 * @return
	 */
	public List<ProjectUserRoleDto> getProjectUserByProjectId(String proId);
	
	/**
	 * 为项目分配人物角色
	 * @param resourceList
	 * @param roleList
	 * @param projectId
	 */
	public int addUserForProject(List<PmResourceDto> resourceList,List<SysRoleDto> roleList,String projectId);
	
	/**
	 * 删除用户在项目中的信息
	 */
	public int deleteProjectUser(List<ProjectUserRoleDto> userList);
	
	/**
	 * 更改项目下用户的角色
	 * @param userList
	 * @param roleList
	 * @return
	 */
	public int updateUsersRole(List<ProjectUserRoleDto> userList,List<SysRoleDto> roleList);
	
	/**
	 * 获取项目下的工作分解结构和里程碑
	 * @param projectId
	 * @return
	 */
	public List<EpsForPortDto> getProjectContents(String projectId, List<EpsForPortDto> list);
	
	/**
	 * 为首页显示的项目信息
	 * @return
	 */
	public String querryProjectsForDesktopByUserId();
	
	/**
	 * 通过用户的tenant_id获取用户信息
	 * @param name
	 * @return
	 */
	public List<SysUserDto> getAllUserByTenantId(String name);

	public boolean addProject(ProjectTable dto, List<FieldDto> list);

	public ProjectTable loadProjectTableById(String id);

	public boolean updateProject(ProjectTable dto, List<FieldDto> list, List<FieldDto> deleteList);

	public List<FieldDto> getAllFieldByProjectId(String id);

}
