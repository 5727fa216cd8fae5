/*
 * Department row exposed through the Department interface. Its fields are filled from outside and
 * only read here, except children, which grows one node at a time to build a tree.
 */
package com.ixvavex.model;

import com.ixvavex.outer.model.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门表
 */
public class DepartmentTable implements Department {

	private String id;

	private String departmentName;

	private String parentId;

	private Integer orderIndex;

	private String depLevel;

	private List<Department> children = new ArrayList<Department>();

	private List<UserTable> users;

	public String getId() {
		return id;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getParentId() {
		return parentId;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public String getDepLevel() {
		return depLevel;
	}

	public List<Department> getChildren() {
		return children;
	}

	/**
	 * Appends one node instead of replacing the list, so repeated calls with the same department
	 * add it again.
	 */
	public void setChildren(Department department) {
		children.add(department);
	}

	public List<UserTable> getUsers() {
		return users;
	}
}
