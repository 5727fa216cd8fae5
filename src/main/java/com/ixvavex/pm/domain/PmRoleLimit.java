/*
 * Stores one dated entry tied to a PmResourceRoles: a Date named effectiveAte, a BigDecimal
 * unitTimeMaximum, and tenant, plan and original-id strings, each with a plain getter and setter.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 角色的时间分布数据
 */
public class PmRoleLimit implements Serializable {
    private String id;
    /**
     * PmResourceRoles also has a raw set field named pmRoleLimits. Setting this field does not add
     * this object to that set, so each side has to be updated separately.
     */
    private PmResourceRoles pmResourceRoles;
    private Date effectiveAte;
    /**
     * Defaults to a zero BigDecimal, but the full constructor and setUnitTimeMaximum store
     * whatever is passed, null included.
     */
    private BigDecimal unitTimeMaximum = new BigDecimal(0);
    private String tenantId;
    private String isPlan;
    private String originalId;

    public PmRoleLimit() {
    }


    public PmRoleLimit(PmResourceRoles pmResourceRoles, Date effectiveAte, BigDecimal unitTimeMaximum, String tenantId, String isPlan, String originalId) {
        this.pmResourceRoles = pmResourceRoles;
        this.effectiveAte = effectiveAte;
        this.unitTimeMaximum = unitTimeMaximum;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId = originalId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PmResourceRoles getPmResourceRoles() {
        return this.pmResourceRoles;
    }

    public void setPmResourceRoles(PmResourceRoles pmResourceRoles) {
        this.pmResourceRoles = pmResourceRoles;
    }

    public Date getEffectiveAte() {
        return this.effectiveAte;
    }

    public void setEffectiveAte(Date effectiveAte) {
        this.effectiveAte = effectiveAte;
    }

    public BigDecimal getUnitTimeMaximum() {
        return this.unitTimeMaximum;
    }

    public void setUnitTimeMaximum(BigDecimal unitTimeMaximum) {
        this.unitTimeMaximum = unitTimeMaximum;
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
