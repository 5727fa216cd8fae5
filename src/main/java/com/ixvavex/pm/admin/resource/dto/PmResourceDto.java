/*
 * Carries one resource record and, through the list and total fields, can also carry a group of
 * other resources of the same type. Almost every field is a String, including values that read as
 * numbers, flags and dates, so this bean does no parsing, range checking or format checking and
 * callers must convert. The three BigDecimal fields and the list start as null, while total starts
 * at 0. Getters return the stored references directly, so a list passed to setList and changed
 * later changes what getList returns.
 */
package com.ixvavex.pm.admin.resource.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * 资源
 */
public class PmResourceDto {

	private String id;
	private String code;
	private String name;
	/**
	 * The property is employe_code, spelled as the field is, so name-based binding must match that
	 * exact form.
	 */
	private String employe_code;
	private String employee_post;
	private String employee_mail;
	private String employee_tel;
	/**
	 * A flag held as text: the bean accepts any string, so "1", "Y" or "" all pass through
	 * unchanged.
	 */
	private String is_active;
	private String description;
	private String parent_id;
	private String resource_type;
	private String resource_unit;
	/**
	 * The mixed case is kept in the property name unit_Id, unlike the all-lowercase underscore
	 * names such as currency_id.
	 */
	private String unit_Id;
	private String currency_id;
	private String allow_overtime;
	/**
	 * Stored as text like the other numeric-looking fields here, so a value such as "1.5" must be
	 * parsed by the caller before any arithmetic.
	 */
	private String overtime_factor;
	private String default_unit_time_num;
	private String auto_calculation_num;
	private String calculation_fee_from_num;
	private String user_id;
	private String tenant_id;
	private String frequency_define_id;
	private String is_plan;
	private String original_id;
	/**
	 * Dates are held as strings and no format is enforced, so two callers can store the same day
	 * in different layouts.
	 */
	private String create_time;
	private String milestone_parent_id;
	private String userName;
	private String roleName;
	private String roleId;
	private String departId;
	private String price_unit;
	private String effective_date;
	private String max_unit_time_num;
	/**
	 * A nested list of the same type. It starts as null, and setList stores the caller's list
	 * itself rather than a copy.
	 */
	private List<PmResourceDto> list;
	/**
	 * total is never derived from list: a list of 10 entries still reports total 0 until setTotal
	 * is called, so the caller must keep the two in step.
	 */
	private int total;
	/**
	 * taskId and the risk fields are camelCase, unlike the underscore fields above, and each
	 * property name follows its own spelling.
	 */
	private String taskId;
	private String riskId;
	private String riskResId;
	/**
	 * riskUseNum is text while the amounts below are BigDecimal, so it needs parsing before it can
	 * be combined with them.
	 */
	private String riskUseNum;
	/**
	 * These amounts are null by default rather than zero, so a caller adding actualNumber to
	 * budgetNumber must handle null first or get a NullPointerException.
	 */
	private BigDecimal actualNumber;
	private BigDecimal budgetNumber;
	private BigDecimal workHour;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmploye_code() {
		return employe_code;
	}

	public void setEmploye_code(String employe_code) {
		this.employe_code = employe_code;
	}

	public String getEmployee_post() {
		return employee_post;
	}

	public void setEmployee_post(String employee_post) {
		this.employee_post = employee_post;
	}

	public String getEmployee_mail() {
		return employee_mail;
	}

	public void setEmployee_mail(String employee_mail) {
		this.employee_mail = employee_mail;
	}

	public String getEmployee_tel() {
		return employee_tel;
	}

	public void setEmployee_tel(String employee_tel) {
		this.employee_tel = employee_tel;
	}

	public String getIs_active() {
		return is_active;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getResource_type() {
		return resource_type;
	}

	public void setResource_type(String resource_type) {
		this.resource_type = resource_type;
	}

	public String getResource_unit() {
		return resource_unit;
	}

	public void setResource_unit(String resource_unit) {
		this.resource_unit = resource_unit;
	}

	public String getUnit_Id() {
		return unit_Id;
	}

	public void setUnit_Id(String unit_Id) {
		this.unit_Id = unit_Id;
	}

	public String getCurrency_id() {
		return currency_id;
	}

	public void setCurrency_id(String currency_id) {
		this.currency_id = currency_id;
	}

	public String getAllow_overtime() {
		return allow_overtime;
	}

	public void setAllow_overtime(String allow_overtime) {
		this.allow_overtime = allow_overtime;
	}

	public String getOvertime_factor() {
		return overtime_factor;
	}

	public void setOvertime_factor(String overtime_factor) {
		this.overtime_factor = overtime_factor;
	}

	public String getDefault_unit_time_num() {
		return default_unit_time_num;
	}

	public void setDefault_unit_time_num(String default_unit_time_num) {
		this.default_unit_time_num = default_unit_time_num;
	}

	public String getAuto_calculation_num() {
		return auto_calculation_num;
	}

	public void setAuto_calculation_num(String auto_calculation_num) {
		this.auto_calculation_num = auto_calculation_num;
	}

	public String getCalculation_fee_from_num() {
		return calculation_fee_from_num;
	}

	public void setCalculation_fee_from_num(String calculation_fee_from_num) {
		this.calculation_fee_from_num = calculation_fee_from_num;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getFrequency_define_id() {
		return frequency_define_id;
	}

	public void setFrequency_define_id(String frequency_define_id) {
		this.frequency_define_id = frequency_define_id;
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMilestone_parent_id() {
		return milestone_parent_id;
	}

	public void setMilestone_parent_id(String milestone_parent_id) {
		this.milestone_parent_id = milestone_parent_id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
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

	public List<PmResourceDto> getList() {
		return list;
	}

	public void setList(List<PmResourceDto> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getRiskId() {
		return riskId;
	}

	public void setRiskId(String riskId) {
		this.riskId = riskId;
	}

	public String getRiskResId() {
		return riskResId;
	}

	public void setRiskResId(String riskResId) {
		this.riskResId = riskResId;
	}

	public String getRiskUseNum() {
		return riskUseNum;
	}

	public void setRiskUseNum(String riskUseNum) {
		this.riskUseNum = riskUseNum;
	}

	public BigDecimal getActualNumber() {
		return actualNumber;
	}

	public void setActualNumber(BigDecimal actualNumber) {
		this.actualNumber = actualNumber;
	}

	public BigDecimal getBudgetNumber() {
		return budgetNumber;
	}

	public void setBudgetNumber(BigDecimal budgetNumber) {
		this.budgetNumber = budgetNumber;
	}

	public BigDecimal getWorkHour() {
		return workHour;
	}

	public void setWorkHour(BigDecimal workHour) {
		this.workHour = workHour;
	}
}
