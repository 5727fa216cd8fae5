/*
 * A serializable record holding an id, name, description and tenant id, a link to another
 * PmFundingSources, and two untyped sets. Each getter returns the stored reference and each setter
 * replaces it. The sets handed out are therefore the object's own, and changes made to them show
 * up here.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing fields changes that value.
 */
public class PmFundingSources implements Serializable {

	/**
	 * Neither constructor sets it, so it stays null until setId is called.
	 */
	private String id;
	private PmFundingSources pmFundingSources;
	private String name;
	private String description;
	private String tenantId;
	/**
	 * Empty only under the default constructor; the full constructor keeps whatever set it is
	 * given, null included.
	 */
	private Set pmFundingSourceses = new HashSet(0);
	private Set pmEpsFundses = new HashSet(0);

	public PmFundingSources() {
	}

	public PmFundingSources(PmFundingSources pmFundingSources, String name,
			String description, String tenantId, Set pmFundingSourceses,
			Set pmEpsFundses) {
		this.pmFundingSources = pmFundingSources;
		this.name = name;
		this.description = description;
		this.tenantId = tenantId;
		this.pmFundingSourceses = pmFundingSourceses;
		this.pmEpsFundses = pmEpsFundses;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmFundingSources getPmFundingSources() {
		return this.pmFundingSources;
	}

	public void setPmFundingSources(PmFundingSources pmFundingSources) {
		this.pmFundingSources = pmFundingSources;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Set getPmFundingSourceses() {
		return this.pmFundingSourceses;
	}

	public void setPmFundingSourceses(Set pmFundingSourceses) {
		this.pmFundingSourceses = pmFundingSourceses;
	}

	public Set getPmEpsFundses() {
		return this.pmEpsFundses;
	}

	public void setPmEpsFundses(Set pmEpsFundses) {
		this.pmEpsFundses = pmEpsFundses;
	}
}
