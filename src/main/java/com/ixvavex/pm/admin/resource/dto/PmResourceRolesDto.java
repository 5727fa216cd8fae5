/*
 * Represents a resource role that can sit in a tree: parent_id names a parent by id as text, while
 * children holds the actual child objects. A tree is built either by calling addChild on each
 * parent, which creates the child list on first use, or by handing a ready list to setChildren.
 * Nothing links the two forms, so an added child keeps whatever parent_id it had, and no check
 * stops cycles or repeats.
 */
package com.ixvavex.pm.admin.resource.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源角色
 */
public class PmResourceRolesDto {

	private String id;
	private String code;
	private String name;
	private String description;
	/**
	 * This is a text id only; setting it does not add this role to any parent's children.
	 */
	private String parent_id;
	private String currency_id;
	private String is_plan;
	private String tenant_id;
	private String original_id;
	private String defineId;
	private String roleId;
	private String skill_level;
	private String type;
	/**
	 * Null until addChild or setChildren is called, so readers of getChildren must check for null.
	 */
	private List<PmResourceRolesDto> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCurrency_id() {
		return currency_id;
	}

	public void setCurrency_id(String currency_id) {
		this.currency_id = currency_id;
	}

	public String getIs_plan() {
		return is_plan;
	}

	public void setIs_plan(String is_plan) {
		this.is_plan = is_plan;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getOriginal_id() {
		return original_id;
	}

	public void setOriginal_id(String original_id) {
		this.original_id = original_id;
	}

	public String getDefineId() {
		return defineId;
	}

	public void setDefineId(String defineId) {
		this.defineId = defineId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getSkill_level() {
		return skill_level;
	}

	public void setSkill_level(String skill_level) {
		this.skill_level = skill_level;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<PmResourceRolesDto> getChildren() {
		return children;
	}

	public void setChildren(List<PmResourceRolesDto> children) {
		this.children = children;
	}

	public void addChild(PmResourceRolesDto child) {
		// Because the list is created lazily, a role that never gets a child keeps a null list
		// rather than an empty one.
		if (children == null) {
			children = new ArrayList<PmResourceRolesDto>();
		}
		// If setChildren supplied the list, this adds to that same list, so the caller who passed
		// it also sees the new child. An unmodifiable list would throw
		// UnsupportedOperationException here, and null or duplicate children are accepted.
		children.add(child);
	}
}
