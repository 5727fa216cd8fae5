/*
 * Serves role and role-catalog operations over three DAOs and turns their rows into the lists,
 * pages and JSON trees that the RoleService contract returns. Role add, update and delete pass
 * straight to the role DAO, and a UUID is generated on insert. The catalog tree methods all feed
 * catalog rows into wrapTree, which picks a node format by flag and links nodes to their parents
 * in two passes. The user-mapping pair works together: the first builds a department and user tree
 * with the role's current users checked, and the second replaces that role's user links with the
 * checked user nodes sent back.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.exception.CataLogNoFindExceptionHandler;
import com.ixvavex.common.util.UUIDUtil;
import com.ixvavex.dao.IRoleCatalogDao;
import com.ixvavex.dao.IRoleTableDao;
import com.ixvavex.dao.IUserTableDao;
import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.RoleCatalog;
import com.ixvavex.model.RoleTable;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.UserRoleRelation;
import com.ixvavex.outer.service.RoleService;
import com.ixvavex.service.AbstractBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class RoleTableServiceImpl extends AbstractBaseService implements RoleService  {
	
	@Resource
	private IRoleTableDao roleTableDao;
	
	@Resource
	private IUserTableDao userDao;
	
	@Resource
	private IRoleCatalogDao roleCatalogDao;

	@Override
	public List<Role> listAllRoles() {
		// A null or empty DAO result gives an empty list, never null, and the copy widens the
		// RoleTable rows to the Role element type.
		List<RoleTable> roleTables = roleTableDao.findRoleList();
		List<Role> list = new ArrayList<Role>();
    	if(CollectionUtils.isNotEmpty(roleTables)){
    		list.addAll(roleTables);
    	}
    	return list;
	}
	
	@Override
	public PageInfo<Role> listRoles(PageInfo<Role> pageInfo, Map<String, Object> sParam) {
		// The rows come from the window and sort set in pageInfo, but the count uses only sParam,
		// so countRows is the full match total rather than the page length; the same pageInfo
		// object is filled and returned.
		List<RoleTable> roleTables = roleTableDao.queryPageData(pageInfo.getStart(), pageInfo.getPageSize(), pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		long count = roleTableDao.queryRowCount(sParam);
		List<Role> list = new ArrayList<Role>();
    	if(CollectionUtils.isNotEmpty(roleTables)){
    		list.addAll(roleTables);
    	}
    	pageInfo.setData(list);
    	pageInfo.setCountRows(count);
    	return pageInfo;
	}
	
	@Override
	public void addRole(String roleName, String roleKey ,String type,String catalogParentId){
		// Each new role gets a fresh id here, so callers never supply one.
		String roleId = UUIDUtil.uuid();
		roleTableDao.addRole(roleId, roleName, roleKey,type,catalogParentId);
	}

	@Override
	public void upateRole(String roleId, String roleName, String roleKey,String type,String catalogParentId){
		
		roleTableDao.updateRole(roleId, roleName, roleKey,type,catalogParentId);
	}

	@Override
	public void deleteRole(String roleId){
		
		roleTableDao.deleteRole(roleId);
	}

	@Override
	public List<Role> querySpecialRole(List<String> roleIds) {
		// Uses the same null-to-empty copy as listAllRoles.
		List<RoleTable> roleTables = roleTableDao.querySpecialRole(roleIds);
		List<Role> list = new ArrayList<Role>();
    	if(CollectionUtils.isNotEmpty(roleTables)){
    		list.addAll(roleTables);
    	}
    	return list;
	}

	@Override
	public List<Role> queryRoleByName(String roname) {
		List<RoleTable> roleTables = roleTableDao.queryRoleByName(roname);
		List<Role> list = new ArrayList<Role>();
    	if(CollectionUtils.isNotEmpty(roleTables)){
    		list.addAll(roleTables);
    	}
    	return list;
	}

	/**
	 * 对于内联树，从数据库获得
	 * 1.获得所有节点
	 * 2.以parent_id为键 形成者颗树
	 * 3.封装为json类型 供前台使用
	 */
	@Override
	public JSONObject getRoleTree(PageInfo<Role> pageInfo, Map<String, Object> sParam){
		JSONObject returnObj = new JSONObject();
		
		// Paging applies to catalogs. A child catalog whose parent is on another page and whose
		// parentId is not "root" is left out of rows, while total still counts it.
		List<RoleCatalog> pageDatas = roleCatalogDao.queryPageData(pageInfo.getStart(), pageInfo.getPageSize(), pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		long total = roleCatalogDao.queryRowCount(sParam);
		JSONArray json = new JSONArray();
		// Flag 0 builds treegrid nodes that carry the catalog's roles as children.
		json = wrapTree(pageDatas,0);
		returnObj.put("total", total);
		returnObj.put("rows", json);
		return returnObj;
	}

	/**
	 * 对于权限树，从数据库获得
	 * 获得树的方式与目录页面相同，这里可以复用
	 * 1.获得所有节点
	 * 2.以parent_id为键 形成者颗树
	 * 3.封装为json类型 供前台使用
	 */
	@Override
	public JSONArray listAllRolesTree() {
		Map params = new HashMap();
		// Reads every catalog with its roles, with no ordering column or direction.
		List<RoleCatalog> pageDatas = roleCatalogDao.queryPageData(0, Integer.MAX_VALUE, "", "", params);
		// Flag 2 yields nodes whose attributes.nodeType is "catalog" or "role", so the two kinds
		// can be told apart in the JSON.
		return wrapTree(pageDatas,2);
	}
	
	/**
	 * 将树形所需要的数据封装为json(treegrid ,combotree ,powerTree)
	 * 为了复用，有分支
	 */
	private JSONArray wrapTree(List<RoleCatalog> pageDatas,int flag){
		// Maps each catalog id to its node, so the second pass can find a parent whatever the row
		// order.
		Map<String,Map> treeObj = new HashMap<String, Map>();
		Map<String,Object> jsb = null;
		Map<String,Object> children = null;
		Map<String,Object> parentObj = null;
		List<Map<String,Object>> rootNode = new ArrayList<Map<String,Object>>();
		//第一次创建
		//未关联父亲
		for(RoleCatalog catalog : pageDatas){
			// Flags 0 and 2 also turn the catalog's roles into leaf children; flag 1 gives every
			// catalog an empty children list.
			switch (flag) {
				case 0:jsb = warpObj2Treegrid(catalog); break;//目录树
				case 1:jsb = warpObj2combotree(catalog); break;//目录combotree
				case 2:jsb = warpObj2tree(catalog); break;//权限树
			}
			List<Map<String,Object>> childrens = new ArrayList<Map<String,Object>>();
			if (catalog.getRoles() != null && flag != 1){
				for (Role r : catalog.getRoles()){
					switch (flag) {
						case 0:children = warpObj2Treegrid(r); break;//目录树
						case 2:children = warpObj2tree(r); break;//权限树
					}
					childrens.add(children);
				}
			}
			// Roles go in first, so sub-catalogs appended in the second pass follow them in
			// children.
			jsb.put("children", childrens);
			treeObj.put(catalog.getId(), jsb);
		}
		//第二次关联父亲
		for(RoleCatalog obj : pageDatas){
			jsb = treeObj.get(obj.getId());
			//父节点存在时挂到父节点下
			if(treeObj.containsKey(obj.getParentId())){
				parentObj = treeObj.get(obj.getParentId());
				List<Map<String,Object>> childrens = null;
				if(parentObj.containsKey("children")){
					childrens = ((List<Map<String,Object>>)parentObj.get("children"));
				}else{
					childrens = new ArrayList<Map<String,Object>>();
				}
				childrens.add(jsb);
				parentObj.put("children", childrens);
			}
			if("root".equals(obj.getParentId())){
				rootNode.add(jsb);
			}
		}
		// Child lists are shared references, so nodes attached after their parent entered rootNode
		// still appear in the serialized result.
		return JSONArray.fromObject(rootNode);
	}
	
	@Override
	public void addOrUpdateCatalog(RoleCatalog catalog) {
		// A null or empty id means insert. The new UUID is set on the caller's own catalog object,
		// so the caller can read it after the call.
		if(StringUtils.isEmpty(catalog.getId())){
			catalog.setId(UUIDUtil.uuid());
			roleCatalogDao.addRoleCataLog(catalog);
		}else{
			roleCatalogDao.updateRoleCatalog(catalog);
		}
	}
	
	/**
	 * 目录树
	 */
	private Map<String,Object> warpObj2Treegrid(RoleCatalog catalog){
		Map<String,Object> jsb = new HashMap<String, Object>();
		jsb.put("key", catalog.getId());
		jsb.put("roleName", catalog.getCatalogName());
		jsb.put("roleKey", catalog.getCatalogKey());
		jsb.put("status", catalog.getStatus());
		jsb.put("parentId", catalog.getParentId());
		// Catalog rows are always marked hasLeaf and start closed, and their type is blank, while
		// role rows carry the role's own type.
		jsb.put("hasLeaf", true);
		jsb.put("state", "closed");
		jsb.put("type", "");
		return jsb;
	}
	
	/**
	 * 目录树->角色
	 */
	private Map<String,Object> warpObj2Treegrid(Role r){
		// Role rows get no state, parentId or children keys.
		Map<String,Object> jsb = new HashMap<String, Object>();
		jsb.put("key", r.getId());
		jsb.put("roleName", r.getRoleName());
		jsb.put("roleKey", r.getRoleKey());
		jsb.put("status", r.getStatus());
		jsb.put("type", r.getType());
		return jsb;
	}
	
	/**
	 * 目录comboTree
	 */
	private Map<String,Object> warpObj2combotree(RoleCatalog catalog){
		Map<String,Object> tempObj = new HashMap<String, Object>();
		tempObj.put("id", catalog.getId());
		tempObj.put("text", catalog.getCatalogName());
		tempObj.put("hasLeaf", true);
		tempObj.put("state", "closed");
		// Only catalogs directly under "root" start open.
		if("root".equals(catalog.getParentId())){
			tempObj.put("state", "open");
		}
		return tempObj;
	}
	
	/**
	 * 权限树->目录
	 */
	private Map<String,Object> warpObj2tree(RoleCatalog catalog){
		Map<String,Object> tempObj = new HashMap<String, Object>();
		JSONObject attr = new JSONObject();
		tempObj.put("id", catalog.getId());
		tempObj.put("text", catalog.getCatalogName());
		tempObj.put("state", "closed");
		if("root".equals(catalog.getParentId())){
			tempObj.put("state", "open");
		}
		attr.put("nodeType", "catalog");
		tempObj.put("attributes", attr);
		return tempObj;
	}
	
	/**
	 * 权限树 -> 角色
	 */
	private Map<String,Object> warpObj2tree(Role r){
		Map<String,Object> tempObj = new HashMap<String, Object>();
		JSONObject attr = new JSONObject();
		tempObj.put("id", r.getId());
		tempObj.put("text", r.getRoleName());
		attr.put("nodeType", "role");
		tempObj.put("attributes", attr);
		return tempObj;
	}

	@Override
	public JSONArray getCatalogTree(String id) {
		List<RoleCatalog> catalogList = null;
		// With a non-empty id, the DAO picks catalogs from the ids that getChildrenIds(id)
		// returns; otherwise every catalog is loaded. Flag 1 then gives id/text nodes without
		// roles.
		if(id != null && !"".equals(id)){
			catalogList = roleCatalogDao.findRoleCatalogButNoChilrend(roleCatalogDao.getChildrenIds(id));
		}else{
			catalogList = roleCatalogDao.findRoleCatalogList();
		}
		return JSONArray.fromObject(wrapTree(catalogList,1));
	}

	@Override
	public void deleteRoleCatalog(String catalogId) throws Exception {
		// A missing catalog does not stop the delete. Only attached roles or child catalogs stop
		// it, each raising CataLogNoFindExceptionHandler before anything is removed.
		RoleCatalog catalog = roleCatalogDao.findRoleCatalogById(catalogId);
		if (catalog != null && catalog.getRoles() != null && catalog.getRoles().size() > 0){//如果权限目录中存在角色,不能删除
			throw new CataLogNoFindExceptionHandler();
		}
		List<RoleCatalog> childrens = roleCatalogDao.findRoleCatalogChildrensById(catalogId);
		if (childrens != null && childrens.size() > 0){//如果下面存在子目录,则不让删除
			throw new CataLogNoFindExceptionHandler();
		}
		roleCatalogDao.deleteRoleCatalog(catalogId);
	}

	@Override
	public JSONArray getUserTreeOfRoleMapping(String id) throws Exception {
		List<Map<String,Object>> rootNode = new ArrayList<Map<String,Object>>();
		Map<String,Map<String,Object>> mappingRalation = new HashMap<String,Map<String,Object>>();
		// Used as a set: only its keys, the ids of users who hold role id, are read.
		Map<String,Object> privilegeUsers = new HashMap<String,Object>();
		//找出所有部门及其用户
		List<DepartmentTable> Departments = userDao.queryAllOrganizationCascadeUser();
		List<UserTable> users = userDao.queryUserByRoleId(id);
		for(UserTable u:users){
			privilegeUsers.put(u.getId(), "");
		}
		//遍历部门
		for(DepartmentTable d : Departments){
			Map<String,Object> tempObj = new HashMap<String,Object>();
			tempObj.put("id", d.getId());
			tempObj.put("text", d.getDepartmentName());
			JSONObject attr = new JSONObject();
			attr.put("nodeType", "d");
			tempObj.put("attributes", attr);
			tempObj.put("state", "closed");
			//是否为根部门
			if("0".equals(d.getParentId())){
				rootNode.add(tempObj);
				tempObj.put("state", "open");
			}
			//保存映射关系
			mappingRalation.put(d.getId(), tempObj);
			
			//将此部门下的用户封装为子节点
			List<Map<String,Object>> childrens = new ArrayList<Map<String,Object>>();
			// Each user becomes a leaf with nodeType "u", checked only when the user already holds
			// the role.
			for(UserTable u : d.getUsers()){
				Map<String,Object> children = new HashMap<String,Object>();
				children.put("id", u.getId());
				children.put("text", u.getRealName());
				attr = new JSONObject();
				attr.put("nodeType", "u");
				children.put("attributes", attr);
				//用户是否已拥有该角色
				if(privilegeUsers.containsKey(u.getId())){
					children.put("checked", true);
				}
				childrens.add(children);
			}
			tempObj.put("children", childrens);
		}
		//重新建立映射关系
		for(DepartmentTable d : Departments){
			// Departments are appended after the users in their parent's children. A department
			// whose parent is neither "0" nor loaded cannot be reached from any root.
			if(mappingRalation.containsKey(d.getParentId())){
				Map<String,Object> parent = mappingRalation.get(d.getParentId());
				Map<String,Object> tempObj = mappingRalation.get(d.getId());
				List<Map<String,Object>> childrens = null;
				if(parent.containsKey("children")){
					childrens = (List<Map<String,Object>>)parent.get("children");
				}else{
					childrens = new ArrayList<Map<String,Object>>();
				}
				childrens.add(tempObj);
			}
		}
		
		return JSONArray.fromObject(rootNode);
	}

	@Override
	public void saveUserMapping(String nodes, String roleId) throws Exception {
		// All current links for the role are removed first, so the posted nodes replace the set;
		// posting no user nodes leaves the role with no users.
		userDao.deleteUserRoleRalationByRoleId(roleId);
		JSONArray nodeArray = JSONArray.fromObject(nodes);
		List<UserRoleRelation> links = new ArrayList<UserRoleRelation>();
		for(int i=0;i<nodeArray.size();i++){
			JSONObject tempObj = (JSONObject)(nodeArray.get(i));
			if(tempObj.containsKey("attributes")){
				JSONObject tempObj2 = (JSONObject)(tempObj.get("attributes"));
				// Department nodes (nodeType "d") and nodes without attributes are skipped, and
				// any other node's id becomes a user link, so a user sent twice gets two links.
				if(tempObj2 != null && !"d".equals(tempObj2.getString("nodeType"))){
					UserRoleRelation link = new UserRoleRelation();
					link.setId(UUIDUtil.uuid());
					link.setRoleId(roleId);
					link.setUserId(tempObj.getString("id"));
					links.add(link);
				}
			}
		}
		// addUserRole is called only when there is at least one link to insert.
		if(links.size() > 0){
			userDao.addUserRole(links);
		}
	}
}
