/*
 * Serves the system permission and role functions by delegating to a SysDaoImpl, and adds logic
 * only around the menu tree. getMenuTree loads menus, marks those granted to a permission and
 * links them into a parent-child tree. updatePermission walks such a tree back into a flat list of
 * selected menus before saving.
 */
package com.ixvavex.pm.admin.role.service.impl;

import com.ixvavex.pm.admin.role.dao.SysDao;
import com.ixvavex.pm.admin.role.dao.impl.SysDaoImpl;
import com.ixvavex.pm.admin.role.dto.MyRoleDto;
import com.ixvavex.pm.admin.role.dto.SysMenuDto;
import com.ixvavex.pm.admin.role.dto.SysPermissionDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.admin.role.service.SysService;
import com.ixvavex.pm.basedao.BaseDAO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 说明：系统服务层实现类
 */
public class SysServiceImpl extends BaseDAO implements SysService {

	/**
	 * Each service object has one DAO instance, and every method routes through it.
	 */
	private SysDao dao = new SysDaoImpl();
	@Override
	public List<SysMenuDto> getMenuTree(String permissionId) {
		// The true call supplies the top-level nodes that are returned; the false call supplies
		// the pool that children are searched in.
		List<SysMenuDto> rootList = dao.getMenuTree(true);
		List<SysMenuDto> sysMenuList = dao.getMenuTree(false);
		// Menus whose id is in this set get isSelected true; the others keep whatever flag the DAO
		// gave them.
		HashSet<String> menuIdlist = dao.getMenuIdByPermissionId(permissionId);
		for(SysMenuDto temp : rootList){
			if(menuIdlist.contains(temp.getId()))
				temp.setIsSelected(true);
		}
		for(SysMenuDto temp : sysMenuList){
			if(menuIdlist.contains(temp.getId())){
				temp.setIsSelected(true);
			}
		}
		for(int i = 0;i<rootList.size();i++){
			initMenuTreeChildren(rootList.get(i),sysMenuList);
		}
		return rootList;
	}
	/**
	 * Scans the whole list for nodes whose parent id equals root's id and recurses into each one,
	 * so depth is unbounded. Parent links must not form a cycle, and every listed node needs a
	 * non-null parent id.
	 */
	private  void initMenuTreeChildren(SysMenuDto root,List<SysMenuDto> list){
		List<SysMenuDto> children = new ArrayList<SysMenuDto>();
		for(int i = 0;i<list.size();i++){
			SysMenuDto tempObj = list.get(i);
			if(tempObj.getParentId().equals(root.getId())){
				children.add(tempObj);
				initMenuTreeChildren(tempObj, list);
			}
		}
		// Leaves keep their previous children value instead of getting an empty list.
		if(children.size()>0)
			root.setChildren(children);
	}
	@Override
	public String addPermission(SysPermissionDto sysPermission) {
		return dao.addPermission(sysPermission);
	}
	@Override
	public List<SysPermissionDto> listAllSysPermission() {
		return dao.listAllSysPermission();
	}
	@Override
	public Boolean updatePermission(SysPermissionDto sysPermission,List<SysMenuDto> menuList) {
		// Example: A is selected, its child B is unselected, and B's child C is selected; the
		// result is [A, C]. Only this flat selection reaches the DAO.
		List<SysMenuDto> selectMenuList = new ArrayList<SysMenuDto>();
		orderPermissionTree(menuList,selectMenuList);
		sysPermission.setMenuList(selectMenuList);
		return dao.updatePermission(sysPermission);
	}
	/**
	 * Pre-order walk. Children of unselected nodes are still visited, and a null or empty level
	 * ends that branch.
	 */
	private void orderPermissionTree(List<SysMenuDto> menuList,List<SysMenuDto> selectMenuList){
		if(menuList == null || menuList.size() <= 0)
			return;
		for(SysMenuDto temp : menuList){
			if(temp.getIsSelected())
				selectMenuList.add(temp);
			orderPermissionTree(temp.getChildren(), selectMenuList);
		}
	}

	@Override
	public List<SysRoleDto> listAllRole() {
		return dao.listAllRole();
	}
	@Override
	public String addRole(SysRoleDto sysRole) {
		return dao.addRole(sysRole);
	}
	@Override
	public String updateRole(SysRoleDto sysRole) {
		return dao.updateRole(sysRole);
	}
	@Override
	public Boolean deletePermissionById(String permissionId) {
		return dao.deletePermissionById(permissionId);
	}
	@Override
	public Boolean deleteRoleById(String roleId) {
		return dao.deleteRoleById(roleId);
	}
	@Override
	public boolean checkPermissionCodeOrName(SysPermissionDto dto) {
		return dao.checkPermissionCodeOrName(dto);
	}
	@Override
	public List<MyRoleDto> listUserRole(String userId) {
		return dao.listUserRole(userId);
	}

}
