/*
 * Stores one dated plan entry for a PmEps with two BigDecimal amounts, spendingPlans and
 * benefitPlans, plus a tenant id and the isPlan and originalId strings. Both amounts start at
 * zero. The full constructor sets every field except id and overwrites those zeros with the passed
 * values, null included. Getters and setters store and return references directly, with no checks.
 */
package com.ixvavex.pm.domain;

import java.math.BigDecimal;
import java.util.Date;

/**
 * PmEpsSpendingPlans entity.
 */

public class PmEpsSpendingPlans  implements java.io.Serializable {


    // Fields    

     private String id;
     private PmEps pmEps;
     /**
      * getPlanDate returns this same mutable Date, so changing it in place alters the entry's date
      * without going through setPlanDate.
      */
     private Date planDate;
     /**
      * Starts as a scale-0 zero; use compareTo rather than equals when testing an amount for zero.
      */
     private BigDecimal spendingPlans =new BigDecimal(0);
     private BigDecimal benefitPlans = new BigDecimal(0);
     private String tenantId;
     private String isPlan;
   	 private String originalId;


    // Constructors

    /** default constructor */
    public PmEpsSpendingPlans() {
    }
   

    
    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
	

	/** full constructor */
    public PmEpsSpendingPlans(PmEps pmEps, Date planDate, BigDecimal spendingPlans, BigDecimal benefitPlans, String tenantId, String isPlan, String originalId) {
        // id is not set here; it stays null until setId is called.
        this.pmEps = pmEps;
        this.planDate = planDate;
        this.spendingPlans = spendingPlans;
        this.benefitPlans = benefitPlans;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId = originalId;
    }
    
    // Property accessors

    public PmEps getPmEps() {
        return this.pmEps;
    }
    
    public void setPmEps(PmEps pmEps) {
        this.pmEps = pmEps;
    }
    public Date getPlanDate() {
        return this.planDate;
    }
    
    public void setPlanDate(Date planDate) {
        this.planDate = planDate;
    }
    public BigDecimal getSpendingPlans() {
        return this.spendingPlans;
    }
    
    public void setSpendingPlans(BigDecimal spendingPlans) {
        this.spendingPlans = spendingPlans;
    }
    public BigDecimal getBenefitPlans() {
        return this.benefitPlans;
    }
    
    public void setBenefitPlans(BigDecimal benefitPlans) {
        this.benefitPlans = benefitPlans;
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
