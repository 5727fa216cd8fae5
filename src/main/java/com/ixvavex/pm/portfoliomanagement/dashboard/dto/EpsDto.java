/*
 * One node of an EPS tree: id, name, type, parent id, resource id, expected start and end, and a
 * list of child nodes of the same type. No method here links a child's parentId to the node whose
 * children list holds it.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.util.Date;
import java.util.List;

/**
 * EPS 节点
 */
public class EpsDto {

	private String id;
	private String name;
	private String type;
	private String parentId;
	private String resourceId;
	private Date expectStart;
	private Date expectEnd;
	/**
	 * Reads null until set, and the list given to setChildren is kept itself, not copied.
	 */
	private List<EpsDto> children;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public Date getExpectStart() {
		return expectStart;
	}

	public void setExpectStart(Date expectStart) {
		this.expectStart = expectStart;
	}

	public Date getExpectEnd() {
		return expectEnd;
	}

	public void setExpectEnd(Date expectEnd) {
		this.expectEnd = expectEnd;
	}

	public List<EpsDto> getChildren() {
		return children;
	}

	public void setChildren(List<EpsDto> children) {
		this.children = children;
	}
}
