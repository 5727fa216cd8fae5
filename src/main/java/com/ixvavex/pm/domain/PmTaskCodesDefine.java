/*
 * Describes a kind of task code, with name, type, length limit, confidentiality flag, owning EPS
 * or project id and ordering, plus the set of code values under it. Every method stores or returns
 * a field, and no rule here is enforced.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PmTaskCodesDefine implements Serializable{

		private String id;
		private String defineType;
		private String name;
		/**
		 * Stored as a nullable Integer. Nothing here checks any code's length against it.
		 */
		private Integer maxLength;
		private String isConfidential;
		private String epsOrProjectId;
		private Integer sequence;
		private String tenantId;
		/**
		 * Filled independently of PmTaskCodes.setPmTaskCodesDefine, so a code can point at this
		 * definition without being in this set.
		 */
		private Set pmTaskCodeses = new HashSet(0);

		public PmTaskCodesDefine() {
		}

		/**
		 * Takes every field except id, which stays null until setId. The passed set is stored
		 * directly and replaces the empty default, even when it is null.
		 */
		public PmTaskCodesDefine(String defineType, String name,
				Integer maxLength, String isConfidential,
				String epsOrProjectId, Integer sequence, String tenantId,
				Set pmTaskCodeses) {
			this.defineType = defineType;
			this.name = name;
			this.maxLength = maxLength;
			this.isConfidential = isConfidential;
			this.epsOrProjectId = epsOrProjectId;
			this.sequence = sequence;
			this.tenantId = tenantId;
			this.pmTaskCodeses = pmTaskCodeses;
		}
		
		public String getId() {
			return this.id;
		}
		

		public void setId(String id) {
			this.id = id;
		}
		

		public String getDefineType() {
			return this.defineType;
		}

		public void setDefineType(String defineType) {
			this.defineType = defineType;
		}

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Integer getMaxLength() {
			return this.maxLength;
		}

		public void setMaxLength(Integer maxLength) {
			this.maxLength = maxLength;
		}

		public String getIsConfidential() {
			return this.isConfidential;
		}

		public void setIsConfidential(String isConfidential) {
			this.isConfidential = isConfidential;
		}

		public String getEpsOrProjectId() {
			return this.epsOrProjectId;
		}

		public void setEpsOrProjectId(String epsOrProjectId) {
			this.epsOrProjectId = epsOrProjectId;
		}

		public Integer getSequence() {
			return this.sequence;
		}

		public void setSequence(Integer sequence) {
			this.sequence = sequence;
		}

		public String getTenantId() {
			return this.tenantId;
		}

		public void setTenantId(String tenantId) {
			this.tenantId = tenantId;
		}

		/**
		 * Returns the live set rather than a copy.
		 */
		public Set getPmTaskCodeses() {
			return this.pmTaskCodeses;
		}

		public void setPmTaskCodeses(Set pmTaskCodeses) {
			this.pmTaskCodeses = pmTaskCodeses;
		}
	
	
	
}
