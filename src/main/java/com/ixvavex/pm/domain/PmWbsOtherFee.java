/*
 * Holds one other-cost line of a WBS as a serializable bean. It holds the owning WBS and expense
 * account, descriptive and type strings, and a group of BigDecimal quantities and amounts for
 * budget, actual, remaining, completed and original values. Each accessor only reads or writes its
 * field, and no method here derives budgetExpense, stillNeedExpense, completePercent or any other
 * amount from the others, so whatever updates one must keep the related ones in step. Every
 * BigDecimal starts at zero, so a bean from the default or id constructor can be summed without
 * null checks.
 */
package com.ixvavex.pm.domain;

import java.math.BigDecimal;

/**
 * PmWbsOtherFee entity.
 */

public class PmWbsOtherFee implements java.io.Serializable {

	// Fields

	private String id;
	private PmWbs pmWbs;				//所属WBS
	/**
	 * Held only as a reference; nothing here looks it up or validates it.
	 */
	private PmExpenseAccount pmExpenseAccount;		//费用科目
	private String description;			//描述
	private String expenseType;			//类型
	private String distributionType;	//分配类型
	/**
	 * Each amount below starts as BigDecimal zero with scale 0; compareTo treats that as equal to
	 * 0.00, but equals does not, because BigDecimal.equals also compares scale.
	 */
	private BigDecimal budgetNum = new BigDecimal(0);			//预算数量
	private BigDecimal price = new BigDecimal(0);					//单价
	private BigDecimal budgetExpense = new BigDecimal(0);	//预算费用
	private BigDecimal actualExpense = new BigDecimal(0);	//实际费用
	private BigDecimal stillNeedExpense = new BigDecimal(0);	//剩余费用
	private String units;				//单位
	private String autoCalculateActual;	//按剩余成比例分摊
	private BigDecimal originalBudget = new BigDecimal(0);	//原始预算
	private String calculateUnits;		//参与计算单位
	/**
	 * Stored as given with no range check; nothing here fixes whether it holds a fraction or a
	 * percentage.
	 */
	private BigDecimal completePercent = new BigDecimal(0);	//完成百分比
	private BigDecimal stillNeedNum = new BigDecimal(0);		//剩余数量
	private BigDecimal actualNum = new BigDecimal(0);		//实际数量
	private BigDecimal completeNum = new BigDecimal(0);		//完成数量
	private BigDecimal completeExpense = new BigDecimal(0);	//完成费用
	private String docCode;				//关联文档
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmWbsOtherFee() {
	}

	/** minimal constructor */
	public PmWbsOtherFee(String id) {
		// Sets only the key; references and strings stay null and every amount stays at zero.
		this.id = id;
	}

	/** full constructor */
	public PmWbsOtherFee(String id, PmWbs pmWbs,
			PmExpenseAccount pmExpenseAccount, String description,
			String expenseType, String distributionType,
			BigDecimal budgetNum, BigDecimal price, BigDecimal budgetExpense,
			BigDecimal actualExpense, BigDecimal stillNeedExpense,
			String units, String autoCalculateActual,
			BigDecimal originalBudget, String calculateUnits,
			BigDecimal completePercent, BigDecimal stillNeedNum,
			BigDecimal actualNum, BigDecimal completeNum,
			BigDecimal completeExpense, String docCode, String tenantId,
			String isPlan, String originalId) {
		// Copies all 24 arguments as given. A null amount argument replaces the zero default, and
		// pmWbs is assigned without adding this fee to that WBS's pmWbsOtherFees set.
		this.id = id;
		this.pmWbs = pmWbs;
		this.pmExpenseAccount = pmExpenseAccount;
		this.description = description;
		this.expenseType = expenseType;
		this.distributionType = distributionType;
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

	public PmWbs getPmWbs() {
		return this.pmWbs;
	}

	public void setPmWbs(PmWbs pmWbs) {
		this.pmWbs = pmWbs;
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

	/**
	 * BigDecimal is immutable, so returning the field directly cannot let a caller change the
	 * stored amount; only a setter can.
	 */
	public BigDecimal getBudgetNum() {
		return this.budgetNum;
	}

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
