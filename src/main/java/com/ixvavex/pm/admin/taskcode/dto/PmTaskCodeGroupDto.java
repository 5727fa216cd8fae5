/*
 * Holds one row of pm_task_codes_define, every column as a String, as filled by the group DAO's
 * list query and read by its insert.
 */
package com.ixvavex.pm.admin.taskcode.dto;

public class PmTaskCodeGroupDto {
	
    /**
     * On insert the DAO ignores this id and generates a new one.
     */
    private String id;
	private String define_type;
    private String name;
    private String max_length;
    private String is_confidential;
    private String eps_or_project_id;
    private String sequence;
    /**
     * On insert the DAO takes tenant_id from the login session rather than from this field.
     */
    private String tenant_id;
    /**
     * The group DAO neither reads nor writes oldId, so it stays null on DTOs built by its query.
     */
    private String oldId;

    public String getOldId() {
		return oldId;
	}
	public void setOldId(String oldId) {
		this.oldId = oldId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    
	public String getDefine_type() {
		return define_type;
	}


	public void setDefine_type(String defineType) {
		define_type = defineType;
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


	public void setMax_length(String maxLength) {
		max_length = maxLength;
	}


	public String getIs_confidential() {
		return is_confidential;
	}


	public void setIs_confidential(String isConfidential) {
		is_confidential = isConfidential;
	}

	public String getEps_or_project_id() {
		return eps_or_project_id;
	}
	public void setEps_or_project_id(String epsOrProjectId) {
		eps_or_project_id = epsOrProjectId;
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


	public void setTenant_id(String tenantId) {
		tenant_id = tenantId;
	}


}
