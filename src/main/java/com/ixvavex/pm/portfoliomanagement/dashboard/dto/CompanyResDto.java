/*
 * Node in a tree of company or resource duration rows: children holds nested nodes of the same
 * type, so one object can carry a company with its resources beneath it. Each node keeps a date, a
 * display name and duration figures, and ids that tell the two kinds of node apart.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CompanyResDto {
	private Date date;
	/**
	 * One label field serves both node kinds, holding a company name or a resource name depending
	 * on the level.
	 */
	private String companyOrResName;
	/**
	 * Null until set; a leaf can keep null or an empty list, so readers should check before
	 * iterating.
	 */
	private List<CompanyResDto> children;
	/**
	 * Duration kept as text, next to durationSum, which holds a numeric total.
	 */
	private String durationObj;
	private String companyId;
	private String resId;
	private BigDecimal durationSum;
	private String companyName;
	
	public void setCompanyName(String companyName){
		this.companyName=companyName;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDurationObj() {
		return durationObj;
	}

	public void setDurationObj(String durationObj) {
		this.durationObj = durationObj;
	}

	public BigDecimal getDurationSum() {
		return durationSum;
	}

	public void setDurationSum(BigDecimal durationSum) {
		this.durationSum = durationSum;
	}	
	
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getCompanyOrResName() {
		return companyOrResName;
	}

	public void setCompanyOrResName(String companyOrResName) {
		this.companyOrResName = companyOrResName;
	}

	public List<CompanyResDto> getChildren() {
		return children;
	}

	public void setChildren(List<CompanyResDto> children) {
		this.children = children;
	}

}
