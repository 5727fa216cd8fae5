/*
 * Carries one budget change record: its date, amount, responsible person, status and reason, tied
 * to an EPS node, a WBS and a tenant, with a plan flag and an original id. Only getters and
 * setters act on the underscore-named fields, so values pass through unchanged.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dto;

/**
 * 预算变更
 */
public class PmBudgetChangesDto {

	private String id;
	/**
	 * Date and amount are kept as strings and are not parsed here, so any format or numeric check
	 * happens elsewhere.
	 */
	private String change_date;
	private String change_amount;
	private String responsible;
	private String status;
	private String reason;
	private String eps_id;
	private String wbs_id;
	private String tenant_id;
	/**
	 * A string rather than a boolean; no value is enforced for it here.
	 */
	private String is_plan;
	private String original_id;
	/**
	 * A primitive int, so an unset change count reads as 0 rather than null.
	 */
	private int change_number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChange_date() {
		return change_date;
	}

	public void setChange_date(String change_date) {
		this.change_date = change_date;
	}

	public String getChange_amount() {
		return change_amount;
	}

	public void setChange_amount(String change_amount) {
		this.change_amount = change_amount;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getEps_id() {
		return eps_id;
	}

	public void setEps_id(String eps_id) {
		this.eps_id = eps_id;
	}

	public String getWbs_id() {
		return wbs_id;
	}

	public void setWbs_id(String wbs_id) {
		this.wbs_id = wbs_id;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getIs_plan() {
		return is_plan;
	}

	public void setIs_plan(String is_plan) {
		this.is_plan = is_plan;
	}

	public String getOriginal_id() {
		return original_id;
	}

	public void setOriginal_id(String original_id) {
		this.original_id = original_id;
	}

	public int getChange_number() {
		return change_number;
	}

	public void setChange_number(int change_number) {
		this.change_number = change_number;
	}
}
