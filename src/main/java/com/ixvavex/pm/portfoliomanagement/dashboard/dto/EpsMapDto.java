/*
 * Holds an id, a name and a list of project id strings with plain accessors; the list is stored by
 * reference and reads null until set.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.util.List;

/**
 * EPS 与其下项目
 */
public class EpsMapDto {

	private String id;
	private String epsName;
	private List<String> childrenProjectIdList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEpsName() {
		return epsName;
	}

	public void setEpsName(String epsName) {
		this.epsName = epsName;
	}

	public List<String> getChildrenProjectIdList() {
		return childrenProjectIdList;
	}

	public void setChildrenProjectIdList(List<String> childrenProjectIdList) {
		this.childrenProjectIdList = childrenProjectIdList;
	}
}
