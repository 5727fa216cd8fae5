/*
 * Carries one resource code value as a mutable bean of String fields, each null until set.
 * define_id and parent_id hold other records' ids as plain text, so nothing here checks that they
 * point anywhere or that parent links avoid loops.
 */
package com.ixvavex.pm.admin.resource.dto;

/**
 * 资源代码
 */
public class PmResourceCodesDto {

	private String id;
	private String code;
	private String description;
	private String define_id;
	private String parent_id;
	private String tenant_id;
	/**
	 * The statement text is only stored here, never run or checked by this class.
	 */
	private String sqlStatement;
	private String ref_id;
	/**
	 * codesName is camelCase while the other fields keep underscores, so name-based binding must
	 * use codesName and define_id exactly as spelled.
	 */
	private String codesName;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefine_id() {
		return define_id;
	}

	public void setDefine_id(String define_id) {
		this.define_id = define_id;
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

	public String getSqlStatement() {
		return sqlStatement;
	}

	public void setSqlStatement(String sqlStatement) {
		this.sqlStatement = sqlStatement;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getCodesName() {
		return codesName;
	}

	public void setCodesName(String codesName) {
		this.codesName = codesName;
	}
}
