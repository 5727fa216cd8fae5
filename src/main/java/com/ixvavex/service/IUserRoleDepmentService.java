/*
 * Declares lookups linking users, roles, departments and projects: configured user roles, users of
 * a project or department, departments of a user, projects as JSON, and users offered for
 * selection when configuring a process.
 */
package com.ixvavex.service;

import com.ixvavex.model.DepartmentTable;
import com.ixvavex.outer.model.User;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public interface IUserRoleDepmentService {

	JSONArray queryConfigUserRole(String userName,String flag);

	JSONArray queryConfigUserByProject(String projectId);

	List<User> queryUsRoDepById(Map<String, Object> queryParam);

	List<DepartmentTable> queryDepartmentByUsId(Map<String, Object> queryParam);

	JSONArray queryAllProjectToJson(String projectId);

	JSONObject queryProjectByUserIdToJson(String userId,String isCreator);

	List<User> queryUserInfoBydepId(String depId);

	JSONArray getUserForSelectConfig(String processKey,String userId, String projectId, String userName);

}
