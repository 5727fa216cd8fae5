/*
 * Holds one node of a year-by-year finance tree: a name, budget and actual amounts, a balance, and
 * nested child nodes linked by parent id and project id. Only getters and setters act on the
 * fields, so nothing here computes the balance from budget and actual, or keeps children in step
 * with parentId.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * 年度财务
 */
public class AnnualFinanceDto {

	private String id;
	private String annName;
	private String parentId;
	private String projectId;
	/**
	 * Budget and actual start at zero, so a node never given values still reads as 0 rather than
	 * null.
	 */
	private BigDecimal budValue = BigDecimal.ZERO;
	private BigDecimal actValue = BigDecimal.ZERO;
	/**
	 * Has no default and stays null until set; unlike budget and actual, it cannot be added to
	 * safely before that.
	 */
	private BigDecimal annBalance;
	/**
	 * Null until set; nested nodes are of the same type.
	 */
	private List<AnnualFinanceDto> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnnName() {
		return annName;
	}

	public void setAnnName(String annName) {
		this.annName = annName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public BigDecimal getBudValue() {
		return budValue;
	}

	public void setBudValue(BigDecimal budValue) {
		this.budValue = budValue;
	}

	public BigDecimal getActValue() {
		return actValue;
	}

	public void setActValue(BigDecimal actValue) {
		this.actValue = actValue;
	}

	public BigDecimal getAnnBalance() {
		return annBalance;
	}

	public void setAnnBalance(BigDecimal annBalance) {
		this.annBalance = annBalance;
	}

	public List<AnnualFinanceDto> getChildren() {
		return children;
	}

	public void setChildren(List<AnnualFinanceDto> children) {
		this.children = children;
	}
}
