/*
 * Holds one code value tied to a code definition and to other code values, with sets linking out
 * to more codes and to reference records. It is a mutable serializable bean: every method stores
 * or returns a field. Neither side of any link is updated when the other side changes.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PmTaskCodes implements Serializable {

	private String id;
		private PmTaskCodesDefine pmTaskCodesDefine;
		/**
		 * Holds another PmTaskCodes instance. Setting it does not add this object to that
		 * instance's pmTaskCodeses set.
		 */
		private PmTaskCodes pmTaskCodes;
		private String code;
		private String description;
		private String tenantId;
		private Integer sequence;
		private Set pmTaskCodeses = new HashSet(0);
		private Set pmTaskCodesRefs = new HashSet(0);

		/**
		 * Leaves id and every scalar field null and both sets empty.
		 */
		public PmTaskCodes() {
		}

	

		/**
		 * Sets every field except id, which must be assigned through setId. The given sets are
		 * stored as-is, so passing null replaces the empty defaults with null.
		 */
		public PmTaskCodes(PmTaskCodesDefine pmTaskCodesDefine,
				PmTaskCodes pmTaskCodes, String code, String description,
				String tenantId, Integer sequence, Set pmTaskCodeses,
				Set pmTaskCodesRefs) {
			this.pmTaskCodesDefine = pmTaskCodesDefine;
			this.pmTaskCodes = pmTaskCodes;
			this.code = code;
			this.description = description;
			this.tenantId = tenantId;
			this.sequence = sequence;
			this.pmTaskCodeses = pmTaskCodeses;
			this.pmTaskCodesRefs = pmTaskCodesRefs;
		}

	
	   
		public String getId() {
			return this.id;
		}

		public void setId(String id) {
			this.id = id;
		}
		public PmTaskCodesDefine getPmTaskCodesDefine() {
			return this.pmTaskCodesDefine;
		}

		public void setPmTaskCodesDefine(PmTaskCodesDefine pmTaskCodesDefine) {
			this.pmTaskCodesDefine = pmTaskCodesDefine;
		}

		public PmTaskCodes getPmTaskCodes() {
			return this.pmTaskCodes;
		}

		public void setPmTaskCodes(PmTaskCodes pmTaskCodes) {
			this.pmTaskCodes = pmTaskCodes;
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

		public Integer getSequence() {
			return this.sequence;
		}

		public void setSequence(Integer sequence) {
			this.sequence = sequence;
		}

		/**
		 * Returns the live set, so changes through the result affect this object.
		 */
		public Set getPmTaskCodeses() {
			return this.pmTaskCodeses;
		}

		public void setPmTaskCodeses(Set pmTaskCodeses) {
			this.pmTaskCodeses = pmTaskCodeses;
		}

		public Set getPmTaskCodesRefs() {
			return this.pmTaskCodesRefs;
		}

		public void setPmTaskCodesRefs(Set pmTaskCodesRefs) {
			this.pmTaskCodesRefs = pmTaskCodesRefs;
		}




}
