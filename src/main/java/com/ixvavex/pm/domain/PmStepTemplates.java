/*
 * Holds a named template with a sequence number, a step count, a tenant id and a set of related
 * step objects, exposed through plain getters and setters.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 步骤模版
 */
public class PmStepTemplates implements Serializable {
    private String id;
    private String name;
    private Integer sequence;
    /**
     * Stored independently and never computed from pmSteps. After the set changes, the two values
     * can disagree unless both are updated; for example, the set can hold 3 elements while
     * stepCount is still 2.
     */
    private Integer stepCount;
    private String tenantId;
    /**
     * Starts empty, and getPmSteps returns this same set object, so elements added through it stay
     * in this template.
     */
    private Set pmSteps = new HashSet(0);

    public PmStepTemplates() {
    }

    public PmStepTemplates(String name, Integer sequence, Integer stepCount, String tenantId, Set pmSteps) {
        this.name = name;
        this.sequence = sequence;
        this.stepCount = stepCount;
        this.tenantId = tenantId;
        this.pmSteps = pmSteps;
    }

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

    public Integer getSequence() {
        return this.sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getStepCount() {
        return this.stepCount;
    }

    public void setStepCount(Integer stepCount) {
        this.stepCount = stepCount;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Set getPmSteps() {
        return this.pmSteps;
    }

    public void setPmSteps(Set pmSteps) {
        this.pmSteps = pmSteps;
    }


}
