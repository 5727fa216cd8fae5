/*
 * Tree node of the enterprise project structure. Each node keeps its parent id and may hold a
 * child list and the users attached to it; both lists are set whole by their setters.
 */
package com.ixvavex.pm.admin.eps.dto;

import java.util.List;

import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

/**
 * 企业项目结构（EPS）节点
 */
public class SysEpsDto {

	private String id;
	/**
	 * Kept beside id so a node can carry a second identifier; nothing in this class links the two.
	 */
	private String oldId;
	private String code;
	private String name;
	private String parentId;
	/**
	 * Null until setChildren is called, because there is no add helper here.
	 */
	private List<SysEpsDto> children;
	private List<SysUserDto> userList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOldId() {
		return oldId;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<SysEpsDto> getChildren() {
		return children;
	}

	public void setChildren(List<SysEpsDto> children) {
		this.children = children;
	}

	public List<SysUserDto> getUserList() {
		return userList;
	}

	public void setUserList(List<SysUserDto> userList) {
		this.userList = userList;
	}
}
