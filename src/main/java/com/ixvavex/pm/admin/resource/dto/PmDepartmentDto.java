/*
 * Department tree node with contact fields. Its children can be set as a whole list or grown one
 * node at a time through addChild, which creates the list on first use.
 */
package com.ixvavex.pm.admin.resource.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门
 */
public class PmDepartmentDto {

	private String id;
	private String oldId;
	private String code;
	private String departName;
	private String parentId;
	private String fax;
	private String address;
	private String workPhone;
	private String comment;
	private String resourceName;
	/**
	 * Starts null, so getChildren returns null for a node that has had neither setChildren nor
	 * addChild called; callers should check before iterating.
	 */
	private List<PmDepartmentDto> children;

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

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public List<PmDepartmentDto> getChildren() {
		return children;
	}

	/**
	 * Stores the given list itself, so later addChild calls also append to the caller's list, and
	 * passing null returns the node to the lazy state.
	 */
	public void setChildren(List<PmDepartmentDto> children) {
		this.children = children;
	}

	/**
	 * Creates an ArrayList before the first add; for example, a fresh node given two addChild
	 * calls ends with a two-element list. Duplicates and null are appended as given.
	 */
	public void addChild(PmDepartmentDto child) {
		if (children == null) {
			children = new ArrayList<PmDepartmentDto>();
		}
		children.add(child);
	}
}
