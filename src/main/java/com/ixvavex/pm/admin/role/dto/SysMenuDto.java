/*
 * Describes one menu entry that can hold child entries of the same type, forming a tree that is
 * serialized along with it. The selection flag defaults to false, and children stays null until
 * set.
 */
package com.ixvavex.pm.admin.role.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单
 */
public class SysMenuDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String code;
	private String parentId;
	/**
	 * The boolean uses getIsSelected and setIsSelected, so its bean property is isSelected rather
	 * than selected.
	 */
	private boolean isSelected;
	/**
	 * For Java serialization to succeed, the list given to setChildren must itself be
	 * serializable, as ArrayList is.
	 */
	private List<SysMenuDto> children;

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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public List<SysMenuDto> getChildren() {
		return children;
	}

	public void setChildren(List<SysMenuDto> children) {
		this.children = children;
	}
}
