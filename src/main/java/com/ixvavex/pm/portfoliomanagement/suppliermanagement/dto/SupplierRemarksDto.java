/*
 * Holds one dated note tied to a supplier through supplierId, with a short summary and longer
 * contents.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto;

import java.util.Date;

/**
 * 供应商记事
 */
public class SupplierRemarksDto {

	private String id;
	private String summary;
	private String contents;
	private String supplierId;
	/**
	 * java.util.Date is mutable and the setter keeps the given object, so later changes to it show
	 * here.
	 */
	private Date recordDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
}
