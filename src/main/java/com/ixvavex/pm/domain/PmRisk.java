/*
 * Carries one risk record as a mutable bean: references to a PmObs, PmEps, PmWbs and PmResource,
 * several text fields, two dates, five BigDecimal amounts, and tenant, plan and original-id
 * strings. Instances are filled either by the no-argument constructor plus setters or by the
 * constructor that takes every field except id, and are read back through getters. Each accessor
 * only stores or returns one field.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 风险
 */
public class PmRisk implements Serializable {
    /**
     * Not a parameter of either constructor, so it is null until setId assigns it.
     */
    private String id;
    private PmObs pmObs;
    private PmEps pmEps;
    private PmWbs pmWbs;
    private PmResource pmResource;
    private String name;
    private String description;
    private String controlPlan;
    private String riskType;
    private String status;
    private String priority;
    /**
     * Date objects are mutable, and the setters and getters pass the same object in and out.
     * Changing a Date that a getter returned therefore changes the value held in this record.
     */
    private Date definitionDate;
    private Date effectDate;
    /**
     * The five amounts default to zero, so a bean built with the no-argument constructor reads 0
     * rather than null. The default has scale 0, so new BigDecimal(0).equals(new
     * BigDecimal("0.00")) is false while compareTo returns 0; comparisons that should ignore scale
     * need compareTo.
     */
    private BigDecimal effectProbability = new BigDecimal(0);
    private BigDecimal effectHours = new BigDecimal(0);
    private BigDecimal effectNonlabor = new BigDecimal(0);
    private BigDecimal effectMaterial = new BigDecimal(0);
    private BigDecimal effectOtherFee = new BigDecimal(0);
    private String tenantId;
    private String isPlan;
    private String originalId;

    public PmRisk() {
    }


    /**
     * Copies each argument straight into its field, so passing null for any amount overrides its
     * zero default. The matching getter then returns null, and calling add or multiply on that
     * result throws NullPointerException.
     */
    public PmRisk(PmObs pmObs, PmEps pmEps, PmWbs pmWbs, PmResource pmResource, String name, String description, String controlPlan, String riskType, String status, String priority, Date definitionDate, Date effectDate, BigDecimal effectProbability, BigDecimal effectHours, BigDecimal effectNonlabor, BigDecimal effectMaterial, BigDecimal effectOtherFee, String tenantId, String isPlan, String originalId) {
        this.pmObs = pmObs;
        this.pmEps = pmEps;
        this.pmWbs = pmWbs;
        this.pmResource = pmResource;
        this.name = name;
        this.description = description;
        this.controlPlan = controlPlan;
        this.riskType = riskType;
        this.status = status;
        this.priority = priority;
        this.definitionDate = definitionDate;
        this.effectDate = effectDate;
        this.effectProbability = effectProbability;
        this.effectHours = effectHours;
        this.effectNonlabor = effectNonlabor;
        this.effectMaterial = effectMaterial;
        this.effectOtherFee = effectOtherFee;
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

    public PmObs getPmObs() {
        return this.pmObs;
    }

    public void setPmObs(PmObs pmObs) {
        this.pmObs = pmObs;
    }

    public PmEps getPmEps() {
        return this.pmEps;
    }

    public void setPmEps(PmEps pmEps) {
        this.pmEps = pmEps;
    }

    public PmWbs getPmWbs() {
        return this.pmWbs;
    }

    public void setPmWbs(PmWbs pmWbs) {
        this.pmWbs = pmWbs;
    }

    public PmResource getPmResource() {
        return this.pmResource;
    }

    public void setPmResource(PmResource pmResource) {
        this.pmResource = pmResource;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getControlPlan() {
        return this.controlPlan;
    }

    public void setControlPlan(String controlPlan) {
        this.controlPlan = controlPlan;
    }

    public String getRiskType() {
        return this.riskType;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return this.priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Date getDefinitionDate() {
        return this.definitionDate;
    }

    public void setDefinitionDate(Date definitionDate) {
        this.definitionDate = definitionDate;
    }

    public Date getEffectDate() {
        return this.effectDate;
    }

    public void setEffectDate(Date effectDate) {
        this.effectDate = effectDate;
    }

    /**
     * No range is enforced; any BigDecimal, whether negative, above one or null, is stored exactly
     * as given.
     */
    public BigDecimal getEffectProbability() {
        return this.effectProbability;
    }

    public void setEffectProbability(BigDecimal effectProbability) {
        this.effectProbability = effectProbability;
    }

    public BigDecimal getEffectHours() {
        return this.effectHours;
    }

    public void setEffectHours(BigDecimal effectHours) {
        this.effectHours = effectHours;
    }

    public BigDecimal getEffectNonlabor() {
        return this.effectNonlabor;
    }

    public void setEffectNonlabor(BigDecimal effectNonlabor) {
        this.effectNonlabor = effectNonlabor;
    }

    public BigDecimal getEffectMaterial() {
        return this.effectMaterial;
    }

    public void setEffectMaterial(BigDecimal effectMaterial) {
        this.effectMaterial = effectMaterial;
    }

    public BigDecimal getEffectOtherFee() {
        return this.effectOtherFee;
    }

    public void setEffectOtherFee(BigDecimal effectOtherFee) {
        this.effectOtherFee = effectOtherFee;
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
