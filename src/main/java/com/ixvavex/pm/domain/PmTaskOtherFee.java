/*
 * Holds one extra cost line for a PmTask, tied to a PmExpenseAccount. It has text fields for the
 * description, expense type, distribution type, units, calculation units and the auto-calculate
 * flag, plus eleven BigDecimal amounts for budgeted, actual, remaining and completed quantities
 * and costs. The class only stores and returns values. No amount is recomputed here when another
 * one changes.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 
 * PmTaskOtherFee entity.
 * 
 */

public class PmTaskOtherFee implements Serializable {

	// Fields

	private String id;
	private PmTask pmTask;
	private PmExpenseAccount pmExpenseAccount;
	private String description;
	private String expenseType;
	private String distributionType;
	/**
	 * Each BigDecimal field of this class starts at zero under the no-argument constructor, so
	 * arithmetic on a default-built object does not meet null.
	 */
	private BigDecimal budgetNum ;
	private BigDecimal price ;
	private BigDecimal budgetExpense ;
	private BigDecimal actualExpense ;
	private BigDecimal stillNeedExpense ;
	private String units;
	/**
	 * This flag is kept as a String rather than a boolean, so any text is accepted, and the class
	 * itself never reads it.
	 */
	private String autoCalculateActual;
	private BigDecimal originalBudget ;
	private String calculateUnits;
	/**
	 * The value is stored exactly as given. No range such as 0 to 100 is enforced, and it is not
	 * derived from completeNum or budgetNum.
	 */
	private BigDecimal completePercent ;
	private BigDecimal stillNeedNum;
	private BigDecimal actualNum;
	private BigDecimal completeNum ;
	private BigDecimal completeExpense;
	private String docCode;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	public PmTaskOtherFee() {
		// All eleven BigDecimal fields are set to zero here, while id, the object references and
		// the strings stay null.
		this.budgetNum =new BigDecimal(0);
		this.price =new BigDecimal(0);
		this.budgetExpense =new BigDecimal(0);
		this.actualExpense =new BigDecimal(0);
		this.stillNeedExpense =new BigDecimal(0);
		this.originalBudget =new BigDecimal(0);
		this.completePercent =new BigDecimal(0);
		this.stillNeedNum =new BigDecimal(0);
		this.actualNum =new BigDecimal(0);
		this.completeNum =new BigDecimal(0);
		// A newly added BigDecimal field needs a matching zero here, or a default-built object
		// will return null for it.
		this.completeExpense =new BigDecimal(0);
	}

	/**
	 * Every argument is copied as it is, so a null BigDecimal passed in stays null, unlike the
	 * zero defaults of the no-argument constructor. id is not a parameter and stays null until
	 * setId.
	 */
	public PmTaskOtherFee(PmTask pmTask,
			PmExpenseAccount pmExpenseAccount,String description, String expenseType,
			String distributionType, BigDecimal budgetNum, BigDecimal price,
			BigDecimal budgetExpense, BigDecimal actualExpense,
			BigDecimal stillNeedExpense, String units,
			String autoCalculateActual, BigDecimal originalBudget,
			String calculateUnits, BigDecimal completePercent,
			BigDecimal stillNeedNum, BigDecimal actualNum,
			BigDecimal completeNum, BigDecimal completeExpense,
			String docCode, String tenantId,
			String isPlan, String originalId) {
		this.pmTask = pmTask;
		this.pmExpenseAccount = pmExpenseAccount;
		this.description = description;
		this.expenseType = expenseType;
		this.distributionType = distributionType;
		// Arguments are matched by position, and several neighbouring parameters share the
		// BigDecimal type, so swapping two of them still compiles.
		this.budgetNum = budgetNum;
		this.price = price;
		this.budgetExpense = budgetExpense;
		this.actualExpense = actualExpense;
		this.stillNeedExpense = stillNeedExpense;
		this.units = units;
		this.autoCalculateActual = autoCalculateActual;
		this.originalBudget = originalBudget;
		this.calculateUnits = calculateUnits;
		this.completePercent = completePercent;
		this.stillNeedNum = stillNeedNum;
		this.actualNum = actualNum;
		this.completeNum = completeNum;
		this.completeExpense = completeExpense;
		this.docCode = docCode;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}

	public PmExpenseAccount getPmExpenseAccount() {
		return this.pmExpenseAccount;
	}

	public void setPmExpenseAccount(PmExpenseAccount pmExpenseAccount) {
		this.pmExpenseAccount = pmExpenseAccount;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpenseType() {
		return this.expenseType;
	}

	public void setExpenseType(String expenseType) {
		this.expenseType = expenseType;
	}

	public String getDistributionType() {
		return this.distributionType;
	}

	public void setDistributionType(String distributionType) {
		this.distributionType = distributionType;
	}

	public BigDecimal getBudgetNum() {
		return this.budgetNum;
	}

	/**
	 * The setters accept null and do no rounding or scale change, so passing null replaces the
	 * zero default.
	 */
	public void setBudgetNum(BigDecimal budgetNum) {
		this.budgetNum = budgetNum;
	}

	public BigDecimal getPrice() {
		return this.price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getBudgetExpense() {
		return this.budgetExpense;
	}

	/**
	 * Setting the budget expense leaves budgetNum, price and originalBudget unchanged, because
	 * nothing here links these fields.
	 */
	public void setBudgetExpense(BigDecimal budgetExpense) {
		this.budgetExpense = budgetExpense;
	}

	public BigDecimal getActualExpense() {
		return this.actualExpense;
	}

	public void setActualExpense(BigDecimal actualExpense) {
		this.actualExpense = actualExpense;
	}

	public BigDecimal getStillNeedExpense() {
		return this.stillNeedExpense;
	}

	public void setStillNeedExpense(BigDecimal stillNeedExpense) {
		this.stillNeedExpense = stillNeedExpense;
	}

	public String getUnits() {
		return this.units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getAutoCalculateActual() {
		return this.autoCalculateActual;
	}

	public void setAutoCalculateActual(String autoCalculateActual) {
		this.autoCalculateActual = autoCalculateActual;
	}

	public BigDecimal getOriginalBudget() {
		return this.originalBudget;
	}

	public void setOriginalBudget(BigDecimal originalBudget) {
		this.originalBudget = originalBudget;
	}

	public String getCalculateUnits() {
		return this.calculateUnits;
	}

	public void setCalculateUnits(String calculateUnits) {
		this.calculateUnits = calculateUnits;
	}

	public BigDecimal getCompletePercent() {
		return this.completePercent;
	}

	public void setCompletePercent(BigDecimal completePercent) {
		this.completePercent = completePercent;
	}

	public BigDecimal getStillNeedNum() {
		return this.stillNeedNum;
	}

	/**
	 * The remaining quantity is stored apart from actualNum and budgetNum and is not recalculated
	 * when either of them changes.
	 */
	public void setStillNeedNum(BigDecimal stillNeedNum) {
		this.stillNeedNum = stillNeedNum;
	}

	public BigDecimal getActualNum() {
		return this.actualNum;
	}

	public void setActualNum(BigDecimal actualNum) {
		this.actualNum = actualNum;
	}

	public BigDecimal getCompleteNum() {
		return this.completeNum;
	}

	public void setCompleteNum(BigDecimal completeNum) {
		this.completeNum = completeNum;
	}

	public BigDecimal getCompleteExpense() {
		return this.completeExpense;
	}

	public void setCompleteExpense(BigDecimal completeExpense) {
		this.completeExpense = completeExpense;
	}

	public String getDocCode() {
		return this.docCode;
	}

	public void setDocCode(String docCode) {
		this.docCode = docCode;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIsPlan() {
		return this.isPlan;
	}

	/**
	 * isPlan is a free String, and no allowed values are checked.
	 */
	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getOriginalId() {
		return this.originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

}
