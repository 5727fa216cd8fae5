/*
 * A serializable record for a code value and its description. It is tied to one
 * PmResourceCodesDefine and one other PmResourceCodes, and it holds two raw Sets of related
 * objects. It has no logic: each accessor reads or replaces a single field. Default construction
 * gives empty Sets, while the full constructor takes the caller's Sets as they are. id is never
 * set by either constructor.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PmResourceCodes implements Serializable {

	// Fields

	private String id;
	private PmResourceCodesDefine pmResourceCodesDefine;
	/**
	 * This is a reference to another record of the same type. This class does not keep it
	 * consistent with the pmResourceCodeses set on that record.
	 */
	private PmResourceCodes pmResourceCodes;
	private String code;
	private String description;
	private String tenantId;

	/**
	 * Both collections are raw Sets that start as empty HashSets, so their getters on a
	 * default-constructed record return an empty set rather than null. Element types are not
	 * checked by the compiler.
	 */
	private Set pmResourceCodeRefs = new HashSet(0);

	private Set pmResourceCodeses = new HashSet(0);

	// Constructors

	/** default constructor */
	public PmResourceCodes() {
	}

	/** full constructor */
	public PmResourceCodes(PmResourceCodesDefine pmResourceCodesDefine,
			PmResourceCodes pmResourceCodes, String code, String description,
			String tenantId, Set pmResourceCodeRefs, Set pmResourceCodeses) {
		// The Sets are stored without copying. A null argument replaces the empty default with
		// null, and later changes the caller makes to a passed Set are seen here.
		this.pmResourceCodesDefine = pmResourceCodesDefine;
		this.pmResourceCodes = pmResourceCodes;
		this.code = code;
		this.description = description;
		this.tenantId = tenantId;
		this.pmResourceCodeRefs = pmResourceCodeRefs;
		this.pmResourceCodeses = pmResourceCodeses;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmResourceCodesDefine getPmResourceCodesDefine() {
		return this.pmResourceCodesDefine;
	}

	public void setPmResourceCodesDefine(
			PmResourceCodesDefine pmResourceCodesDefine) {
		this.pmResourceCodesDefine = pmResourceCodesDefine;
	}

	public PmResourceCodes getPmResourceCodes() {
		return this.pmResourceCodes;
	}

	public void setPmResourceCodes(PmResourceCodes pmResourceCodes) {
		this.pmResourceCodes = pmResourceCodes;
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

	/**
	 * The live set is returned, so changes made through it alter this record's collection
	 * directly.
	 */
	public Set getPmResourceCodeRefs() {
		return this.pmResourceCodeRefs;
	}

	public void setPmResourceCodeRefs(Set pmResourceCodeRefs) {
		this.pmResourceCodeRefs = pmResourceCodeRefs;
	}

	public Set getPmResourceCodeses() {
		return this.pmResourceCodeses;
	}

	/**
	 * This swaps in a new set reference, and any caller holding the previous set keeps a detached
	 * copy.
	 */
	public void setPmResourceCodeses(Set pmResourceCodeses) {
		this.pmResourceCodeses = pmResourceCodeses;
	}

}
