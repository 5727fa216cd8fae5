/*
 * Carries one resource code definition as a plain mutable bean. Every field is a String with a
 * getter and a setter, nothing is validated or converted, and each field starts as null.
 */
package com.ixvavex.pm.admin.resource.dto;

/**
 * 资源代码定义
 */
public class PmResourceCodesDefineDto {

	private String id;
	private String name;
	/**
	 * Kept as text, so a value like "abc" is stored as given and any numeric use must parse it
	 * first. The bean property keeps the underscore, so it is named max_length.
	 */
	private String max_length;
	private String is_confidential;
	private String sequence;
	private String tenant_id;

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

	public String getMax_length() {
		return max_length;
	}

	public void setMax_length(String max_length) {
		this.max_length = max_length;
	}

	public String getIs_confidential() {
		return is_confidential;
	}

	public void setIs_confidential(String is_confidential) {
		this.is_confidential = is_confidential;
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
}
