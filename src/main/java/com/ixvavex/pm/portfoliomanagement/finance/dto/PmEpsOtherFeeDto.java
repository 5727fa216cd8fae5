/*
 * Holds one other-fee line charged to an EPS node. It records which expense account the fee books
 * to, how the fee is typed, distributed and measured, and quantity and money figures for budget,
 * actual, remaining and completed amounts. Only getters and setters act on the fields, so no
 * figure here is derived from another. Tenant id, plan flag and original id are carried as plain
 * strings.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dto;

import java.math.BigDecimal;

/**
 * 项目其他费用
 */
public class PmEpsOtherFeeDto {

	private String id;
	/**
	 * Links the fee to its EPS node; PmProjectCostService.queryEpsFee looks fees up by this value
	 * and keeps only the first row found.
	 */
	private String eps_id;
	private String expense_account_id;
	private String description;
	private String expense_type;
	private String distribution_type;
	private String units;
	/**
	 * A string rather than a boolean; this class neither parses nor checks it.
	 */
	private String auto_calculate_actual;
	private String calculate_units;
	private String doc_code;
	private String tenant_id;
	private String is_plan;
	private String original_id;
	/**
	 * Name and category name are stored apart from expense_account_id and are not kept in step
	 * with it here.
	 */
	private String name;
	private String category_name;
	/**
	 * Every BigDecimal field starts null, unlike the zero defaults in AnnualFinanceDto, so callers
	 * must handle null before doing arithmetic.
	 */
	private BigDecimal budget_num;
	private BigDecimal price;
	/**
	 * Set on its own: with budget_num 10 and price 5, nothing here makes budget_expense 50, so
	 * whoever fills the object must supply it.
	 */
	private BigDecimal budget_expense;
	private BigDecimal actual_expense;
	/**
	 * Not derived from budget and actual: with budget 100 and actual 30, this holds 70 only if the
	 * caller sets it.
	 */
	private BigDecimal still_need_expense;
	private BigDecimal original_budget;
	/**
	 * Stored as given and not computed from the complete and budget figures; its scale is not
	 * fixed by this class.
	 */
	private BigDecimal complete_percent;
	private BigDecimal still_need_num;
	private BigDecimal actual_num;
	/**
	 * Completed quantity and completed expense are independent fields; setting one does not update
	 * the other.
	 */
	private BigDecimal complete_num;
	private BigDecimal complete_expense;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEps_id() {
		return eps_id;
	}

	public void setEps_id(String eps_id) {
		this.eps_id = eps_id;
	}

	public String getExpense_account_id() {
		return expense_account_id;
	}

	public void setExpense_account_id(String expense_account_id) {
		this.expense_account_id = expense_account_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpense_type() {
		return expense_type;
	}

	public void setExpense_type(String expense_type) {
		this.expense_type = expense_type;
	}

	public String getDistribution_type() {
		return distribution_type;
	}

	public void setDistribution_type(String distribution_type) {
		this.distribution_type = distribution_type;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getAuto_calculate_actual() {
		return auto_calculate_actual;
	}

	public void setAuto_calculate_actual(String auto_calculate_actual) {
		this.auto_calculate_actual = auto_calculate_actual;
	}

	public String getCalculate_units() {
		return calculate_units;
	}

	public void setCalculate_units(String calculate_units) {
		this.calculate_units = calculate_units;
	}

	public String getDoc_code() {
		return doc_code;
	}

	public void setDoc_code(String doc_code) {
		this.doc_code = doc_code;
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

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public BigDecimal getBudget_num() {
		return budget_num;
	}

	public void setBudget_num(BigDecimal budget_num) {
		this.budget_num = budget_num;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getBudget_expense() {
		return budget_expense;
	}

	public void setBudget_expense(BigDecimal budget_expense) {
		this.budget_expense = budget_expense;
	}

	public BigDecimal getActual_expense() {
		return actual_expense;
	}

	public void setActual_expense(BigDecimal actual_expense) {
		this.actual_expense = actual_expense;
	}

	public BigDecimal getStill_need_expense() {
		return still_need_expense;
	}

	public void setStill_need_expense(BigDecimal still_need_expense) {
		this.still_need_expense = still_need_expense;
	}

	public BigDecimal getOriginal_budget() {
		return original_budget;
	}

	public void setOriginal_budget(BigDecimal original_budget) {
		this.original_budget = original_budget;
	}

	public BigDecimal getComplete_percent() {
		return complete_percent;
	}

	public void setComplete_percent(BigDecimal complete_percent) {
		this.complete_percent = complete_percent;
	}

	public BigDecimal getStill_need_num() {
		return still_need_num;
	}

	public void setStill_need_num(BigDecimal still_need_num) {
		this.still_need_num = still_need_num;
	}

	public BigDecimal getActual_num() {
		return actual_num;
	}

	public void setActual_num(BigDecimal actual_num) {
		this.actual_num = actual_num;
	}

	public BigDecimal getComplete_num() {
		return complete_num;
	}

	public void setComplete_num(BigDecimal complete_num) {
		this.complete_num = complete_num;
	}

	public BigDecimal getComplete_expense() {
		return complete_expense;
	}

	public void setComplete_expense(BigDecimal complete_expense) {
		this.complete_expense = complete_expense;
	}
}
