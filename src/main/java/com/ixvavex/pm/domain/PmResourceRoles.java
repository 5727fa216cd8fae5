/*
 * Holds one resource role as a mutable bean: text fields for code, name, description, tenant, plan
 * marker and original id, a PmCurrency reference, a reference to another PmResourceRoles, and five
 * untyped sets of related objects. Values go in through the no-argument constructor and the
 * setters, or through the constructor that takes every field except id. They come back out through
 * matching getters. No method computes, checks or combines anything.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 资源角色
 */
public class PmResourceRoles implements Serializable {
    /**
     * Neither constructor takes this value, so it stays null until setId assigns it.
     */
    private String id;
    private PmCurrency pmCurrency;
    /**
     * Points to another instance of this same class, so roles can be linked into a chain; a loop
     * that keeps calling getPmResourceRoles has to stop when it reaches null.
     */
    private PmResourceRoles pmResourceRoles;
    private String code;//代码
    private String name;
    private String description;
    private String tenantId;
    private String isPlan;
    private String originalId;
    /**
     * Each of the five sets starts as an empty HashSet with initial capacity zero, so a bean built
     * with the no-argument constructor returns an empty set rather than null. Because the Set type
     * is raw, elements come back as Object and callers must cast them.
     */
    private Set pmResourceRolePrices = new HashSet(0);
    private Set pmRoleLimits = new HashSet(0);
    private Set pmResourceRoleses = new HashSet(0);
    private Set pmTaskResourceses = new HashSet(0);
    private Set pmResourceRefRoles = new HashSet(0);

    public PmResourceRoles() {
    }


    /**
     * Assigns each argument straight to its field; a null set argument replaces the empty default
     * with null, so the matching getter then returns null.
     */
    public PmResourceRoles(PmCurrency pmCurrency, PmResourceRoles pmResourceRoles, String code, String name, String description, String tenantId, String isPlan, String originalId, Set pmResourceRolePrices, Set pmRoleLimits, Set pmResourceRoleses, Set pmTaskResourceses, Set pmResourceRefRoles) {
        this.pmCurrency = pmCurrency;
        this.pmResourceRoles = pmResourceRoles;
        this.code = code;
        this.name = name;
        this.description = description;
        this.tenantId = tenantId;
        this.isPlan = isPlan;
        this.originalId = originalId;
        this.pmResourceRolePrices = pmResourceRolePrices;
        this.pmRoleLimits = pmRoleLimits;
        this.pmResourceRoleses = pmResourceRoleses;
        this.pmTaskResourceses = pmTaskResourceses;
        this.pmResourceRefRoles = pmResourceRefRoles;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PmCurrency getPmCurrency() {
        return this.pmCurrency;
    }

    public void setPmCurrency(PmCurrency pmCurrency) {
        this.pmCurrency = pmCurrency;
    }

    public PmResourceRoles getPmResourceRoles() {
        return this.pmResourceRoles;
    }

    public void setPmResourceRoles(PmResourceRoles pmResourceRoles) {
        this.pmResourceRoles = pmResourceRoles;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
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

    /**
     * Returns the stored set itself rather than a copy, so adding to or removing from the result
     * changes this role's contents directly; the other set getters behave the same way.
     */
    public Set getPmResourceRolePrices() {
        return this.pmResourceRolePrices;
    }

    public void setPmResourceRolePrices(Set pmResourceRolePrices) {
        this.pmResourceRolePrices = pmResourceRolePrices;
    }

    public Set getPmRoleLimits() {
        return this.pmRoleLimits;
    }

    public void setPmRoleLimits(Set pmRoleLimits) {
        this.pmRoleLimits = pmRoleLimits;
    }

    public Set getPmResourceRoleses() {
        return this.pmResourceRoleses;
    }

    public void setPmResourceRoleses(Set pmResourceRoleses) {
        this.pmResourceRoleses = pmResourceRoleses;
    }

    public Set getPmTaskResourceses() {
        return this.pmTaskResourceses;
    }

    public void setPmTaskResourceses(Set pmTaskResourceses) {
        this.pmTaskResourceses = pmTaskResourceses;
    }

    public Set getPmResourceRefRoles() {
        return this.pmResourceRefRoles;
    }

    public void setPmResourceRefRoles(Set pmResourceRefRoles) {
        this.pmResourceRefRoles = pmResourceRefRoles;
    }


}
