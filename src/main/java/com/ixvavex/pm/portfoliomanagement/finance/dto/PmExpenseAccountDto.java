/*
 * Represents one expense account as a tree node, holding a code, name, description, parent id,
 * sequence and tenant, with children added through addChild or setChildren. The caller fills both
 * the tree links and parent_id, and nothing here checks that they agree.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用科目
 */
public class PmExpenseAccountDto {

	private String id;
	private String oldId;
	private String code;
	private String name;
	private String description;
	private String parent_id;
	/**
	 * Sequence is a String, so any sort on it compares text: for example, "10" comes before "9".
	 */
	private String sequence;
	private String tenant_id;
	/**
	 * Null until the first addChild call or setter call, so an account with no children may report
	 * null rather than an empty list.
	 */
	private List<PmExpenseAccountDto> children;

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

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public List<PmExpenseAccountDto> getChildren() {
		return children;
	}

	public void setChildren(List<PmExpenseAccountDto> children) {
		this.children = children;
	}

	/**
	 * Creates the list lazily on first use, then appends; it accepts duplicates and null children
	 * as given.
	 */
	public void addChild(PmExpenseAccountDto child) {
		if (children == null) {
			children = new ArrayList<PmExpenseAccountDto>();
		}
		children.add(child);
	}
}
