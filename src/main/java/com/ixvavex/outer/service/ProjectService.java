/*
 * Contract for project management: paged and tree listings, per-project role and user assignments,
 * syncing, and creating, updating and deleting projects. Queries take a loose String-to-Object
 * parameter map whose keys are left to the implementation.
 */
package com.ixvavex.outer.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.ProjectRoleUser;
import com.ixvavex.model.ProjectTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public interface ProjectService {
	
	PageInfo<ProjectTable> listProject(PageInfo<ProjectTable> page, Map<String, Object> param);
	
	List<ProjectRoleUser> listProjectRoleUser(Map<String, Object> param);
	
	/**
	 * Assigns every id in userIds to the one project and role pair.
	 */
	void addProjectRoleUser(String projectId, String roleId, String[] userIds);
	
	void deleteProjectRoleUser(String projectId, String roleId);
	
	void syncProject(String departmentId);
	
	void syncProjectList(String url);

	JSONObject listAllProjectTree(Map<String, Object> param);

	List<ProjectTable> listAllProjectForSelect(String depId, String roleKey);

	void saveProjectUser(String[] userIds, String projectId);

	void deleteProjectUser(String[] userId, String departId);

	/**
	 * Takes the same values as addProject, with the id of the project to change in front.
	 */
	void updateProject(String id, String projectName, String projectCode, String projectType, String moudule,
			String departId, String pLeader, Date startTime, Date endTime, String remark);

	void addProject(String projectName, String projectCode, String projectType, String moudule, String departId,
			String pLeader, Date startTime, Date endTime, String remark);

	void deleteProject(String id);
	
}
