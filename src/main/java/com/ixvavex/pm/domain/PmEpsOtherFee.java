/*
 * Represents one cost line for a PmEps: its expense account, descriptive and type strings,
 * quantity and money amounts kept as BigDecimal, unit strings, a document code, a tenant id and
 * the isPlan and originalId strings. Every amount field starts at zero, so an instance built with
 * the default or id-only constructor can be used in arithmetic straight away. Only the full
 * constructor can replace those zeros, with whatever is passed, null included. The class does no
 * arithmetic of its own: each setter changes only its own field, so amounts a caller treats as
 * linked must be kept in step by that caller.
 */
package com.ixvavex.pm.domain;

import java.math.BigDecimal;

/**
 * PmEpsOtherFee entity.
 */

public class PmEpsOtherFee  implements java.io.Serializable {


    // Fields    

     private String id;
     private PmEps pmEps;
     /**
      * Only this side of the link lives here; PmExpenseAccount keeps its own pmEpsOtherFees set,
      * and assigning this field does not add the fee to it.
      */
     private PmExpenseAccount pmExpenseAccount;
     private String description;
     private String expenseType;
     private String distributionType;
     /**
      * new BigDecimal(0) has scale 0, so compare amounts with compareTo: new
      * BigDecimal("0.00").equals(budgetNum) is false while compareTo returns 0.
      */
     private BigDecimal budgetNum = new BigDecimal(0);
     private BigDecimal price = new BigDecimal(0);
     private BigDecimal budgetExpense = new BigDecimal(0);
     private BigDecimal actualExpense = new BigDecimal(0);
     private BigDecimal stillNeedExpense =new BigDecimal(0);
     private String units;
     /**
      * Stored as a String rather than a boolean; this class never reads it, so setting it changes
      * no other field.
      */
     private String autoCalculateActual;
     private BigDecimal originalBudget = new BigDecimal(0);
     private String calculateUnits;
     /**
      * No range check is made here, so any BigDecimal, negative or above one hundred, is kept as
      * given.
      */
     private BigDecimal completePercent = new BigDecimal(0);
     private BigDecimal stillNeedNum = new BigDecimal(0);
     private BigDecimal actualNum = new BigDecimal(0);
     private BigDecimal completeNum = new BigDecimal(0);
     private BigDecimal completeExpense = new BigDecimal(0);
     private String docCode;
     private String tenantId;
     private String isPlan;
   	 private String originalId;
   	 
   	 


    // Constructors

    /** default constructor */
    public PmEpsOtherFee() {
    }
    
    /** constructor with id only */
    public PmEpsOtherFee(String id) {
    	// Only id is set; every BigDecimal amount keeps its zero default and the references and
    	// strings stay null, so getPrice().multiply(getBudgetNum()) on such an instance yields 0
    	// instead of throwing a NullPointerException.
    	this.id = id;
    }

	/** full constructor */
    public PmEpsOtherFee(String id, PmEps pmEps, PmExpenseAccount pmExpenseAccount, String description, String expenseType, String distributionType, BigDecimal budgetNum, BigDecimal price, BigDecimal budgetExpense, BigDecimal actualExpense, BigDecimal stillNeedExpense, String units, String autoCalculateActual, BigDecimal originalBudget, String calculateUnits, BigDecimal completePercent, BigDecimal stillNeedNum, BigDecimal actualNum, BigDecimal completeNum, BigDecimal completeExpense, String docCode, String tenantId, String isPlan, String originalId) {
        // This constructor takes id as its first argument. The arguments must follow the parameter
        // list exactly, because many neighbouring parameters share a type, and swapping two
        // BigDecimals such as budgetNum and price compiles without error.
        this.id = id;
        this.pmEps = pmEps;
        this.pmExpenseAccount= pmExpenseAccount;
        this.description = description;
        this.expenseType = expenseType;
        this.distributionType = distributionType;
        // Passing null for any amount overwrites its zero default, so later arithmetic on that
        // field would throw a NullPointerException.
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
    public PmEps getPmEps() {
        return this.pmEps;
    }
    
    public void setPmEps(PmEps pmEps) {
        this.pmEps = pmEps;
    }
    public PmExpenseAccount getPmExpenseAccount() {
		return pmExpenseAccount;
	}

	public void setPmExpenseAccount(PmExpenseAccount pmExpenseAccount) {
		// Replaces only this reference; the account's pmEpsOtherFees set is left as it was, so the
		// caller must update both sides to keep them consistent.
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
    
    public void setBudgetNum(BigDecimal budgetNum) {
        // Changing budgetNum or price leaves budgetExpense untouched; nothing in this class
        // recomputes it.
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
		return isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}
	
	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}
   








}
