/*
 * Describes one expense account: a code, name, description, an Integer sequence and a tenant id.
 * It also holds a reference to another PmExpenseAccount and six raw Sets named after related
 * records, among them pmExpenseAccounts of this same type. Every set starts empty. The full
 * constructor sets all fields except id and replaces each set with the passed one, null included.
 * No method keeps the single reference and the sets consistent: setPmExpenseAccount does not add
 * this account to the other account's pmExpenseAccounts, and pmEpsOtherFees is not updated when a
 * PmEpsOtherFee points at this account.
 */
package com.ixvavex.pm.domain;

import java.util.HashSet;
import java.util.Set;

/**
 * PmExpenseAccount entity.
 */

public class PmExpenseAccount  implements java.io.Serializable {


    // Fields    

     private String id;
     /**
      * Nothing here stops this field from pointing back to the same account or forming a cycle, so
      * code that follows it repeatedly needs its own stop condition.
      */
     private PmExpenseAccount pmExpenseAccount;
     private String code;
     private String name;
     private String description;
     /**
      * sequence can be null; a natural-order sort on it would throw on a null value, so
      * comparators must handle that case.
      */
     private Integer sequence;
     private String tenantId;
     /**
      * Raw Sets, so the compiler does not check element types. Each getter returns the same Set
      * object, so changes made through it alter this account directly.
      */
     private Set pmTaskResourceses = new HashSet(0);
     private Set pmExpenseAccounts = new HashSet(0);
     private Set pmEpses = new HashSet(0);
     private Set pmTaskOtherFees = new HashSet(0);
     private Set pmEpsOtherFees = new HashSet(0);
     private Set pmWbsOtherFees = new HashSet(0);


    // Constructors

    /** default constructor */
    public PmExpenseAccount() {
    }

	/** full constructor */
    public PmExpenseAccount(PmExpenseAccount pmExpenseAccount, String code, String name, String description, Integer sequence, String tenantId, Set pmTaskResourceses, Set pmExpenseAccounts, Set pmEpses, Set pmTaskOtherFees, Set pmEpsOtherFees, Set pmWbsOtherFees) {
        this.pmExpenseAccount = pmExpenseAccount;
        this.code = code;
        this.name = name;
        this.description = description;
        this.sequence = sequence;
        this.tenantId = tenantId;
        this.pmTaskResourceses = pmTaskResourceses;
        this.pmExpenseAccounts = pmExpenseAccounts;
        this.pmEpses = pmEpses;
        this.pmTaskOtherFees = pmTaskOtherFees;
        this.pmEpsOtherFees = pmEpsOtherFees;
        this.pmWbsOtherFees = pmWbsOtherFees;
    }
    
    // Property accessors

    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public PmExpenseAccount getPmExpenseAccount() {
        return this.pmExpenseAccount;
    }
    
    public void setPmExpenseAccount(PmExpenseAccount pmExpenseAccount) {
        this.pmExpenseAccount = pmExpenseAccount;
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
    public Integer getSequence() {
        return this.sequence;
    }
    
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
    public String getTenantId() {
        return this.tenantId;
    }
    
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    public Set getPmTaskResourceses() {
        return this.pmTaskResourceses;
    }
    
    public void setPmTaskResourceses(Set pmTaskResourceses) {
        this.pmTaskResourceses = pmTaskResourceses;
    }
    public Set getPmExpenseAccounts() {
        return this.pmExpenseAccounts;
    }
    
    public void setPmExpenseAccounts(Set pmExpenseAccounts) {
        this.pmExpenseAccounts = pmExpenseAccounts;
    }
    public Set getPmEpses() {
        return this.pmEpses;
    }
    
    public void setPmEpses(Set pmEpses) {
        this.pmEpses = pmEpses;
    }
    public Set getPmTaskOtherFees() {
        return this.pmTaskOtherFees;
    }
    
    public void setPmTaskOtherFees(Set pmTaskOtherFees) {
        this.pmTaskOtherFees = pmTaskOtherFees;
    }
    public Set getPmEpsOtherFees() {
        return this.pmEpsOtherFees;
    }
    
    public void setPmEpsOtherFees(Set pmEpsOtherFees) {
        this.pmEpsOtherFees = pmEpsOtherFees;
    }
    public Set getPmWbsOtherFees() {
        return this.pmWbsOtherFees;
    }
    
    public void setPmWbsOtherFees(Set pmWbsOtherFees) {
        this.pmWbsOtherFees = pmWbsOtherFees;
    }
   








}
