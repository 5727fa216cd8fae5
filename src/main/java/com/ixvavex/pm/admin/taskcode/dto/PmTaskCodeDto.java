/*
 * Carries one task code row together with attributes of its definition group, and links codes into
 * a tree through a children list. Apart from plain getters and setters, the only behaviour is that
 * children starts as null and is created on the first addChild call.
 */
package com.ixvavex.pm.admin.taskcode.dto;

import java.util.ArrayList;
import java.util.List;

public class PmTaskCodeDto {
    private String id;
    /**
     * The group DAO's update writes this value into the definition's name column.
     */
    private String code;
    private String description;
    private String define_id;
    private String parent_id;
    private String tenant_id;
    private String sequence;
    private String newCodeId;
    private String sqlStatement;
    
    private String define_type;
    /**
     * These definition attributes are also held on PmTaskCodeGroupDto; the group DAO's update
     * reads max_length from this class.
     */
    private String max_length;
    private String eps_or_project_id;
    private String is_confidential;
    
    private String type;
    
    /**
     * Stays null for a node never given children, so getChildren returns null rather than an empty
     * list.
     */
    private List<PmTaskCodeDto> children;
    
  

	public String getSqlStatement() {
		return sqlStatement;
	}

	public void setSqlStatement(String sqlStatement) {
		this.sqlStatement = sqlStatement;
	}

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


    public void setDefine_id(String defineId) {
        define_id = defineId;
    }


    public String getParent_id() {
        return parent_id;
    }


    public void setParent_id(String parentId) {
        parent_id = parentId;
    }

    public String getTenant_id() {
        return tenant_id;
    }


    public void setTenant_id(String tenantId) {
        tenant_id = tenantId;
    }


    public String getSequence() {
        return sequence;
    }


    public void setSequence(String sequence) {
        this.sequence = sequence;
    }


    public String getNewCodeId() {
        return newCodeId;
    }

    public void setNewCodeId(String newCodeId) {
        this.newCodeId = newCodeId;
    }

    public String getDefine_type() {
        return define_type;
    }

    public void setDefine_type(String defineType) {
        define_type = defineType;
    }

    public String getMax_length() {
        return max_length;
    }

    public void setMax_length(String maxLength) {
        max_length = maxLength;
    }

    public String getEps_or_project_id() {
		return eps_or_project_id;
	}

	public void setEps_or_project_id(String epsOrProjectId) {
		eps_or_project_id = epsOrProjectId;
	}

    public String getIs_confidential() {
        return is_confidential;
    }

    public void setIs_confidential(String isConfidential) {
        is_confidential = isConfidential;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取 children
     */
    public List<PmTaskCodeDto> getChildren() {
    	return children;
    }

    /**
     * 设置 children
     */
    public void setChildren(List<PmTaskCodeDto> children) {
    	// Keeps the caller's list itself, so later addChild calls append to that same list and the
    	// caller sees them.
    	this.children = children;
    }

    /**
     * Creates an ArrayList on the first call, so a node that never gets children holds no list.
     * The same child added twice appears twice, and null is appended like any other element.
     */
    public void addChild(PmTaskCodeDto child) {
    	if (children == null) {
    		children = new ArrayList<PmTaskCodeDto>();
    	}
    	children.add(child);
    }
}
