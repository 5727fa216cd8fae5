/*
 * Holds one record that ties together references to a task, a resource, a resource role and an
 * expense account, along with quantities, fees, durations, dates and string codes, as a mutable
 * serializable bean with no behaviour of its own. Values move in and out only through the
 * constructors or the paired getters and setters, which store and return exactly the reference
 * given, with no validation, copying or derived calculation. Numeric fields start at a BigDecimal
 * zero, dates and strings start null, and the task set starts empty, so a default-constructed bean
 * can be read without null checks on its numbers until a caller overwrites them.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Declares no custom serialization, so default Java serialization writes every field below,
 * including the referenced objects and the task set, and each non-null referenced object must
 * itself be serializable for that to succeed.
 */
public class PmTaskResources implements Serializable {

	// Fields

	private String id;
	/**
	 * References are held exactly as given, and a null means no linked object; nothing in this
	 * class checks that they agree with one another, for example that pmTask is among the elements
	 * of pmTasks.
	 */
	private PmResource pmResource;
	private PmResourceRoles pmResourceRoles;
	private PmTask pmTask;
	private PmExpenseAccount pmExpenseAccount;
	/**
	 * Free-form string codes; no set of allowed values is enforced here, so the setters and the
	 * constructor accept any string or null.
	 */
	private String resType;
	/**
	 * Each BigDecimal field starts as new BigDecimal(0), which has scale 0, and BigDecimal.equals
	 * compares scale, so a default equals BigDecimal.ZERO but not new BigDecimal("0.00"), while
	 * compareTo returns 0 for both; use compareTo when testing these amounts for zero.
	 */
	private BigDecimal complatePercent=new BigDecimal(0);
	private BigDecimal overtimeFactor=new BigDecimal(0);
	private String skillLevel;
	private String priceSource;
	private String resCurve;
	private BigDecimal stillNeedUnitTimeNum=new BigDecimal(0);
	private BigDecimal budgetNumber=new BigDecimal(0);
	private BigDecimal currentActualNum=new BigDecimal(0);
	private BigDecimal actualNumber=new BigDecimal(0);
	private BigDecimal overtimeNum=new BigDecimal(0);
	private BigDecimal auxiliaryNum=new BigDecimal(0);
	private BigDecimal stillNeedNumber=new BigDecimal(0);
	private BigDecimal completeNumber=new BigDecimal(0);
	/**
	 * Stored as a String rather than a BigDecimal, so unlike the numeric fields around it this
	 * field gets no zero default and starts null.
	 */
	private String linkExpenseNumber;
	private BigDecimal budgetUnitTimeNum=new BigDecimal(0);
	private String mainResource;
	private String resCanDriveActivityDate;
	private BigDecimal currentActualFee=new BigDecimal(0);
	private BigDecimal stillNeedFee=new BigDecimal(0);
	private BigDecimal actualConventionalFee=new BigDecimal(0);
	private BigDecimal actualFee=new BigDecimal(0);
	private BigDecimal overtimeFee=new BigDecimal(0);
	private BigDecimal actualOverTimeFee=new BigDecimal(0);
	private BigDecimal completeFee=new BigDecimal(0);
	private BigDecimal budgetFee=new BigDecimal(0);
	private BigDecimal stillNeedDuration=new BigDecimal(0);
	private BigDecimal stillNeedDelay=new BigDecimal(0);
	private BigDecimal originalDuration=new BigDecimal(0);
	private BigDecimal originalDelay=new BigDecimal(0);
	/**
	 * Date fields have no default and start null; java.util.Date is mutable and the getters return
	 * the stored instance itself, so changing a returned Date changes this record's value too.
	 */
	private Date planStartDate;
	private Date planCompleteDate;
	private Date startDate;
	private Date stillNeedFirstStart;
	private Date stillNeedFirstComplete;
	private Date actualStartDate;
	private Date actualCompleteDate;
	private Date completeDate;
	private BigDecimal actualConventionalNum=new BigDecimal(0);
	private BigDecimal actualOverTimeNum=new BigDecimal(0);
	private BigDecimal unapprovedStillNeedNum=new BigDecimal(0);
	private BigDecimal unapprovedCompletePercent=new BigDecimal(0);
	/**
	 * tenantId, isPlan and originalId are also declared, with the same String types, in
	 * PmTaskSpendingPlans and PmTaskStep.
	 */
	private String tenantId;
	private String isPlan;
	private String originalId;
	/**
	 * Starts as an empty HashSet with initial capacity 0, so getPmTasks returns an empty set
	 * rather than null until setPmTasks or the full constructor supplies another value; the set is
	 * raw, so its elements are not type-checked and readers must cast each one.
	 */
	private Set pmTasks = new HashSet(0);

	// Constructors

	/** default constructor */
	public PmTaskResources() {
	}

	/** full constructor */
	public PmTaskResources(PmResource pmResource,
			PmResourceRoles pmResourceRoles, PmTask pmTask,
			PmExpenseAccount pmExpenseAccount, String resType,
			BigDecimal complatePercent, BigDecimal overtimeFactor,
			String skillLevel, String priceSource, String resCurve,
			BigDecimal stillNeedUnitTimeNum, BigDecimal budgetNumber,
			BigDecimal currentActualNum, BigDecimal actualNumber,
			BigDecimal overtimeNum, BigDecimal auxiliaryNum,
			BigDecimal stillNeedNumber, BigDecimal completeNumber,
			String linkExpenseNumber, BigDecimal budgetUnitTimeNum,
			String mainResource, String resCanDriveActivityDate,
			BigDecimal currentActualFee, BigDecimal stillNeedFee,
			BigDecimal actualConventionalFee, BigDecimal actualFee,
			BigDecimal overtimeFee, BigDecimal actualOverTimeFee,
			BigDecimal completeFee, BigDecimal budgetFee,
			BigDecimal stillNeedDuration, BigDecimal stillNeedDelay,
			BigDecimal originalDuration, BigDecimal originalDelay,
			Date planStartDate, Date planCompleteDate, Date startDate,
			Date stillNeedFirstStart, Date stillNeedFirstComplete,
			Date actualStartDate, Date actualCompleteDate, Date completeDate,
			BigDecimal actualConventionalNum, BigDecimal actualOverTimeNum,
			BigDecimal unapprovedStillNeedNum,
			BigDecimal unapprovedCompletePercent, String tenantId,
			String isPlan, String originalId, Set pmTasks) {
		// Assigns every field except id, which stays null until setId is called. Each numeric
		// argument replaces its zero default outright, so passing null for an amount leaves that
		// field null and BigDecimal arithmetic on it will throw NullPointerException; likewise, a
		// null pmTasks argument discards the empty-set default.
		this.pmResource = pmResource;
		this.pmResourceRoles = pmResourceRoles;
		this.pmTask = pmTask;
		this.pmExpenseAccount = pmExpenseAccount;
		this.resType = resType;
		this.complatePercent = complatePercent;
		this.overtimeFactor = overtimeFactor;
		this.skillLevel = skillLevel;
		this.priceSource = priceSource;
		this.resCurve = resCurve;
		this.stillNeedUnitTimeNum = stillNeedUnitTimeNum;
		this.budgetNumber = budgetNumber;
		this.currentActualNum = currentActualNum;
		this.actualNumber = actualNumber;
		this.overtimeNum = overtimeNum;
		this.auxiliaryNum = auxiliaryNum;
		this.stillNeedNumber = stillNeedNumber;
		this.completeNumber = completeNumber;
		this.linkExpenseNumber = linkExpenseNumber;
		this.budgetUnitTimeNum = budgetUnitTimeNum;
		this.mainResource = mainResource;
		this.resCanDriveActivityDate = resCanDriveActivityDate;
		this.currentActualFee = currentActualFee;
		this.stillNeedFee = stillNeedFee;
		this.actualConventionalFee = actualConventionalFee;
		this.actualFee = actualFee;
		this.overtimeFee = overtimeFee;
		this.actualOverTimeFee = actualOverTimeFee;
		this.completeFee = completeFee;
		this.budgetFee = budgetFee;
		this.stillNeedDuration = stillNeedDuration;
		this.stillNeedDelay = stillNeedDelay;
		this.originalDuration = originalDuration;
		this.originalDelay = originalDelay;
		this.planStartDate = planStartDate;
		this.planCompleteDate = planCompleteDate;
		this.startDate = startDate;
		this.stillNeedFirstStart = stillNeedFirstStart;
		this.stillNeedFirstComplete = stillNeedFirstComplete;
		this.actualStartDate = actualStartDate;
		this.actualCompleteDate = actualCompleteDate;
		this.completeDate = completeDate;
		this.actualConventionalNum = actualConventionalNum;
		this.actualOverTimeNum = actualOverTimeNum;
		this.unapprovedStillNeedNum = unapprovedStillNeedNum;
		this.unapprovedCompletePercent = unapprovedCompletePercent;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
		// The caller's Set is stored by reference, so adds or removes the caller later makes on it
		// show through getPmTasks, and the other way round.
		this.pmTasks = pmTasks;
	}

	// Property accessors

	public String getId() {
		// Null for any instance built by either constructor until setId assigns a value.
		return this.id;
	}

	/**
	 * No null or uniqueness check is made, so duplicate ids across instances are not prevented
	 * here.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public PmResource getPmResource() {
		return this.pmResource;
	}

	public void setPmResource(PmResource pmResource) {
		this.pmResource = pmResource;
	}

	public PmResourceRoles getPmResourceRoles() {
		return this.pmResourceRoles;
	}

	public void setPmResourceRoles(PmResourceRoles pmResourceRoles) {
		this.pmResourceRoles = pmResourceRoles;
	}

	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}

	public PmExpenseAccount getPmExpenseAccount() {
		return this.pmExpenseAccount;
	}

	public void setPmExpenseAccount(PmExpenseAccount pmExpenseAccount) {
		this.pmExpenseAccount = pmExpenseAccount;
	}

	public String getResType() {
		return this.resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	/**
	 * BigDecimal is immutable, so unlike the Date getters the value cannot be altered through the
	 * returned object, only replaced through the setter.
	 */
	public BigDecimal getComplatePercent() {
		return this.complatePercent;
	}

	/**
	 * Accepts any value, including null, a negative number or one above 100; no range is enforced
	 * for this field or for unapprovedCompletePercent.
	 */
	public void setComplatePercent(BigDecimal complatePercent) {
		this.complatePercent = complatePercent;
	}

	public BigDecimal getOvertimeFactor() {
		return this.overtimeFactor;
	}

	public void setOvertimeFactor(BigDecimal overtimeFactor) {
		this.overtimeFactor = overtimeFactor;
	}

	public String getSkillLevel() {
		return this.skillLevel;
	}

	public void setSkillLevel(String skillLevel) {
		this.skillLevel = skillLevel;
	}

	public String getPriceSource() {
		return this.priceSource;
	}

	public void setPriceSource(String priceSource) {
		this.priceSource = priceSource;
	}

	public String getResCurve() {
		return this.resCurve;
	}

	public void setResCurve(String resCurve) {
		this.resCurve = resCurve;
	}

	public BigDecimal getStillNeedUnitTimeNum() {
		return this.stillNeedUnitTimeNum;
	}

	public void setStillNeedUnitTimeNum(BigDecimal stillNeedUnitTimeNum) {
		this.stillNeedUnitTimeNum = stillNeedUnitTimeNum;
	}

	public BigDecimal getBudgetNumber() {
		return this.budgetNumber;
	}

	public void setBudgetNumber(BigDecimal budgetNumber) {
		this.budgetNumber = budgetNumber;
	}

	public BigDecimal getCurrentActualNum() {
		return this.currentActualNum;
	}

	public void setCurrentActualNum(BigDecimal currentActualNum) {
		this.currentActualNum = currentActualNum;
	}

	public BigDecimal getActualNumber() {
		return this.actualNumber;
	}

	public void setActualNumber(BigDecimal actualNumber) {
		this.actualNumber = actualNumber;
	}

	public BigDecimal getOvertimeNum() {
		return this.overtimeNum;
	}

	public void setOvertimeNum(BigDecimal overtimeNum) {
		this.overtimeNum = overtimeNum;
	}

	public BigDecimal getAuxiliaryNum() {
		return this.auxiliaryNum;
	}

	public void setAuxiliaryNum(BigDecimal auxiliaryNum) {
		this.auxiliaryNum = auxiliaryNum;
	}

	public BigDecimal getStillNeedNumber() {
		return this.stillNeedNumber;
	}

	public void setStillNeedNumber(BigDecimal stillNeedNumber) {
		this.stillNeedNumber = stillNeedNumber;
	}

	public BigDecimal getCompleteNumber() {
		return this.completeNumber;
	}

	public void setCompleteNumber(BigDecimal completeNumber) {
		this.completeNumber = completeNumber;
	}

	public String getLinkExpenseNumber() {
		return this.linkExpenseNumber;
	}

	public void setLinkExpenseNumber(String linkExpenseNumber) {
		this.linkExpenseNumber = linkExpenseNumber;
	}

	public BigDecimal getBudgetUnitTimeNum() {
		return this.budgetUnitTimeNum;
	}

	public void setBudgetUnitTimeNum(BigDecimal budgetUnitTimeNum) {
		this.budgetUnitTimeNum = budgetUnitTimeNum;
	}

	public String getMainResource() {
		return this.mainResource;
	}

	public void setMainResource(String mainResource) {
		this.mainResource = mainResource;
	}

	public String getResCanDriveActivityDate() {
		return this.resCanDriveActivityDate;
	}

	public void setResCanDriveActivityDate(String resCanDriveActivityDate) {
		this.resCanDriveActivityDate = resCanDriveActivityDate;
	}

	public BigDecimal getCurrentActualFee() {
		return this.currentActualFee;
	}

	public void setCurrentActualFee(BigDecimal currentActualFee) {
		this.currentActualFee = currentActualFee;
	}

	public BigDecimal getStillNeedFee() {
		return this.stillNeedFee;
	}

	public void setStillNeedFee(BigDecimal stillNeedFee) {
		this.stillNeedFee = stillNeedFee;
	}

	public BigDecimal getActualConventionalFee() {
		return this.actualConventionalFee;
	}

	public void setActualConventionalFee(BigDecimal actualConventionalFee) {
		this.actualConventionalFee = actualConventionalFee;
	}

	public BigDecimal getActualFee() {
		return this.actualFee;
	}

	public void setActualFee(BigDecimal actualFee) {
		this.actualFee = actualFee;
	}

	public BigDecimal getOvertimeFee() {
		return this.overtimeFee;
	}

	public void setOvertimeFee(BigDecimal overtimeFee) {
		this.overtimeFee = overtimeFee;
	}

	public BigDecimal getActualOverTimeFee() {
		return this.actualOverTimeFee;
	}

	public void setActualOverTimeFee(BigDecimal actualOverTimeFee) {
		this.actualOverTimeFee = actualOverTimeFee;
	}

	public BigDecimal getCompleteFee() {
		return this.completeFee;
	}

	public void setCompleteFee(BigDecimal completeFee) {
		this.completeFee = completeFee;
	}

	public BigDecimal getBudgetFee() {
		return this.budgetFee;
	}

	public void setBudgetFee(BigDecimal budgetFee) {
		this.budgetFee = budgetFee;
	}

	public BigDecimal getStillNeedDuration() {
		return this.stillNeedDuration;
	}

	public void setStillNeedDuration(BigDecimal stillNeedDuration) {
		this.stillNeedDuration = stillNeedDuration;
	}

	public BigDecimal getStillNeedDelay() {
		return this.stillNeedDelay;
	}

	public void setStillNeedDelay(BigDecimal stillNeedDelay) {
		this.stillNeedDelay = stillNeedDelay;
	}

	public BigDecimal getOriginalDuration() {
		return this.originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}

	public BigDecimal getOriginalDelay() {
		return this.originalDelay;
	}

	public void setOriginalDelay(BigDecimal originalDelay) {
		this.originalDelay = originalDelay;
	}

	public Date getPlanStartDate() {
		return this.planStartDate;
	}

	/**
	 * Stores the caller's Date itself, so if the caller later changes that Date object, this field
	 * changes with it.
	 */
	public void setPlanStartDate(Date planStartDate) {
		this.planStartDate = planStartDate;
	}

	public Date getPlanCompleteDate() {
		return this.planCompleteDate;
	}

	public void setPlanCompleteDate(Date planCompleteDate) {
		this.planCompleteDate = planCompleteDate;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStillNeedFirstStart() {
		return this.stillNeedFirstStart;
	}

	public void setStillNeedFirstStart(Date stillNeedFirstStart) {
		this.stillNeedFirstStart = stillNeedFirstStart;
	}

	public Date getStillNeedFirstComplete() {
		return this.stillNeedFirstComplete;
	}

	public void setStillNeedFirstComplete(Date stillNeedFirstComplete) {
		this.stillNeedFirstComplete = stillNeedFirstComplete;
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

	public Date getCompleteDate() {
		return this.completeDate;
	}

	public void setCompleteDate(Date completeDate) {
		this.completeDate = completeDate;
	}

	public BigDecimal getActualConventionalNum() {
		return this.actualConventionalNum;
	}

	public void setActualConventionalNum(BigDecimal actualConventionalNum) {
		this.actualConventionalNum = actualConventionalNum;
	}

	public BigDecimal getActualOverTimeNum() {
		return this.actualOverTimeNum;
	}

	public void setActualOverTimeNum(BigDecimal actualOverTimeNum) {
		this.actualOverTimeNum = actualOverTimeNum;
	}

	public BigDecimal getUnapprovedStillNeedNum() {
		return this.unapprovedStillNeedNum;
	}

	public void setUnapprovedStillNeedNum(BigDecimal unapprovedStillNeedNum) {
		this.unapprovedStillNeedNum = unapprovedStillNeedNum;
	}

	public BigDecimal getUnapprovedCompletePercent() {
		return this.unapprovedCompletePercent;
	}

	public void setUnapprovedCompletePercent(BigDecimal unapprovedCompletePercent) {
		this.unapprovedCompletePercent = unapprovedCompletePercent;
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
	 * Returns the live set, not a copy, so adding to or removing from the returned set changes
	 * this object's tasks directly.
	 */
	public Set getPmTasks() {
		return this.pmTasks;
	}

	/**
	 * Replaces the set reference wholesale; passing null makes getPmTasks return null instead of
	 * the empty-set default.
	 */
	public void setPmTasks(Set pmTasks) {
		this.pmTasks = pmTasks;
	}

}
