/*
 * Holds one row of a budget-adjustment tree: an identifier, its parent's identifier, a display
 * name, a node type, budget figures kept as strings, fee figures kept as BigDecimal, and a list of
 * child rows. The class only stores values and computes nothing. Rows are linked into a tree
 * through the children list, while parentId is carried alongside as a plain value. Nothing here
 * checks that a child's parentId matches the id of the row holding it.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AdjustmentBudgetDto  {

    private String id; // 行id: project_id, tsk_id
    
    private String parentId; //父节点ID
    
    private String projectName; //名称

    //项目的成本
    /** 原始预算 */
	private String originalBudget;

	/** 实际预算 */
	private String realityBudget;
	
	//非项目的成本
	/** 原始预算 */
	private String otheroriginalBudget;

	/** 实际预算 */
	private String otherrealityBudget;
	
	//项目的人力成本
	/** 原始预算 */
	private String resourceBudget;

	/** 实际预算 */
	private String resourceRealityBudget;
    
	// 资源、其他、风险费用（预算、实际）及其合计
	private BigDecimal resourceBudgetFee;
	/**
	 * The fee fields are BigDecimal, while the budget fields above are Strings; the class does no
	 * conversion between the two groups, so each group must be set on its own.
	 */
	private BigDecimal resourceRealityFee;
	private BigDecimal otherBudgetFee;
	private BigDecimal otherRealityFee;
	private BigDecimal riskBudgetFee;
	private BigDecimal riskRealityFee;
	/**
	 * budgetFee and realityFee hold whatever value is set; nothing here adds the resource, other
	 * and risk fees into them, so a caller that needs totals must compute them first.
	 */
	private BigDecimal budgetFee;
	private BigDecimal realityFee;
    private String eps_type;//节点类型
 
    /**
     * Starts as an empty list, so getChildren never returns null unless setChildren is given null;
     * the getter hands back this same list, so changes made through it change this node.
     */
    private List<AdjustmentBudgetDto> children = new ArrayList<AdjustmentBudgetDto>();

	

	public String getEps_type() {
		return eps_type;
	}

	public void setEps_type(String eps_type) {
		this.eps_type = eps_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getOriginalBudget() {
		return originalBudget;
	}

	public void setOriginalBudget(String originalBudget) {
		this.originalBudget = originalBudget;
	}

	public String getRealityBudget() {
		return realityBudget;
	}

	public void setRealityBudget(String realityBudget) {
		this.realityBudget = realityBudget;
	}

	public String getOtheroriginalBudget() {
		return otheroriginalBudget;
	}

	public void setOtheroriginalBudget(String otheroriginalBudget) {
		this.otheroriginalBudget = otheroriginalBudget;
	}

	public String getOtherrealityBudget() {
		return otherrealityBudget;
	}

	public void setOtherrealityBudget(String otherrealityBudget) {
		this.otherrealityBudget = otherrealityBudget;
	}

	public String getResourceBudget() {
		return resourceBudget;
	}

	public void setResourceBudget(String resourceBudget) {
		this.resourceBudget = resourceBudget;
	}

	public String getResourceRealityBudget() {
		return resourceRealityBudget;
	}

	public void setResourceRealityBudget(String resourceRealityBudget) {
		this.resourceRealityBudget = resourceRealityBudget;
	}

	public List<AdjustmentBudgetDto> getChildren() {
		return children;
	}

	/**
	 * Stores the given list reference itself rather than a copy, so later changes to that list
	 * show up in this node.
	 */
	public void setChildren(List<AdjustmentBudgetDto> children) {
		this.children = children;
	}

	/**
	 * Creates a new list first if setChildren left the field null, so adding still works after
	 * setChildren(null); null and repeated nodes are appended as given.
	 */
	public void addChild(AdjustmentBudgetDto node) {
        if (children == null) {
            children = new ArrayList<AdjustmentBudgetDto>();
        }
        children.add(node);
    }      
	public BigDecimal getResourceBudgetFee() {
		return resourceBudgetFee;
	}

	public void setResourceBudgetFee(BigDecimal resourceBudgetFee) {
		this.resourceBudgetFee = resourceBudgetFee;
	}

	public BigDecimal getResourceRealityFee() {
		return resourceRealityFee;
	}

	public void setResourceRealityFee(BigDecimal resourceRealityFee) {
		this.resourceRealityFee = resourceRealityFee;
	}

	public BigDecimal getOtherBudgetFee() {
		return otherBudgetFee;
	}

	public void setOtherBudgetFee(BigDecimal otherBudgetFee) {
		this.otherBudgetFee = otherBudgetFee;
	}

	public BigDecimal getOtherRealityFee() {
		return otherRealityFee;
	}

	public void setOtherRealityFee(BigDecimal otherRealityFee) {
		this.otherRealityFee = otherRealityFee;
	}

	public BigDecimal getRiskBudgetFee() {
		return riskBudgetFee;
	}

	public void setRiskBudgetFee(BigDecimal riskBudgetFee) {
		this.riskBudgetFee = riskBudgetFee;
	}

	public BigDecimal getRiskRealityFee() {
		return riskRealityFee;
	}

	public void setRiskRealityFee(BigDecimal riskRealityFee) {
		this.riskRealityFee = riskRealityFee;
	}

	public BigDecimal getBudgetFee() {
		return budgetFee;
	}

	public void setBudgetFee(BigDecimal budgetFee) {
		this.budgetFee = budgetFee;
	}

	public BigDecimal getRealityFee() {
		return realityFee;
	}

	public void setRealityFee(BigDecimal realityFee) {
		this.realityFee = realityFee;
	}
}
