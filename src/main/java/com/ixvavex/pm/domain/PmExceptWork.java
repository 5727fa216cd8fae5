/*
 * Ties one dated entry to a PmCalendar and carries a raw Set, pmExceptWorkTimes, along with a
 * tenant id and the isPlan and originalId strings. The set starts empty. The full constructor sets
 * every field except id and replaces the set with the passed Set, null included. The two sides of
 * the link are kept apart: adding to pmExceptWorkTimes does not set pmExceptWork on the element,
 * and setting that field on a PmExceptWorkTime does not add it here.
 */
package com.ixvavex.pm.domain;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * PmExceptWork entity.
 */

public class PmExceptWork  implements java.io.Serializable {


    // Fields    

     private String id;
     private PmCalendar pmCalendar;
     private Date workDay;
     private String tenantId;
     private String isPlan;
     private String originalId;
     /**
      * Raw Set, so the compiler accepts elements of any type; getPmExceptWorkTimes returns this
      * same Set, so adding through it changes the entity directly.
      */
     private Set pmExceptWorkTimes = new HashSet(0);


    // Constructors

    /** default constructor */
    public PmExceptWork() {
    }

	/** full constructor */
    public PmExceptWork(PmCalendar pmCalendar, Date workDay, String tenantId, String isPlan, String originalId, Set pmExceptWorkTimes) {
        this.pmCalendar = pmCalendar;
        this.workDay = workDay;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId = originalId;
        this.pmExceptWorkTimes = pmExceptWorkTimes;
    }
    
    // Property accessors

    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public PmCalendar getPmCalendar() {
        return this.pmCalendar;
    }
    
    public void setPmCalendar(PmCalendar pmCalendar) {
        this.pmCalendar = pmCalendar;
    }
    public Date getWorkDay() {
        return this.workDay;
    }
    
    public void setWorkDay(Date workDay) {
        this.workDay = workDay;
    }
    public String getTenantId() {
        return this.tenantId;
    }
    
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    public Set getPmExceptWorkTimes() {
        return this.pmExceptWorkTimes;
    }
    
    public void setPmExceptWorkTimes(Set pmExceptWorkTimes) {
        this.pmExceptWorkTimes = pmExceptWorkTimes;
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
