/*
 * Category record whose snake_case fields keep the underscore form in their accessor names, such
 * as getType_id, so property-based mappers see type_id rather than typeId.
 */
package com.ixvavex.pm.admin.category.dto;

/**
 * 类别
 */
public class PmCategoryDto {

	private String id;
	private String code;
	private String name;
	private String description;
	private String type_id;
	/**
	 * This is a string, not a boolean, so any delete check must compare text, and nothing here
	 * restricts its values.
	 */
	private String can_delete;
	private String category_detail;
	private String tenant_id;
	/**
	 * Primitive int that defaults to 0, so an unset sequence cannot be told apart from a stored 0.
	 */
	private int sequence;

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

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getCan_delete() {
		return can_delete;
	}

	public void setCan_delete(String can_delete) {
		this.can_delete = can_delete;
	}

	public String getCategory_detail() {
		return category_detail;
	}

	public void setCategory_detail(String category_detail) {
		this.category_detail = category_detail;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
