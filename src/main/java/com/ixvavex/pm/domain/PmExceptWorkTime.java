/*
 * Keeps one time entry that points to a PmExceptWork: an Integer workTime, an isWork string, a
 * tenant id and the isPlan and originalId strings. The full constructor sets every field except
 * id, and each setter replaces only its own field.
 */
package com.ixvavex.pm.domain;

/**
 * PmExceptWorkTime entity.
 */

public class PmExceptWorkTime  implements java.io.Serializable {


    // Fields    

     private String id;
     private PmExceptWork pmExceptWork;
     /**
      * An Integer, not an int, so it can be null, and unboxing a null workTime into an int throws
      * a NullPointerException.
      */
     private Integer workTime;
     /**
      * Kept as a String, so whatever value is passed is stored unchecked.
      */
     private String isWork;
     private String tenantId;
     private String isPlan;
     private String originalId;


    // Constructors

    /** default constructor */
    public PmExceptWorkTime() {
    }

	/** full constructor */
    public PmExceptWorkTime(PmExceptWork pmExceptWork, Integer workTime, String isWork, String tenantId, String isPlan, String originalId) {
        this.pmExceptWork = pmExceptWork;
        this.workTime = workTime;
        this.isWork = isWork;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId =originalId;
    }
    
    // Property accessors

    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public PmExceptWork getPmExceptWork() {
        return this.pmExceptWork;
    }
    
    public void setPmExceptWork(PmExceptWork pmExceptWork) {
        // Setting this reference does not add the entry to the PmExceptWork's pmExceptWorkTimes
        // set; callers must update both sides.
        this.pmExceptWork = pmExceptWork;
    }
    public Integer getWorkTime() {
        return this.workTime;
    }
    
    public void setWorkTime(Integer workTime) {
        this.workTime = workTime;
    }
    public String getIsWork() {
        return this.isWork;
    }
    
    public void setIsWork(String isWork) {
        this.isWork = isWork;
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
