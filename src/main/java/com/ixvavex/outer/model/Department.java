/*
 * Read-only view of a department tree node: id, name, parent id, ordering, level and children.
 */
package com.ixvavex.outer.model;

import java.util.List;

public interface Department {

	String getId();
	
	String getDepartmentName();
	
	String getParentId();
	
	Integer getOrderIndex();
	
	String getDepLevel();
	
	List<Department> getChildren();
	
	void setChildren(Department department);
}
