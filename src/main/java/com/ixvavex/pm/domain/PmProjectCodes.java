/*
 * A serializable code entry with a code string, description and tenant id. It links to one
 * PmProjectCodesDefine and to another PmProjectCodes, and holds two untyped sets. Only getters and
 * setters are present, each reading or replacing one field.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PmProjectCodes implements Serializable {

	/**
	 * Not a constructor argument, so it stays null until setId is called.
	 */
	private String id;
	private PmProjectCodesDefine pmProjectCodesDefine;
	/**
	 * Same type as the class, so codes can be chained. It may be null, and nothing here checks
	 * these links for loops.
	 */
	private PmProjectCodes pmProjectCodes;
	private String code;
	private String description;
	private String tenantId;
	/**
	 * These start empty under the default constructor, while the full constructor stores the given
	 * sets as they are. Adding a code through getPmProjectCodeses does not set that code's
	 * pmProjectCodes field.
	 */
	private Set pmProjectCodeses = new HashSet(0);
	private Set pmEpsCodeses = new HashSet(0);

	public PmProjectCodes() {
	}

	public PmProjectCodes(PmProjectCodesDefine pmProjectCodesDefine,
			PmProjectCodes pmProjectCodes, String code, String description,
			String tenantId, Set pmProjectCodeses, Set pmEpsCodeses) {
		this.pmProjectCodesDefine = pmProjectCodesDefine;
		this.pmProjectCodes = pmProjectCodes;
		this.code = code;
		this.description = description;
		this.tenantId = tenantId;
		this.pmProjectCodeses = pmProjectCodeses;
		this.pmEpsCodeses = pmEpsCodeses;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmProjectCodesDefine getPmProjectCodesDefine() {
		return this.pmProjectCodesDefine;
	}

	public void setPmProjectCodesDefine(
			PmProjectCodesDefine pmProjectCodesDefine) {
		this.pmProjectCodesDefine = pmProjectCodesDefine;
	}

	public PmProjectCodes getPmProjectCodes() {
		return this.pmProjectCodes;
	}

	public void setPmProjectCodes(PmProjectCodes pmProjectCodes) {
		this.pmProjectCodes = pmProjectCodes;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Set getPmProjectCodeses() {
		return this.pmProjectCodeses;
	}

	public void setPmProjectCodeses(Set pmProjectCodeses) {
		this.pmProjectCodeses = pmProjectCodeses;
	}

	public Set getPmEpsCodeses() {
		return this.pmEpsCodeses;
	}

	public void setPmEpsCodeses(Set pmEpsCodeses) {
		this.pmEpsCodeses = pmEpsCodeses;
	}
}
