/*
 * Holds one role limit record as twelve String fields with getters and setters, each null until
 * set. Numbers such as price_unit, unit_time_maximum and budget_number, and the dates, are plain
 * text, so this bean neither parses nor compares them. The caller must convert them before any
 * arithmetic or range check.
 */
package com.ixvavex.pm.admin.resource.dto;

/**
 * 角色单价限制
 */
public class PmRoleLimitDto {

	private String id;
	/**
	 * The property name is effective_ate exactly as spelled, so name-based binding must use that
	 * form.
	 */
	private String effective_ate;
	private String role_id;
	private String tenant_id;
	private String is_plan;
	private String original_id;
	private String price_unit;
	/**
	 * Nothing ties this limit to price_unit or budget_number: "8" here and "100" in budget_number
	 * are stored side by side without any check.
	 */
	private String unit_time_maximum;
	/**
	 * taskId is the one camelCase field, so its property name differs in style from role_id and
	 * the others.
	 */
	private String taskId;
	private String budget_number;
	/**
	 * No order is enforced between the two expected dates, so a start later than the completion
	 * date is kept as given.
	 */
	private String expect_start_date;
	private String expect_complete_date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEffective_ate() {
		return effective_ate;
	}

	public void setEffective_ate(String effective_ate) {
		this.effective_ate = effective_ate;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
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

	public String getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
	}

	public String getUnit_time_maximum() {
		return unit_time_maximum;
	}

	public void setUnit_time_maximum(String unit_time_maximum) {
		this.unit_time_maximum = unit_time_maximum;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getBudget_number() {
		return budget_number;
	}

	public void setBudget_number(String budget_number) {
		this.budget_number = budget_number;
	}

	public String getExpect_start_date() {
		return expect_start_date;
	}

	public void setExpect_start_date(String expect_start_date) {
		this.expect_start_date = expect_start_date;
	}

	public String getExpect_complete_date() {
		return expect_complete_date;
	}

	public void setExpect_complete_date(String expect_complete_date) {
		this.expect_complete_date = expect_complete_date;
	}
}
