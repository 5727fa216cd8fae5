/*
 * Role directory node with an id, name, key and parent link, plus a list of Role objects. status
 * and roles have only getters, so this class never sets them, and roles stays null unless it is
 * filled from outside.
 */
package com.ixvavex.model;

import com.ixvavex.outer.model.Role;

import java.util.List;

/**
 * 角色目录：parentId 为 root 的是顶级目录
 */
public class RoleCatalog {

	private String id;

	private String catalogName;

	private String catalogKey;

	private String status;

	private String parentId;

	private List<Role> roles;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getCatalogKey() {
		return catalogKey;
	}

	public void setCatalogKey(String catalogKey) {
		this.catalogKey = catalogKey;
	}

	public String getStatus() {
		return status;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<Role> getRoles() {
		return roles;
	}
}
