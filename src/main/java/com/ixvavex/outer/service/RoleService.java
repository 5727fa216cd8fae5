/*
 * Contract for role management: listing roles as a flat list, as a page or as JSON trees, editing
 * roles and their catalog tree, and mapping users to a role.
 */
package com.ixvavex.outer.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.RoleCatalog;
import com.ixvavex.outer.model.Role;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public interface RoleService {
	
	List<Role> listAllRoles();
	
	PageInfo<Role> listRoles(PageInfo<Role> page, Map<String, Object> param);
	
	void addRole(String roleKey, String roleName, String type, String catalog);
	
	void upateRole(String id, String roleKey, String roleName, String type, String catalog);
	
	void deleteRole(String roleId);

	List<Role> querySpecialRole(List<String> roleCodeVos);

	List<Role> queryRoleByName(String roleName);
	
	JSONObject getRoleTree(PageInfo<Role> page, Map<String, Object> param);

	void addOrUpdateCatalog(RoleCatalog roleCatalog);

	JSONArray getCatalogTree(String parentId);

	/**
	 * Unlike the other role methods, this method and the two below declare a checked Exception
	 * that callers must handle or rethrow.
	 */
	void deleteRoleCatalog(String id) throws Exception;

	JSONArray getUserTreeOfRoleMapping(String roleId) throws Exception;

	/**
	 * userIds arrives as one String, not as a list.
	 */
	void saveUserMapping(String roleId, String userIds) throws Exception;

	JSONArray listAllRolesTree();

}
