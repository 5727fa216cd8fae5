/*
 * Holds one supplier's details as plain strings, plus its remarks and a project id, and carries
 * them between the supplier service and its DAO. The service reads id to decide whether a saved
 * supplier is inserted or updated. It also fills supRemarks by matching each remark's supplier id
 * against id.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto;

import java.util.List;

public class SupplierDto {
	
	/**
	 * A null or empty id marks a supplier that saveSupplier inserts. Any other value sends it to
	 * the update batch. getSupplierList calls equals on this value, so listed suppliers need a
	 * non-null id.
	 */
	private String id ;
	private String supName;
	private String supBodyCode;
	private String supTariff;
	private String supContactPersonName;
	private String supConPerTel;
	private String supConPerFax;
	private String supConPerGrade;
	private String supAgreement;
	/**
	 * This stays null until getSupplierList finds at least one remark for the supplier, so callers
	 * must handle null as well as an empty list.
	 */
	private List<SupplierRemarksDto> supRemarks;
	private String projectId ;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSupName() {
		return supName;
	}
	public void setSupName(String supName) {
		this.supName = supName;
	}
	public String getSupBodyCode() {
		return supBodyCode;
	}
	public void setSupBodyCode(String supBodyCode) {
		this.supBodyCode = supBodyCode;
	}
	public String getSupTariff() {
		return supTariff;
	}
	public void setSupTariff(String supTariff) {
		this.supTariff = supTariff;
	}
	public String getSupContactPersonName() {
		return supContactPersonName;
	}
	public void setSupContactPersonName(String supContactPersonName) {
		this.supContactPersonName = supContactPersonName;
	}
	public String getSupConPerTel() {
		return supConPerTel;
	}
	public void setSupConPerTel(String supConPerTel) {
		this.supConPerTel = supConPerTel;
	}
	public String getSupConPerFax() {
		return supConPerFax;
	}
	public void setSupConPerFax(String supConPerFax) {
		this.supConPerFax = supConPerFax;
	}
	public String getSupConPerGrade() {
		return supConPerGrade;
	}
	public void setSupConPerGrade(String supConPerGrade) {
		this.supConPerGrade = supConPerGrade;
	}
	public String getSupAgreement() {
		return supAgreement;
	}
	public void setSupAgreement(String supAgreement) {
		this.supAgreement = supAgreement;
	}
	public List<SupplierRemarksDto> getSupRemarks() {
		return supRemarks;
	}
	/**
	 * Stores the given list reference as is, and getSupplierList later appends remarks to that
	 * same list.
	 */
	public void setSupRemarks(List<SupplierRemarksDto> supRemarks ) {
		this.supRemarks = supRemarks;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
}
