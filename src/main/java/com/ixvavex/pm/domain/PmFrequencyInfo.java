/*
 * Records one entry of a PmFrequencyDefine: an Integer frequency, a java.sql.Time start time, an
 * Integer duration, a tenant id, the isPlan and originalId strings, and a raw Set
 * pmResQuantityPrices that starts empty. The full constructor sets every field except id and
 * replaces the set with the passed value, null included. Setting pmFrequencyDefine does not add
 * this entry to that definition's pmFrequencyInfos set.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.sql.Time;
import java.util.HashSet;
import java.util.Set;

/**
 * PmFrequencyInfo entity.
 */

public class PmFrequencyInfo  implements Serializable {


    // Fields    

     private String id;
     private PmFrequencyDefine pmFrequencyDefine;
     /**
      * frequency and duration are Integers and may be null; unboxing either to an int throws a
      * NullPointerException, and no range check is made on them.
      */
     private Integer frequency;
     /**
      * java.sql.Time extends java.util.Date and is mutable, so changing the object returned by
      * getStartTime changes this entry as well.
      */
     private Time startTime;
     private Integer duration;
     private String tenantId;
     private String isPlan;
   	 private String originalId;
   	 /**
   	  * Raw Set; the getter returns this same object, so additions made through it change the
   	  * entry.
   	  */
   	 private Set pmResQuantityPrices = new HashSet(0);


    // Constructors

    /** default constructor */
    public PmFrequencyInfo() {
    }

	/** full constructor */
    public PmFrequencyInfo(PmFrequencyDefine pmFrequencyDefine, Integer frequency, Time startTime, Integer duration, String tenantId, String isPlan, String originalId, Set pmResQuantityPrices) {
        this.pmFrequencyDefine = pmFrequencyDefine;
        this.frequency = frequency;
        this.startTime = startTime;
        this.duration = duration;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId = originalId;
        this.pmResQuantityPrices = pmResQuantityPrices;
    }
    
    // Property accessors

    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public PmFrequencyDefine getPmFrequencyDefine() {
        return this.pmFrequencyDefine;
    }
    
    public void setPmFrequencyDefine(PmFrequencyDefine pmFrequencyDefine) {
        this.pmFrequencyDefine = pmFrequencyDefine;
    }
    public Integer getFrequency() {
        return this.frequency;
    }
    
    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }
    public Time getStartTime() {
        return this.startTime;
    }
    
    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }
    public Integer getDuration() {
        return this.duration;
    }
    
    public void setDuration(Integer duration) {
        this.duration = duration;
    }
    public String getTenantId() {
        return this.tenantId;
    }
    
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    public Set getPmResQuantityPrices() {
        return this.pmResQuantityPrices;
    }
    
    public void setPmResQuantityPrices(Set pmResQuantityPrices) {
        this.pmResQuantityPrices = pmResQuantityPrices;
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
