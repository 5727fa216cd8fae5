/*
 * Describes one permission together with the menus it covers through menuList. It is Serializable
 * and nests SysMenuDto, which is also Serializable, so the whole menu tree is written out with the
 * permission.
 */
package com.ixvavex.pm.admin.role.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 权限
 */
public class SysPermissionDto implements Serializable {

	/**
	 * Fixed at 1L so the runtime does not derive an id from the class shape. Adding a field still
	 * lets old streams be read, with the new field left at its default.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String code;
	private String description;
	/**
	 * canDelete and isManager are ints that read 0 when never set, so 0 cannot be told apart from
	 * unset.
	 */
	private int canDelete;
	private int isManager;
	/**
	 * newId is kept apart from id and is not derived from it.
	 */
	private String newId;
	private List<SysMenuDto> menuList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(int canDelete) {
		this.canDelete = canDelete;
	}

	public int getIsManager() {
		return isManager;
	}

	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public List<SysMenuDto> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<SysMenuDto> menuList) {
		this.menuList = menuList;
	}
}
