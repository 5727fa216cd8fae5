/*
 * Models a funding source as a tree node with a name, description, parent id and tenant. Children
 * come in through setChildren, or through addChild, which creates the list on first use.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金来源
 */
public class PmFundingSourcesDto {

	private String id;
	private String name;
	private String description;
	private String parent_id;
	private String tenant_id;
	/**
	 * Stays null for a leaf unless a child was added or set, so readers must check for null.
	 */
	private List<PmFundingSourcesDto> children;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public List<PmFundingSourcesDto> getChildren() {
		return children;
	}

	public void setChildren(List<PmFundingSourcesDto> children) {
		this.children = children;
	}

	/**
	 * Appends without checking for duplicates, or that the child's parent_id matches this id.
	 */
	public void addChild(PmFundingSourcesDto child) {
		if (children == null) {
			children = new ArrayList<PmFundingSourcesDto>();
		}
		children.add(child);
	}
}
