/*
 * Resource unit-price record that also carries plan and task fields. The identifiers, effective
 * date, units, price unit, budget and actual numbers and expected dates are all kept as strings,
 * so no parsing, ordering or range checks happen here.
 */
package com.ixvavex.pm.admin.resource.dto;

/**
 * 资源单价
 */
public class PmResQuantityPriceDto {

	private String id;
	private String resource_id;
	private String frequency_info_id;
	/**
	 * A string date, so its format is whatever the caller stores, and comparisons on it are text
	 * comparisons unless it is parsed elsewhere.
	 */
	private String effective_date;
	private String max_unit_time_num;
	private String price_unit;
	private String tenant_id;
	/**
	 * A string flag rather than a boolean; whatever values mark planned entries are set by
	 * callers.
	 */
	private String is_plan;
	private String original_id;
	private String name;
	private String resourceType;
	/**
	 * The actual and budget numbers are strings, so arithmetic needs parsing first, and a value
	 * like "1,000" or an empty string would fail a plain Integer.parseInt.
	 */
	private String actual_number;
	private String budget_number;
	/**
	 * Named in camelCase like resourceType, while most other fields keep snake_case, and their
	 * accessors keep it too; for example, getIs_plan exposes the property is_plan.
	 */
	private String taskId;
	/**
	 * The start and completion dates are free text too, so nothing here keeps the start before the
	 * completion.
	 */
	private String expect_start_date;
	private String expect_complete_date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResource_id() {
		return resource_id;
	}

	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}

	public String getFrequency_info_id() {
		return frequency_info_id;
	}

	public void setFrequency_info_id(String frequency_info_id) {
		this.frequency_info_id = frequency_info_id;
	}

	public String getEffective_date() {
		return effective_date;
	}

	public void setEffective_date(String effective_date) {
		this.effective_date = effective_date;
	}

	public String getMax_unit_time_num() {
		return max_unit_time_num;
	}

	public void setMax_unit_time_num(String max_unit_time_num) {
		this.max_unit_time_num = max_unit_time_num;
	}

	public String getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getActual_number() {
		return actual_number;
	}

	public void setActual_number(String actual_number) {
		this.actual_number = actual_number;
	}

	public String getBudget_number() {
		return budget_number;
	}

	public void setBudget_number(String budget_number) {
		this.budget_number = budget_number;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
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
