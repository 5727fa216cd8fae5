/*
 * Declares the data access used for project management: reading the EPS tree and projects,
 * deleting, closing and changing project status, and managing project members and roles. It also
 * covers adding and updating projects with custom fields, and reading counters and milestone
 * lists. Methods that take a Connection work on one the caller passes in, so the caller owns
 * opening and closing it.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.dao;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.FieldDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.ProjectUserRoleDto;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * 项目管理数据访问接口
 */
public interface ProjectManageDao {

	public List<String> getEpsByUserId();
	
	public List<EpsForPortDto> getAllEps(Connection conn, List<String> proFlagList);
	
	public List<EpsForPortDto> getProjectsByUserId();
	
	public int deleteProjectById(String proId);
	
	public int canDeleteProject(String proId);
	
	public int closeProject(String proId);
	
	public List<EpsForPortDto> findProjects(String epsId);
	
	/**
	 * Member writes take ProjectUserRoleDto lists, unlike the resource and role lists the action
	 * layer accepts.
	 */
	public int addUserForProject(List<ProjectUserRoleDto> userList);
	
	public List<ProjectUserRoleDto> getProjectUserByProjectId(String proId);
	
	public int deleteProjectUser(List<ProjectUserRoleDto> userList);
	
	public int updateUsersRole(List<ProjectUserRoleDto> userList, List<ProjectUserRoleDto> roleList);
	
	/**
	 * Returns a map keyed by string whose values are lists of EpsForPortDto, taking the project
	 * list, a connection and the same flag list as getAllEps.
	 */
	public Map<String, List<EpsForPortDto>> getWbsOrMilesList(List<EpsForPortDto> list, Connection conn, List<String> proFlagList);
	
	public List<EpsForPortDto> getMytaskByprojectId(List<EpsForPortDto> list);
	
	public Map<String, String> getUserByProject(Connection conn);

	// 获取租户下的所有用户
	public List<SysUserDto> getAllUserByTenantId(String name);
	
	/**
	 * addProject, getProjectNum and getTenantProjectNum declare throws Exception, so callers must
	 * catch or rethrow it.
	 */
	public boolean addProject(ProjectTable dto, Connection conn, List<FieldDto> list) throws Exception;//添加项目
	
	public ProjectTable loadProjectTableById(String id);
	
	public boolean updateProject(ProjectTable dto, List<FieldDto> list, List<FieldDto> deleteList);
	
	public Integer getProjectNum(Connection conn) throws Exception;//获取项目总数
	
	public Integer getTenantProjectNum(Connection conn) throws Exception;
	
	public List<FieldDto> getAllFieldByProjectId(String id);
	
	public void changeProjectStatus(Connection conn, String proId, String proFlag);
	
	public Map<String, EpsForPortDto> getProjectAct(Connection conn);
	
	public Map<String, EpsForPortDto> getProjectExp(Connection conn);

	public List<EpsForPortDto> getMilestoneList(String projectId);

	public int updateProjectNum(Connection conn);

	public Integer getProjectId(Connection conn);

	public boolean judgeProjectCode(Connection conn, String code);

	public String getManagerId(Connection conn);

}
