/*
 * Holds one entity record as a mutable, serializable JavaBean. It carries text settings, dates,
 * budgets and flags, single references to related objects (two of them to other PmEps instances),
 * and a run of untyped Sets for one-to-many links. Data goes in through the full constructor or
 * the setters and comes out through the getters. No method computes, checks or copies anything:
 * each accessor reads or writes exactly one field. No call order is required, but the full
 * constructor leaves id and the three flag fields at their initializer values.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 企业组织结构表
 * PmEps entity.
 */


public class PmEps  implements Serializable {


    // Fields    

     /**  
     * 序列化  
     */   
	private static final long serialVersionUID = -4726649327373062938L;
	/**
	 * Record identifier. Neither constructor assigns it, so it stays null until setId runs. The
	 * class does not override equals or hashCode, so two instances with the same id still count as
	 * different elements in any HashSet.
	 */
	private String id;
	 /**
	  * Kept as a String rather than a boolean, so callers compare it as text. The full constructor
	  * never assigns it, so objects built either way keep the initializer value until
	  * setIsDocRequired is called.
	  */
	 private String isDocRequired="0";//项目文档模板 0-否 1-是
	 /**
	  * Boxed Integer, and new Integer gives each instance its own object, so compare values with
	  * equals or intValue rather than ==. If setVisible stores null, any later unboxing to int
	  * throws NullPointerException.
	  */
	 private Integer visible=new Integer(1);//删除标识 默认1  0-已删除 1-未删除
	 /**
	  * Same boxing rules as visible. The full constructor leaves it at its initializer value, so
	  * only setIsTemplate changes it.
	  */
	 private Integer isTemplate=new Integer(0);//模板标识 默认0 否
     /**
      * Single-valued links to other objects. Each is stored as given, may be null, and is shared
      * by reference, so changes made through a returned object show up here too.
      */
     private PmObs pmObs;
     private PmExpenseAccount pmExpenseAccount;
     /**
      * Reference to another PmEps under the plan-belongs-project link. The Set
      * pmEpsesForPlanBelongsProject is named after the same link, but no method here updates one
      * when the other changes.
      */
     private PmEps pmEpsByPlanBelongsProject;
     /**
      * Parent reference to another PmEps. Nothing here rejects a reference to this object or a
      * chain that loops back, so code that walks up through parents has to bound its own walk.
      */
     private PmEps pmEpsByParentId;
     /**
      * Plain SysUser link, held separately from sysUserByResponsibleUser. Setting one never
      * changes the other.
      */
     private SysUser sysUser;
     private PmCalendar pmCalendar;
     /**
      * Holds the PmCurrency object itself, not an id value, whatever the field name suggests.
      */
     private PmCurrency pmCurrencyId;
     /**
      * Plain text attributes with no default. They stay null until the full constructor or their
      * setters assign them.
      */
     private String epsType;
     private String code;
     private String name;
     private String status;
     /**
      * Boxed Integers with no default, so they may be null. Unboxing them without a null check
      * throws NullPointerException.
      */
     private Integer riskLevel;
     private Integer balancePriorities;
     private String checkOutStatus;
     /**
      * The Date fields are mutable java.util.Date objects stored and returned by reference.
      * Calling setTime on a Date obtained from a getter alters this record as well.
      */
     private Date checkOutDate;
     private String projectWebUrl;
     private Date planStartDate;
     private Date mustCompleteDate;
     private Date dataDate;
     private Date completeDate;
     private Date actualStartDate;
     private Date actualCompleteDate;
     private Date expectedStartDate;
     private Date expectedCompleteDate;
     /**
      * Starts as new BigDecimal(0), with scale 0. The full constructor overwrites it with its
      * argument, so passing null there replaces the zero. BigDecimal.equals is scale-sensitive:
      * new BigDecimal(0).equals(new BigDecimal("0.00")) is false while compareTo returns 0. Use
      * compareTo when testing for a zero budget.
      */
     private BigDecimal originalBudget=new BigDecimal(0);
     /**
      * Same zero default and the same constructor overwrite as originalBudget. The field name is
      * used as it stands in both accessors and the constructor parameter.
      */
     private BigDecimal cruuentBudget=new BigDecimal(0);
     private BigDecimal proposedBudget=new BigDecimal(0);
     /**
      * Default settings for new items, stored as free text with no check on allowed values.
      */
     private String defDurationType;
     private String defPercentCompleteType;
     private String defActivityType;
     private String defTaskCodePrefix;
     /**
      * Boxed Integers for task-code numbering. Null unless set, so unbox them only after a null
      * check.
      */
     private Integer defTaskCodeSuffixes;
     private Integer defTaskCodeIncremental;
     /**
      * Resource permission flags, each stored as a String. No value set is enforced here, so any
      * text, including null, is accepted.
      */
     private String resCanViewNotActive;
     private String resCanAssignOwn;
     private String resKeyCanMarkComplete;
     private String resCanMarkAllocation;
     private String resUserCanEditComplate;
     private String resUserCanEditStillNeed;
     private String resNewAssignDefaultUnit;
     private String resCanDriveActivityDate;
     private String resCanMultipleAssign;
     /**
      * Fields that begin with "set" get the prefix twice in their accessors, for example
      * getSetSummary and setSetSummary. Bean-style tools find them by those doubled names.
      */
     private Date setLastSummaryDate;
     private Integer setSummaryWbsLevel;
     private String setSummary;
     private String setWbsSeparator;
     /**
      * Boxed Integer with no range check. Any int or null is accepted.
      */
     private Integer setFiscalYearMonth;
     private String setEarnedPlan;
     private String setKeyTask;
     /**
      * Starts at zero like the budgets, and the full constructor likewise replaces it with its
      * argument, which may be null.
      */
     private BigDecimal setTotalFloat=new BigDecimal(0);
     /**
      * Calculation options kept as Strings. Nothing in this class reads them, so their meaning
      * lives wherever they are consumed.
      */
     private String calculateDefaultUnit;
     private String calculateTaskCompByStep;
     private String calculateLinkNoStartTask;
     private String calculateResetStillNeed;
     private String calculateRestOriginal;
     private String calculateActual;
     private String calculateRecal;
     private String calculateNumOnFee;
     private String calculateLinkActualCurrent;
     /**
      * Plan descriptors, all plain text. isPlan is a String, not a boolean.
      */
     private String isPlan;
     private String planName;
     private String planType;
     private Date planLastUpdateDate;
     private String planingType;
     /**
      * Boxed ordering number. It is null unless assigned, and nothing here keeps values unique.
      */
     private Integer sequence;
     /**
      * Stored only. No method here filters or checks by tenant.
      */
     private String tenantId;
     /**
      * Second SysUser link, separate from sysUser. The full constructor takes it after tenantId in
      * its parameter list.
      */
     private SysUser sysUserByResponsibleUser;
     /**
      * Raw, untyped Sets, so elements come back as Object and callers cast them. Each starts as an
      * empty HashSet of initial capacity 0, which grows on its first add. Membership follows each
      * element's own equals and hashCode.
      */
     private Set pmRisks = new HashSet(0);
     /**
      * Set named for children by parent id. setPmEpsByParentId on another object does not add that
      * object here, so both sides must be set by the caller when both are needed.
      */
     private Set pmEpsesForParentId = new HashSet(0);
     private Set pmEpsNoteses = new HashSet(0);
     private Set pmProjectPlanAssignsForUserPlanOne = new HashSet(0);
     private Set pmProjectPlanAssignsForUserPlanThree = new HashSet(0);
     private Set pmContracts = new HashSet(0);
     private Set pmEpsBudgetChangeses = new HashSet(0);
     private Set pmEpsCodeses = new HashSet(0);
     private Set pmProjectPlanAssignsForProjectPlan = new HashSet(0);
     private Set pmProjectPlanAssignsForBelongsProject = new HashSet(0);
     private Set pmEpsesForPlanBelongsProject = new HashSet(0);
     private Set pmEpsFundses = new HashSet(0);
     private Set pmIssueses = new HashSet(0);
     private Set pmProjectPlanAssignsForUserPlanTwo = new HashSet(0);
     private Set pmEpsSpendingPlanses = new HashSet(0);
     private Set pmThresholds = new HashSet(0);
     private Set pmWbses = new HashSet(0);
     private Set pmProductDocumentses = new HashSet(0);
     private Set pmProjectScopes = new HashSet(0);
     private Set pmWorkLogs = new HashSet(0);
     private Set pmEpsOtherFees = new HashSet(0);

	/**
	 * Returns the text as held, which may be null after setIsDocRequired(null).
	 */
	public String getIsDocRequired() {
		return isDocRequired;
	}

	/**
	 * Stores the value with no check, so any text or null is accepted.
	 */
	public void setIsDocRequired(String isDocRequired) {
		this.isDocRequired = isDocRequired;
	}


    // Constructors

	/** default constructor */
    public PmEps() {
    }

	/** full constructor */
    public PmEps(PmObs pmObs, PmExpenseAccount pmExpenseAccount, PmEps pmEpsByPlanBelongsProject, PmEps pmEpsByParentId, SysUser sysUser, PmCalendar pmCalendar, PmCurrency pmCurrencyId, String epsType, String code, String name, String status, Integer riskLevel, Integer balancePriorities, String checkOutStatus, Date checkOutDate, String projectWebUrl, Date planStartDate, Date mustCompleteDate, Date dataDate, Date completeDate, Date actualStartDate, Date actualCompleteDate, Date expectedStartDate, Date expectedCompleteDate, BigDecimal originalBudget, BigDecimal cruuentBudget, BigDecimal proposedBudget, String defDurationType, String defPercentCompleteType, String defActivityType, String defTaskCodePrefix, Integer defTaskCodeSuffixes, Integer defTaskCodeIncremental, String resCanViewNotActive, String resCanAssignOwn, String resKeyCanMarkComplete, String resCanMarkAllocation, String resUserCanEditComplate, String resUserCanEditStillNeed, String resNewAssignDefaultUnit, String resCanDriveActivityDate, String resCanMultipleAssign, Date setLastSummaryDate, Integer setSummaryWbsLevel, String setSummary, String setWbsSeparator, Integer setFiscalYearMonth, String setEarnedPlan, String setKeyTask, BigDecimal setTotalFloat, String calculateDefaultUnit, String calculateTaskCompByStep, String calculateLinkNoStartTask, String calculateResetStillNeed, String calculateRestOriginal, String calculateActual, String calculateRecal, String calculateNumOnFee, String calculateLinkActualCurrent, String isPlan, String planName, String planType, Date planLastUpdateDate, Integer sequence, String tenantId, SysUser sysUserByResponsibleUser, Set pmRisks, Set pmEpsesForParentId, Set pmEpsNoteses, Set pmProjectPlanAssignsForUserPlanOne, Set pmProjectPlanAssignsForUserPlanThree, Set pmContracts, Set pmEpsBudgetChangeses, Set pmEpsCodeses, Set pmProjectPlanAssignsForProjectPlan, Set pmProjectPlanAssignsForBelongsProject, Set pmEpsesForPlanBelongsProject, Set pmEpsFundses, Set pmIssueses, Set pmProjectPlanAssignsForUserPlanTwo, Set pmEpsSpendingPlanses, Set pmThresholds, Set pmWbses, Set pmProductDocumentses, Set pmProjectScopes, String planingType, Set pmWorkLogs, Set pmEpsOtherFees) {
        // Every argument is stored as given, with no null check and no copy. A null Set or
        // BigDecimal argument therefore replaces the empty-set or zero default from the field
        // initializer. For example, passing null for pmRisks makes getPmRisks() return null, and
        // getPmRisks().add(x) then throws NullPointerException.
        this.pmObs = pmObs;
        this.pmExpenseAccount = pmExpenseAccount;
        this.pmEpsByPlanBelongsProject = pmEpsByPlanBelongsProject;
        this.pmEpsByParentId = pmEpsByParentId;
        // Assigned early although its parameter sits later in the list. Each assignment is
        // independent, so their order has no effect.
        this.pmContracts = pmContracts;
        this.sysUser = sysUser;
        this.pmCalendar = pmCalendar;
        this.pmCurrencyId = pmCurrencyId;
        this.epsType = epsType;
        this.code = code;
        this.name = name;
        this.status = status;
        this.riskLevel = riskLevel;
        this.balancePriorities = balancePriorities;
        this.checkOutStatus = checkOutStatus;
        this.checkOutDate = checkOutDate;
        this.projectWebUrl = projectWebUrl;
        this.planStartDate = planStartDate;
        this.mustCompleteDate = mustCompleteDate;
        this.dataDate = dataDate;
        this.completeDate = completeDate;
        this.actualStartDate = actualStartDate;
        this.actualCompleteDate = actualCompleteDate;
        this.expectedStartDate = expectedStartDate;
        this.expectedCompleteDate = expectedCompleteDate;
        // The three budget arguments overwrite the zero defaults. Callers that want zero must pass
        // a BigDecimal, not null.
        this.originalBudget = originalBudget;
        this.cruuentBudget = cruuentBudget;
        this.proposedBudget = proposedBudget;
        this.defDurationType = defDurationType;
        this.defPercentCompleteType = defPercentCompleteType;
        this.defActivityType = defActivityType;
        this.defTaskCodePrefix = defTaskCodePrefix;
        this.defTaskCodeSuffixes = defTaskCodeSuffixes;
        this.defTaskCodeIncremental = defTaskCodeIncremental;
        this.resCanViewNotActive = resCanViewNotActive;
        this.resCanAssignOwn = resCanAssignOwn;
        this.resKeyCanMarkComplete = resKeyCanMarkComplete;
        this.resCanMarkAllocation = resCanMarkAllocation;
        this.resUserCanEditComplate = resUserCanEditComplate;
        this.resUserCanEditStillNeed = resUserCanEditStillNeed;
        this.resNewAssignDefaultUnit = resNewAssignDefaultUnit;
        this.resCanDriveActivityDate = resCanDriveActivityDate;
        this.resCanMultipleAssign = resCanMultipleAssign;
        this.setLastSummaryDate = setLastSummaryDate;
        this.setSummaryWbsLevel = setSummaryWbsLevel;
        this.setSummary = setSummary;
        this.setWbsSeparator = setWbsSeparator;
        this.setFiscalYearMonth = setFiscalYearMonth;
        this.setEarnedPlan = setEarnedPlan;
        this.setKeyTask = setKeyTask;
        this.setTotalFloat = setTotalFloat;
        this.calculateDefaultUnit = calculateDefaultUnit;
        this.calculateTaskCompByStep = calculateTaskCompByStep;
        this.calculateLinkNoStartTask = calculateLinkNoStartTask;
        this.calculateResetStillNeed = calculateResetStillNeed;
        this.calculateRestOriginal = calculateRestOriginal;
        this.calculateActual = calculateActual;
        this.calculateRecal = calculateRecal;
        this.calculateNumOnFee = calculateNumOnFee;
        this.calculateLinkActualCurrent = calculateLinkActualCurrent;
        this.isPlan = isPlan;
        this.planName = planName;
        this.planType = planType;
        this.planLastUpdateDate = planLastUpdateDate;
        this.sequence = sequence;
        // Positional calls must follow the parameter order exactly. Many neighbouring parameters
        // share a type (String, Date, Set), so swapping two of them still compiles and silently
        // fills the wrong fields.
        this.tenantId = tenantId;
        this.pmRisks = pmRisks;
        this.pmEpsesForParentId = pmEpsesForParentId;
        this.pmEpsNoteses = pmEpsNoteses;
        this.pmProjectPlanAssignsForUserPlanOne = pmProjectPlanAssignsForUserPlanOne;
        this.pmProjectPlanAssignsForUserPlanThree = pmProjectPlanAssignsForUserPlanThree;
        this.pmEpsBudgetChangeses = pmEpsBudgetChangeses;
        this.pmEpsCodeses = pmEpsCodeses;
        this.pmProjectPlanAssignsForProjectPlan = pmProjectPlanAssignsForProjectPlan;
        this.pmProjectPlanAssignsForBelongsProject = pmProjectPlanAssignsForBelongsProject;
        this.pmEpsesForPlanBelongsProject = pmEpsesForPlanBelongsProject;
        this.pmEpsFundses = pmEpsFundses;
        this.pmIssueses = pmIssueses;
        this.pmProjectPlanAssignsForUserPlanTwo = pmProjectPlanAssignsForUserPlanTwo;
        this.pmEpsSpendingPlanses = pmEpsSpendingPlanses;
        this.pmThresholds = pmThresholds;
        this.pmWbses = pmWbses;
        this.pmProductDocumentses = pmProductDocumentses;
        this.pmProjectScopes = pmProjectScopes;
        // planingType comes near the end of the parameter list, after pmProjectScopes, far from
        // the other plan fields.
        this.planingType = planingType;
        this.pmWorkLogs = pmWorkLogs;
        this.pmEpsOtherFees = pmEpsOtherFees;
        // sysUserByResponsibleUser is the last field assigned, though its parameter follows
        // tenantId.
        this.sysUserByResponsibleUser = sysUserByResponsibleUser;
    }

   
    // Property accessors

    public String getId() {
        // Returns null for any object whose setId has not been called.
        return this.id;
    }
    
    /**
     * Returns the responsible-user link, independent of getSysUser.
     */
    public SysUser getSysUserByResponsibleUser() {
		return sysUserByResponsibleUser;
	}

	public void setSysUserByResponsibleUser(SysUser sysUserByResponsibleUser) {
		this.sysUserByResponsibleUser = sysUserByResponsibleUser;
	}

	/**
	 * Returns the boxed sequence, possibly null.
	 */
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

    /**
     * Replaces the id with no check for null or format. Because hashCode is not overridden,
     * changing it does not move the object within a HashSet.
     */
    public void setId(String id) {
        this.id = id;
    }

    public PmObs getPmObs() {
        return this.pmObs;
    }
    
    public void setPmObs(PmObs pmObs) {
        this.pmObs = pmObs;
    }

    public PmExpenseAccount getPmExpenseAccount() {
        return this.pmExpenseAccount;
    }
    
    public void setPmExpenseAccount(PmExpenseAccount pmExpenseAccount) {
        this.pmExpenseAccount = pmExpenseAccount;
    }

    public PmEps getPmEpsByPlanBelongsProject() {
        return this.pmEpsByPlanBelongsProject;
    }
    
    public void setPmEpsByPlanBelongsProject(PmEps pmEpsByPlanBelongsProject) {
        this.pmEpsByPlanBelongsProject = pmEpsByPlanBelongsProject;
    }

    /**
     * Returns the parent PmEps, or null at the top of the chain or when none was set.
     */
    public PmEps getPmEpsByParentId() {
        return this.pmEpsByParentId;
    }
    
    /**
     * Sets only this side of the parent link and leaves the parent's pmEpsesForParentId unchanged.
     */
    public void setPmEpsByParentId(PmEps pmEpsByParentId) {
        this.pmEpsByParentId = pmEpsByParentId;
    }

    public SysUser getSysUser() {
        return this.sysUser;
    }
    
    public void setSysUser(SysUser sysUser) {
        this.sysUser = sysUser;
    }

    public PmCalendar getPmCalendar() {
        return this.pmCalendar;
    }
    
    public void setPmCalendar(PmCalendar pmCalendar) {
        this.pmCalendar = pmCalendar;
    }

    /**
     * Returns the PmCurrency object held, not an identifier.
     */
    public PmCurrency getPmCurrencyId() {
        return this.pmCurrencyId;
    }
    
    public void setPmCurrencyId(PmCurrency pmCurrencyId) {
        this.pmCurrencyId = pmCurrencyId;
    }

    public String getEpsType() {
        return this.epsType;
    }
    
    public void setEpsType(String epsType) {
        this.epsType = epsType;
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

    public String getStatus() {
        return this.status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getRiskLevel() {
        return this.riskLevel;
    }
    
    public void setRiskLevel(Integer riskLevel) {
        this.riskLevel = riskLevel;
    }

    public Integer getBalancePriorities() {
        return this.balancePriorities;
    }
    
    public void setBalancePriorities(Integer balancePriorities) {
        this.balancePriorities = balancePriorities;
    }

    public String getCheckOutStatus() {
        return this.checkOutStatus;
    }
    
    public void setCheckOutStatus(String checkOutStatus) {
        this.checkOutStatus = checkOutStatus;
    }

    /**
     * Returns the stored Date itself, so changes to it change this record.
     */
    public Date getCheckOutDate() {
        return this.checkOutDate;
    }
    
    /**
     * Keeps the caller's Date object. Later changes the caller makes to it show up here.
     */
    public void setCheckOutDate(Date checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getProjectWebUrl() {
        return this.projectWebUrl;
    }
    
    public void setProjectWebUrl(String projectWebUrl) {
        this.projectWebUrl = projectWebUrl;
    }

    public Date getPlanStartDate() {
        return this.planStartDate;
    }
    
    public void setPlanStartDate(Date planStartDate) {
        this.planStartDate = planStartDate;
    }

    public Date getMustCompleteDate() {
        return this.mustCompleteDate;
    }
    
    public void setMustCompleteDate(Date mustCompleteDate) {
        this.mustCompleteDate = mustCompleteDate;
    }

    public Date getDataDate() {
        return this.dataDate;
    }
    
    public void setDataDate(Date dataDate) {
        this.dataDate = dataDate;
    }

    public Date getCompleteDate() {
        return this.completeDate;
    }
    
    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }

    public Date getActualStartDate() {
        return this.actualStartDate;
    }
    
    public void setActualStartDate(Date actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public Date getActualCompleteDate() {
        return this.actualCompleteDate;
    }
    
    public void setActualCompleteDate(Date actualCompleteDate) {
        this.actualCompleteDate = actualCompleteDate;
    }

    public Date getExpectedStartDate() {
        return this.expectedStartDate;
    }
    
    public void setExpectedStartDate(Date expectedStartDate) {
        this.expectedStartDate = expectedStartDate;
    }

    public Date getExpectedCompleteDate() {
        return this.expectedCompleteDate;
    }
    
    public void setExpectedCompleteDate(Date expectedCompleteDate) {
        this.expectedCompleteDate = expectedCompleteDate;
    }

    /**
     * May return null if the constructor or setter was given null in place of the zero default.
     */
    public BigDecimal getOriginalBudget() {
        return this.originalBudget;
    }
    
    /**
     * Accepts null, which replaces the zero default.
     */
    public void setOriginalBudget(BigDecimal originalBudget) {
        this.originalBudget = originalBudget;
    }

    /**
     * Same rules as getOriginalBudget: zero by default, possibly null after an explicit
     * assignment.
     */
    public BigDecimal getCruuentBudget() {
        return this.cruuentBudget;
    }
    
    public void setCruuentBudget(BigDecimal cruuentBudget) {
        this.cruuentBudget = cruuentBudget;
    }

    public BigDecimal getProposedBudget() {
        return this.proposedBudget;
    }
    
    public void setProposedBudget(BigDecimal proposedBudget) {
        this.proposedBudget = proposedBudget;
    }

    public String getDefDurationType() {
        return this.defDurationType;
    }
    
    public void setDefDurationType(String defDurationType) {
        this.defDurationType = defDurationType;
    }

    public String getDefPercentCompleteType() {
        return this.defPercentCompleteType;
    }
    
    public void setDefPercentCompleteType(String defPercentCompleteType) {
        this.defPercentCompleteType = defPercentCompleteType;
    }

    public String getDefActivityType() {
        return this.defActivityType;
    }
    
    public void setDefActivityType(String defActivityType) {
        this.defActivityType = defActivityType;
    }

    public String getDefTaskCodePrefix() {
        return this.defTaskCodePrefix;
    }
    
    public void setDefTaskCodePrefix(String defTaskCodePrefix) {
        this.defTaskCodePrefix = defTaskCodePrefix;
    }

    public Integer getDefTaskCodeSuffixes() {
        return this.defTaskCodeSuffixes;
    }
    
    public void setDefTaskCodeSuffixes(Integer defTaskCodeSuffixes) {
        this.defTaskCodeSuffixes = defTaskCodeSuffixes;
    }

    public Integer getDefTaskCodeIncremental() {
        return this.defTaskCodeIncremental;
    }
    
    public void setDefTaskCodeIncremental(Integer defTaskCodeIncremental) {
        this.defTaskCodeIncremental = defTaskCodeIncremental;
    }

    public String getResCanViewNotActive() {
        return this.resCanViewNotActive;
    }
    
    public void setResCanViewNotActive(String resCanViewNotActive) {
        this.resCanViewNotActive = resCanViewNotActive;
    }

    public String getResCanAssignOwn() {
        return this.resCanAssignOwn;
    }
    
    public void setResCanAssignOwn(String resCanAssignOwn) {
        this.resCanAssignOwn = resCanAssignOwn;
    }

    public String getResKeyCanMarkComplete() {
        return this.resKeyCanMarkComplete;
    }
    
    public void setResKeyCanMarkComplete(String resKeyCanMarkComplete) {
        this.resKeyCanMarkComplete = resKeyCanMarkComplete;
    }

    public String getResCanMarkAllocation() {
        return this.resCanMarkAllocation;
    }
    
    public void setResCanMarkAllocation(String resCanMarkAllocation) {
        this.resCanMarkAllocation = resCanMarkAllocation;
    }

    public String getResUserCanEditComplate() {
        return this.resUserCanEditComplate;
    }
    
    public void setResUserCanEditComplate(String resUserCanEditComplate) {
        this.resUserCanEditComplate = resUserCanEditComplate;
    }

    public String getResUserCanEditStillNeed() {
        return this.resUserCanEditStillNeed;
    }
    
    public void setResUserCanEditStillNeed(String resUserCanEditStillNeed) {
        this.resUserCanEditStillNeed = resUserCanEditStillNeed;
    }

    public String getResNewAssignDefaultUnit() {
        return this.resNewAssignDefaultUnit;
    }
    
    public void setResNewAssignDefaultUnit(String resNewAssignDefaultUnit) {
        this.resNewAssignDefaultUnit = resNewAssignDefaultUnit;
    }

    public String getResCanDriveActivityDate() {
        return this.resCanDriveActivityDate;
    }
    
    public void setResCanDriveActivityDate(String resCanDriveActivityDate) {
        this.resCanDriveActivityDate = resCanDriveActivityDate;
    }

    public String getResCanMultipleAssign() {
        return this.resCanMultipleAssign;
    }
    
    public void setResCanMultipleAssign(String resCanMultipleAssign) {
        this.resCanMultipleAssign = resCanMultipleAssign;
    }

    /**
     * The doubled "set" prefix comes from the field name setLastSummaryDate.
     */
    public Date getSetLastSummaryDate() {
        return this.setLastSummaryDate;
    }
    
    public void setSetLastSummaryDate(Date setLastSummaryDate) {
        this.setLastSummaryDate = setLastSummaryDate;
    }

    public Integer getSetSummaryWbsLevel() {
        return this.setSummaryWbsLevel;
    }
    
    public void setSetSummaryWbsLevel(Integer setSummaryWbsLevel) {
        this.setSummaryWbsLevel = setSummaryWbsLevel;
    }

    public String getSetSummary() {
        return this.setSummary;
    }
    
    public void setSetSummary(String setSummary) {
        this.setSummary = setSummary;
    }

    public String getSetWbsSeparator() {
        return this.setWbsSeparator;
    }
    
    public void setSetWbsSeparator(String setWbsSeparator) {
        this.setWbsSeparator = setWbsSeparator;
    }

    public Integer getSetFiscalYearMonth() {
        return this.setFiscalYearMonth;
    }
    
    public void setSetFiscalYearMonth(Integer setFiscalYearMonth) {
        this.setFiscalYearMonth = setFiscalYearMonth;
    }

    public String getSetEarnedPlan() {
        return this.setEarnedPlan;
    }
    
    public void setSetEarnedPlan(String setEarnedPlan) {
        this.setEarnedPlan = setEarnedPlan;
    }

    public String getSetKeyTask() {
        return this.setKeyTask;
    }
    
    public void setSetKeyTask(String setKeyTask) {
        this.setKeyTask = setKeyTask;
    }

    /**
     * Returns zero unless replaced, and null if null was assigned.
     */
    public BigDecimal getSetTotalFloat() {
        return this.setTotalFloat;
    }
    
    public void setSetTotalFloat(BigDecimal setTotalFloat) {
        this.setTotalFloat = setTotalFloat;
    }

    public String getCalculateDefaultUnit() {
        return this.calculateDefaultUnit;
    }
    
    public void setCalculateDefaultUnit(String calculateDefaultUnit) {
        this.calculateDefaultUnit = calculateDefaultUnit;
    }

    public String getCalculateTaskCompByStep() {
        return this.calculateTaskCompByStep;
    }
    
    public void setCalculateTaskCompByStep(String calculateTaskCompByStep) {
        this.calculateTaskCompByStep = calculateTaskCompByStep;
    }

    public String getCalculateLinkNoStartTask() {
        return this.calculateLinkNoStartTask;
    }
    
    public void setCalculateLinkNoStartTask(String calculateLinkNoStartTask) {
        this.calculateLinkNoStartTask = calculateLinkNoStartTask;
    }

    public String getCalculateResetStillNeed() {
        return this.calculateResetStillNeed;
    }
    
    public void setCalculateResetStillNeed(String calculateResetStillNeed) {
        this.calculateResetStillNeed = calculateResetStillNeed;
    }

    public String getCalculateRestOriginal() {
        return this.calculateRestOriginal;
    }
    
    public void setCalculateRestOriginal(String calculateRestOriginal) {
        this.calculateRestOriginal = calculateRestOriginal;
    }

    public String getCalculateActual() {
        return this.calculateActual;
    }
    
    public void setCalculateActual(String calculateActual) {
        this.calculateActual = calculateActual;
    }

    public String getCalculateRecal() {
        return this.calculateRecal;
    }
    
    public void setCalculateRecal(String calculateRecal) {
        this.calculateRecal = calculateRecal;
    }

    public String getCalculateNumOnFee() {
        return this.calculateNumOnFee;
    }
    
    public void setCalculateNumOnFee(String calculateNumOnFee) {
        this.calculateNumOnFee = calculateNumOnFee;
    }

    public String getCalculateLinkActualCurrent() {
        return this.calculateLinkActualCurrent;
    }
    
    public void setCalculateLinkActualCurrent(String calculateLinkActualCurrent) {
        this.calculateLinkActualCurrent = calculateLinkActualCurrent;
    }

    public String getIsPlan() {
        return this.isPlan;
    }
    
    public void setIsPlan(String isPlan) {
        this.isPlan = isPlan;
    }

    public String getPlanName() {
        return this.planName;
    }
    
    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanType() {
        return this.planType;
    }
    
    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public Date getPlanLastUpdateDate() {
        return this.planLastUpdateDate;
    }
    
    public void setPlanLastUpdateDate(Date planLastUpdateDate) {
        this.planLastUpdateDate = planLastUpdateDate;
    }

    /**
     * Returns the tenant value as stored. No filtering happens here.
     */
    public String getTenantId() {
        return this.tenantId;
    }
    
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Returns the live Set, not a copy, so callers can add or remove elements directly. It may be
     * null if null was assigned.
     */
    public Set getPmRisks() {
        return this.pmRisks;
    }
    
    /**
     * Replaces the whole Set reference. The previous Set is no longer reachable through this
     * object.
     */
    public void setPmRisks(Set pmRisks) {
        this.pmRisks = pmRisks;
    }

    /**
     * Live children Set. Adding to it does not set the child's pmEpsByParentId.
     */
    public Set getPmEpsesForParentId() {
        return this.pmEpsesForParentId;
    }
    
    /**
     * Replaces the children Set without touching any child's parent reference.
     */
    public void setPmEpsesForParentId(Set pmEpsesForParentId) {
        this.pmEpsesForParentId = pmEpsesForParentId;
    }

    public Set getPmEpsNoteses() {
        return this.pmEpsNoteses;
    }
    
    public void setPmEpsNoteses(Set pmEpsNoteses) {
        this.pmEpsNoteses = pmEpsNoteses;
    }

    public Set getPmProjectPlanAssignsForUserPlanOne() {
        return this.pmProjectPlanAssignsForUserPlanOne;
    }
    
    public void setPmProjectPlanAssignsForUserPlanOne(Set pmProjectPlanAssignsForUserPlanOne) {
        this.pmProjectPlanAssignsForUserPlanOne = pmProjectPlanAssignsForUserPlanOne;
    }

    public Set getPmProjectPlanAssignsForUserPlanThree() {
        return this.pmProjectPlanAssignsForUserPlanThree;
    }
    
    public void setPmProjectPlanAssignsForUserPlanThree(Set pmProjectPlanAssignsForUserPlanThree) {
        this.pmProjectPlanAssignsForUserPlanThree = pmProjectPlanAssignsForUserPlanThree;
    }

    public Set getPmEpsBudgetChangeses() {
        return this.pmEpsBudgetChangeses;
    }
    
    public void setPmEpsBudgetChangeses(Set pmEpsBudgetChangeses) {
        this.pmEpsBudgetChangeses = pmEpsBudgetChangeses;
    }

    /**
     * Live Set of the codes relation, returned without copying.
     */
    public Set getPmEpsCodeses() {
        return this.pmEpsCodeses;
    }
    
    public void setPmEpsCodeses(Set pmEpsCodeses) {
        this.pmEpsCodeses = pmEpsCodeses;
    }

    public Set getPmProjectPlanAssignsForProjectPlan() {
        return this.pmProjectPlanAssignsForProjectPlan;
    }
    
    public void setPmProjectPlanAssignsForProjectPlan(Set pmProjectPlanAssignsForProjectPlan) {
        this.pmProjectPlanAssignsForProjectPlan = pmProjectPlanAssignsForProjectPlan;
    }

    public Set getPmProjectPlanAssignsForBelongsProject() {
        return this.pmProjectPlanAssignsForBelongsProject;
    }
    
    public void setPmProjectPlanAssignsForBelongsProject(Set pmProjectPlanAssignsForBelongsProject) {
        this.pmProjectPlanAssignsForBelongsProject = pmProjectPlanAssignsForBelongsProject;
    }

    /**
     * Live Set for the plan-belongs-project link. It is not kept in step with
     * setPmEpsByPlanBelongsProject.
     */
    public Set getPmEpsesForPlanBelongsProject() {
        return this.pmEpsesForPlanBelongsProject;
    }
    
    public void setPmEpsesForPlanBelongsProject(Set pmEpsesForPlanBelongsProject) {
        this.pmEpsesForPlanBelongsProject = pmEpsesForPlanBelongsProject;
    }

    public Set getPmEpsFundses() {
        return this.pmEpsFundses;
    }
    
    public void setPmEpsFundses(Set pmEpsFundses) {
        this.pmEpsFundses = pmEpsFundses;
    }

    public Set getPmIssueses() {
        return this.pmIssueses;
    }
    
    public void setPmIssueses(Set pmIssueses) {
        this.pmIssueses = pmIssueses;
    }

    public Set getPmProjectPlanAssignsForUserPlanTwo() {
        return this.pmProjectPlanAssignsForUserPlanTwo;
    }
    
    public void setPmProjectPlanAssignsForUserPlanTwo(Set pmProjectPlanAssignsForUserPlanTwo) {
        this.pmProjectPlanAssignsForUserPlanTwo = pmProjectPlanAssignsForUserPlanTwo;
    }

    public Set getPmEpsSpendingPlanses() {
        return this.pmEpsSpendingPlanses;
    }
    
    public void setPmEpsSpendingPlanses(Set pmEpsSpendingPlanses) {
        this.pmEpsSpendingPlanses = pmEpsSpendingPlanses;
    }

    public Set getPmThresholds() {
        return this.pmThresholds;
    }
    
    public void setPmThresholds(Set pmThresholds) {
        this.pmThresholds = pmThresholds;
    }

    public Set getPmWbses() {
        return this.pmWbses;
    }
    
    public void setPmWbses(Set pmWbses) {
        this.pmWbses = pmWbses;
    }

    /**
     * Live Set. Its setter, setPmProductDocumentses, follows the contract accessors below.
     */
    public Set getPmProductDocumentses() {
        return this.pmProductDocumentses;
    }

	/**
	 * Returns the contracts Set by reference, possibly null if null was assigned.
	 */
	public Set getPmContracts() {
		return pmContracts;
	}

	/**
	 * Replaces the contracts Set with the argument, including null.
	 */
	public void setPmContracts(Set pmContracts) {
		this.pmContracts = pmContracts;
	}

	/**
	 * Pairs with getPmProductDocumentses above and replaces that Set by reference.
	 */
	public void setPmProductDocumentses(Set pmProductDocumentses) {
        this.pmProductDocumentses = pmProductDocumentses;
    }

    public Set getPmProjectScopes() {
        return this.pmProjectScopes;
    }
    
    public void setPmProjectScopes(Set pmProjectScopes) {
        this.pmProjectScopes = pmProjectScopes;
    }

    /**
     * Returns planingType, a field separate from planType.
     */
    public String getPlaningType() {
        return this.planingType;
    }
    
    public void setPlaningType(String planingType) {
        this.planingType = planingType;
    }

    /**
     * Live work-log Set, returned without copying.
     */
    public Set getPmWorkLogs() {
        return this.pmWorkLogs;
    }
    
    public void setPmWorkLogs(Set pmWorkLogs) {
        this.pmWorkLogs = pmWorkLogs;
    }

    /**
     * Live Set of other fees, possibly null if replaced with null.
     */
    public Set getPmEpsOtherFees() {
        return this.pmEpsOtherFees;
    }
    
    public void setPmEpsOtherFees(Set pmEpsOtherFees) {
        this.pmEpsOtherFees = pmEpsOtherFees;
    }

	/**
	 * Returns the boxed flag. Compare it with equals, since == compares object identity.
	 */
	public Integer getVisible() {
		return visible;
	}

	/**
	 * Accepts null, after which unboxing the value throws NullPointerException.
	 */
	public void setVisible(Integer visible) {
		this.visible = visible;
	}

	/**
	 * Same boxing rules as getVisible. It starts from the initializer value.
	 */
	public Integer getIsTemplate() {
		return isTemplate;
	}

	/**
	 * Stores the flag with no range check, so any Integer or null is kept.
	 */
	public void setIsTemplate(Integer isTemplate) {
		this.isTemplate = isTemplate;
	}
}
