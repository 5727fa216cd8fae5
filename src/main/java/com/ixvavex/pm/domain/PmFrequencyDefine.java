/*
 * Keeps one named definition with a tenant id, the isPlan and originalId strings and two raw Sets,
 * pmFrequencyInfos and pmResources, both starting empty. The full constructor sets every field
 * except id and replaces both sets with the passed values, null included. PmFrequencyInfo holds
 * its own pmFrequencyDefine reference, and nothing here keeps that reference and pmFrequencyInfos
 * in step.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * PmFrequencyDefine entity.
 */

public class PmFrequencyDefine  implements Serializable {


    // Fields    

     private String id;
     private String name;
     private String tenantId;
     private String isPlan;
     private String originalId;
     private Set pmFrequencyInfos = new HashSet(0);
     private Set pmResources = new HashSet(0);

    // Constructors

    /** default constructor */
    public PmFrequencyDefine() {
    }

	/** full constructor */
    public PmFrequencyDefine(String name, String tenantId, String isPlan, String originalId, Set pmResources, Set pmFrequencyInfos) {
        // Note the parameter order: pmResources comes before pmFrequencyInfos, and both are raw
        // Sets, so swapping them compiles but stores each set in the other's field.
        this.name = name;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId = originalId;
        this.pmFrequencyInfos = pmFrequencyInfos;
        this.pmResources = pmResources;
    }
    
    // Property accessors

    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public String getTenantId() {
        return this.tenantId;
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

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Set getPmFrequencyInfos() {
        return this.pmFrequencyInfos;
    }
    
    public void setPmFrequencyInfos(Set pmFrequencyInfos) {
        this.pmFrequencyInfos = pmFrequencyInfos;
    }
    public Set getPmResources() {
        return this.pmResources;
    }
    
    public void setPmResources(Set pmResources) {
        this.pmResources = pmResources;
    }
   








}
