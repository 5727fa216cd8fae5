/*
 * Holds the state of one scheduled task as a mutable, serializable bean. It carries identity and
 * tenant, scheduling strings and dates, and duration and float figures. It also carries budget,
 * actual, remaining and completion quantities for hours, labor, nonlabor and materials, plus
 * references to related objects and collections. Every method only stores or returns a field, and
 * no method derives one figure from another, so whoever fills the bean must keep related values
 * consistent. Numeric fields start at zero and collections start as empty sets.
 * getPercentCompleteNum is the only getter that swaps a null for a default.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Default Java serialization writes every non-transient field. Each referenced object and every
 * element placed in the sets must therefore also be Serializable, or writing a task throws
 * NotSerializableException. The class does not override equals or hashCode, so two instances with
 * the same id are still distinct in a HashSet.
 */
public class PmTask implements Serializable{

	/**
	 * Plain String key with no default. It stays null until setId is called, and nothing here
	 * generates or checks it.
	 */
	private String id;
	/**
	 * Single reference kept apart from the pmTaskResourceses set; setting one never adds to or
	 * removes from the other.
	 */
	private PmTaskResources pmTaskResources;
	private PmObs pmObs;
	private PmCalendar pmCalendar;
	private SysUser sysUser;	//开始负责人
	private String code;
	private String name;
	/**
	 * These three type fields are free-form strings with no default, and nothing here limits them
	 * to a fixed set of values.
	 */
	private String taskType;
	private String durationType;
	private String percentCompleteType;
	/**
	 * Duration figures start as BigDecimal zero with scale 0, so a new task reports 0 rather than
	 * null. BigDecimal.equals also compares scale, so 0 and 0.00 are unequal; use compareTo when
	 * testing these for zero.
	 */
	private BigDecimal originalDuration = new BigDecimal(0);
	private BigDecimal actualDuration = new BigDecimal(0);
	private BigDecimal overtimeDuration = new BigDecimal(0);
	private BigDecimal auxiliaryDuration = new BigDecimal(0);
	private BigDecimal stillNeedDuration = new BigDecimal(0);
	private BigDecimal completeDuration = new BigDecimal(0);
	/**
	 * Stored as a nullable Integer, unlike the BigDecimal figures around it. It stays null until
	 * set, and the getter hides that null.
	 */
	private Integer percentCompleteNum;
	/**
	 * Float values default to zero the same way as the durations. Nothing here computes them from
	 * the dates.
	 */
	private BigDecimal totalFloat = new BigDecimal(0);
	private BigDecimal freeFloat = new BigDecimal(0);
	/**
	 * Status strings and the dates that follow are all nullable with no defaults. Nothing here
	 * enforces an order between start, completion, suspension and resume dates.
	 */
	private String startStatus;
	private Date expectStartDate;
	private Date actualStart;
	private String completeStatus;
	private Date actualCompleteDate;
	private Date expectCompleteDate;
	private BigDecimal durationPercent = new BigDecimal(0);
	private Date suspensionDate;
	private Date resumeDate;
	/**
	 * Each restriction is a string kept beside its own date field. The two are set independently,
	 * so a restriction can exist without a date or the other way round.
	 */
	private String restrictionOne;
	private Date restrictionOneDate;
	private String restrictionTwo;
	private Date restrictionTwoDate;
	/**
	 * The same four-field pattern of budget, actual, still-needed and completion repeats below for
	 * nonlaborNum, labor, nonlabor and materials. Each field starts at zero and is set on its own,
	 * so callers must keep the four in step.
	 */
	private BigDecimal hoursBudget = new BigDecimal(0);
	private BigDecimal hoursActual = new BigDecimal(0);
	private BigDecimal hoursStillNeed = new BigDecimal(0);
	private BigDecimal hoursCompletion = new BigDecimal(0);
	private BigDecimal nonlaborNumBudget = new BigDecimal(0);
	private BigDecimal nonlaborNumActual = new BigDecimal(0);
	private BigDecimal nonlaborNumStillNeed = new BigDecimal(0);
	private BigDecimal nonlaborNumCompletion = new BigDecimal(0);
	private BigDecimal laborBudget = new BigDecimal(0);
	private BigDecimal laborActual = new BigDecimal(0);
	private BigDecimal laborStillNeed = new BigDecimal(0);
	private BigDecimal laborCompletion = new BigDecimal(0);
	private BigDecimal nonlaborBudget = new BigDecimal(0);
	private BigDecimal nonlaborActual = new BigDecimal(0);
	private BigDecimal nonlaborStillNeed = new BigDecimal(0);
	private BigDecimal nonlaborCompletion = new BigDecimal(0);
	private BigDecimal materialsBudget = new BigDecimal(0);
	private BigDecimal materialsActual = new BigDecimal(0);
	private BigDecimal materialsStillNeed = new BigDecimal(0);
	private BigDecimal materialsCompletion = new BigDecimal(0);
	private String feedback;
	private String mainResReedback;
	/**
	 * Plain string with no default; nothing in this bean filters or checks it.
	 */
	private String tenantId;
	
	private String isPlan;//是否是计划用途
    private String originalId;//原本技术id
	/**
	 * Raw Set types, so the compiler checks nothing about element types. Each set starts empty
	 * with initial capacity 0, and the backing table is allocated on the first add.
	 */
	private Set pmTaskResourceses = new HashSet(0);
	private Set pmTaskLogicsForCurrentTaskId = new HashSet(0);//当前任务
	private Set pmTaskOtherFees = new HashSet(0);
	private Set pmTaskLogicsForNextTaskId = new HashSet(0);//前置任务
	private Set pmIssueses = new HashSet(0);
	private Set pmTaskSteps = new HashSet(0);
	private Set pmTaskNoteses = new HashSet(0);
	private Set pmTaskCodesRefs = new HashSet(0);
	private Set pmTaskSpendingPlanses = new HashSet(0);
	private Set pmDocmentAssigns = new HashSet(0);
	private Set pmTimesheets = new HashSet(0);
    /**
     * Left null by default, unlike isDocRequired, which starts as "0".
     */
    private String isWbs;
    private String isDocRequired="0";//是否需要提交文档，默认不需要
    private Integer isMilestone=new Integer(0);//是否是里程碑；0=不是；1=是
    /**
     * Nullable ordering value. getSequence returns it as-is, so unboxing an unset sequence into an
     * int throws NullPointerException.
     */
    private Integer sequence;
	/**
	 * A reference to another PmTask instance, so tasks can be linked to each other. The link is
	 * one-way unless the other task is also updated.
	 */
	private PmTask pmTask;
	private PmEps pmEps;
	private String status;
    
    // 预算费用
    private BigDecimal originalBudget = new BigDecimal(0); //原预算费用
    /**
     * JavaBeans property names come from accessor names, so this property is exposed as
     * cruuentBudget through getCruuentBudget and setCruuentBudget.
     */
    private BigDecimal cruuentBudget = new BigDecimal(0); //当前预算费用
    private BigDecimal proposedBudget = new BigDecimal(0); //提案预算费用
	
	private String setEarnedComplate;		//完成跟踪方式(PERCENTCOMPLETETYPE)
	private String setEarnedEtc;
	
	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}
	
	public PmEps getPmEps() {
		return this.pmEps;
	}

	public void setPmEps(PmEps pmEps) {
		this.pmEps = pmEps;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public BigDecimal getOriginalBudget() {
		return this.originalBudget;
	}
	
	public void setOriginalBudget(BigDecimal originalBudget) {
		this.originalBudget = originalBudget;
	}
	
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
	
	/**
	 * The field name itself starts with "set", so the setter becomes setSetEarnedComplate. Code
	 * that finds properties by accessor name sees the property as setEarnedComplate.
	 */
	public String getSetEarnedComplate() {
		return this.setEarnedComplate;
	}
	
	public void setSetEarnedComplate(String setEarnedComplate) {
		this.setEarnedComplate = setEarnedComplate;
	}
	
	public String getSetEarnedEtc() {
		return this.setEarnedEtc;
	}
	
	public void setSetEarnedEtc(String setEarnedEtc) {
		this.setEarnedEtc = setEarnedEtc;
	}
	
	
	/**
	 * Returns the boxed value unchanged, so a task whose sequence was never set yields null here.
	 */
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

    
	/**
	 * All defaults come from the field initializers: zeros, empty sets, isDocRequired "0" and
	 * isMilestone 0. Every other field is null until a setter runs.
	 */
	public PmTask() {
	}

	/**
	 * Returns "0" on a new task. The setter accepts any string including null, so callers
	 * comparing against "0" or "1" should allow for other values.
	 */
	public String getIsDocRequired() {
		return isDocRequired;
	}

	public void setIsDocRequired(String isDocRequired) {
		this.isDocRequired = isDocRequired;
	}
	
	public String getId() {
		return this.id;
	}
	
	public String getIsWbs() {
		return isWbs;
	}

	public void setIsWbs(String isWbs) {
		this.isWbs = isWbs;
	}

	public SysUser getSysUser() {
		return sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmTaskResources getPmTaskResources() {
		return this.pmTaskResources;
	}

	public void setPmTaskResources(PmTaskResources pmTaskResources) {
		this.pmTaskResources = pmTaskResources;
	}

	public PmObs getPmObs() {
		return this.pmObs;
	}

	public void setPmObs(PmObs pmObs) {
		this.pmObs = pmObs;
	}

	public PmCalendar getPmCalendar() {
		return this.pmCalendar;
	}

	public void setPmCalendar(PmCalendar pmCalendar) {
		this.pmCalendar = pmCalendar;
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

	public String getTaskType() {
		return this.taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getDurationType() {
		return this.durationType;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}

	public String getPercentCompleteType() {
		return this.percentCompleteType;
	}

	public void setPercentCompleteType(String percentCompleteType) {
		this.percentCompleteType = percentCompleteType;
	}

	public BigDecimal getOriginalDuration() {
		return this.originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}

	public BigDecimal getActualDuration() {
		return this.actualDuration;
	}

	public void setActualDuration(BigDecimal actualDuration) {
		this.actualDuration = actualDuration;
	}

	public BigDecimal getOvertimeDuration() {
		return this.overtimeDuration;
	}

	public void setOvertimeDuration(BigDecimal overtimeDuration) {
		this.overtimeDuration = overtimeDuration;
	}
	
	public BigDecimal getAuxiliaryDuration() {
		return this.auxiliaryDuration;
	}

	public void setAuxiliaryDuration(BigDecimal auxiliaryDuration) {
		this.auxiliaryDuration = auxiliaryDuration;
	}

	/**
	 * Hides a null field: an unset value returns 0, and a stored 45 returns 45. The zero comes
	 * from the int literal, which the conditional autoboxes back into an Integer. The null stays
	 * in the field, so serialization keeps it.
	 */
	public Integer getPercentCompleteNum() {
		return (percentCompleteNum == null) ? 0 : percentCompleteNum.intValue();
	}

	/**
	 * Stores whatever is passed, including null; only the getter maps null to 0.
	 */
	public void setPercentCompleteNum(Integer percentCompleteNum) {
		this.percentCompleteNum = percentCompleteNum;
	}

	public BigDecimal getStillNeedDuration() {
		return this.stillNeedDuration;
	}

	public void setStillNeedDuration(BigDecimal stillNeedDuration) {
		this.stillNeedDuration = stillNeedDuration;
	}
	
	public BigDecimal getCompleteDuration() {
		return this.completeDuration;
	}

	public void setCompleteDuration(BigDecimal completeDuration) {
		this.completeDuration = completeDuration;
	}
	
	public BigDecimal getTotalFloat() {
		return this.totalFloat;
	}

	public void setTotalFloat(BigDecimal totalFloat) {
		this.totalFloat = totalFloat;
	}

	public BigDecimal getFreeFloat() {
		return this.freeFloat;
	}

	public void setFreeFloat(BigDecimal freeFloat) {
		this.freeFloat = freeFloat;
	}

	public String getStartStatus() {
		return this.startStatus;
	}

	public void setStartStatus(String startStatus) {
		this.startStatus = startStatus;
	}

	public Date getActualStart() {
		return this.actualStart;
	}

	public void setActualStart(Date actualStart) {
		this.actualStart = actualStart;
	}

	public String getCompleteStatus() {
		return this.completeStatus;
	}

	public void setCompleteStatus(String completeStatus) {
		this.completeStatus = completeStatus;
	}

	public Date getExpectStartDate() {
		return this.expectStartDate;
	}

	public void setExpectStartDate(Date expectStartDate) {
		this.expectStartDate = expectStartDate;
	}

	public Date getActualCompleteDate() {
		return this.actualCompleteDate;
	}

	public void setActualCompleteDate(Date actualCompleteDate) {
		this.actualCompleteDate = actualCompleteDate;
	}

	public Date getExpectCompleteDate() {
		return this.expectCompleteDate;
	}

	public void setExpectCompleteDate(Date expectCompleteDate) {
		this.expectCompleteDate = expectCompleteDate;
	}

	public BigDecimal getDurationPercent() {
		return this.durationPercent;
	}

	public void setDurationPercent(BigDecimal durationPercent) {
		this.durationPercent = durationPercent;
	}

	public Date getSuspensionDate() {
		return this.suspensionDate;
	}

	public void setSuspensionDate(Date suspensionDate) {
		this.suspensionDate = suspensionDate;
	}

	public Date getResumeDate() {
		return this.resumeDate;
	}

	public void setResumeDate(Date resumeDate) {
		this.resumeDate = resumeDate;
	}

	public String getRestrictionOne() {
		return this.restrictionOne;
	}

	public void setRestrictionOne(String restrictionOne) {
		this.restrictionOne = restrictionOne;
	}

	public Date getRestrictionOneDate() {
		return this.restrictionOneDate;
	}

	public void setRestrictionOneDate(Date restrictionOneDate) {
		this.restrictionOneDate = restrictionOneDate;
	}

	public String getRestrictionTwo() {
		return this.restrictionTwo;
	}

	public void setRestrictionTwo(String restrictionTwo) {
		this.restrictionTwo = restrictionTwo;
	}

	public Date getRestrictionTwoDate() {
		return this.restrictionTwoDate;
	}

	public void setRestrictionTwoDate(Date restrictionTwoDate) {
		this.restrictionTwoDate = restrictionTwoDate;
	}

	public BigDecimal getHoursBudget() {
		return this.hoursBudget;
	}

	public void setHoursBudget(BigDecimal hoursBudget) {
		this.hoursBudget = hoursBudget;
	}

	public BigDecimal getHoursActual() {
		return this.hoursActual;
	}

	public void setHoursActual(BigDecimal hoursActual) {
		this.hoursActual = hoursActual;
	}

	public BigDecimal getHoursStillNeed() {
		return this.hoursStillNeed;
	}

	public void setHoursStillNeed(BigDecimal hoursStillNeed) {
		this.hoursStillNeed = hoursStillNeed;
	}

	public BigDecimal getHoursCompletion() {
		return this.hoursCompletion;
	}

	public void setHoursCompletion(BigDecimal hoursCompletion) {
		this.hoursCompletion = hoursCompletion;
	}

	public BigDecimal getNonlaborNumBudget() {
		return this.nonlaborNumBudget;
	}

	public void setNonlaborNumBudget(BigDecimal nonlaborNumBudget) {
		this.nonlaborNumBudget = nonlaborNumBudget;
	}

	public BigDecimal getNonlaborNumActual() {
		return this.nonlaborNumActual;
	}

	public void setNonlaborNumActual(BigDecimal nonlaborNumActual) {
		this.nonlaborNumActual = nonlaborNumActual;
	}

	public BigDecimal getNonlaborNumStillNeed() {
		return this.nonlaborNumStillNeed;
	}

	public void setNonlaborNumStillNeed(BigDecimal nonlaborNumStillNeed) {
		this.nonlaborNumStillNeed = nonlaborNumStillNeed;
	}

	public BigDecimal getNonlaborNumCompletion() {
		return this.nonlaborNumCompletion;
	}

	public void setNonlaborNumCompletion(BigDecimal nonlaborNumCompletion) {
		this.nonlaborNumCompletion = nonlaborNumCompletion;
	}

	public BigDecimal getLaborBudget() {
		return this.laborBudget;
	}

	public void setLaborBudget(BigDecimal laborBudget) {
		this.laborBudget = laborBudget;
	}

	public BigDecimal getLaborActual() {
		return this.laborActual;
	}

	public void setLaborActual(BigDecimal laborActual) {
		this.laborActual = laborActual;
	}

	public BigDecimal getLaborStillNeed() {
		return this.laborStillNeed;
	}

	public void setLaborStillNeed(BigDecimal laborStillNeed) {
		this.laborStillNeed = laborStillNeed;
	}

	public BigDecimal getLaborCompletion() {
		return this.laborCompletion;
	}

	public void setLaborCompletion(BigDecimal laborCompletion) {
		this.laborCompletion = laborCompletion;
	}

	public BigDecimal getNonlaborBudget() {
		return this.nonlaborBudget;
	}

	public void setNonlaborBudget(BigDecimal nonlaborBudget) {
		this.nonlaborBudget = nonlaborBudget;
	}

	public BigDecimal getNonlaborActual() {
		return this.nonlaborActual;
	}

	public void setNonlaborActual(BigDecimal nonlaborActual) {
		this.nonlaborActual = nonlaborActual;
	}

	public BigDecimal getNonlaborStillNeed() {
		return this.nonlaborStillNeed;
	}

	public void setNonlaborStillNeed(BigDecimal nonlaborStillNeed) {
		this.nonlaborStillNeed = nonlaborStillNeed;
	}

	public BigDecimal getNonlaborCompletion() {
		return this.nonlaborCompletion;
	}

	public void setNonlaborCompletion(BigDecimal nonlaborCompletion) {
		this.nonlaborCompletion = nonlaborCompletion;
	}

	public BigDecimal getMaterialsBudget() {
		return this.materialsBudget;
	}

	public void setMaterialsBudget(BigDecimal materialsBudget) {
		this.materialsBudget = materialsBudget;
	}

	public BigDecimal getMaterialsActual() {
		return this.materialsActual;
	}

	public void setMaterialsActual(BigDecimal materialsActual) {
		this.materialsActual = materialsActual;
	}

	public BigDecimal getMaterialsStillNeed() {
		return this.materialsStillNeed;
	}

	public void setMaterialsStillNeed(BigDecimal materialsStillNeed) {
		this.materialsStillNeed = materialsStillNeed;
	}

	public BigDecimal getMaterialsCompletion() {
		return this.materialsCompletion;
	}

	public void setMaterialsCompletion(BigDecimal materialsCompletion) {
		this.materialsCompletion = materialsCompletion;
	}

	public String getFeedback() {
		return this.feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getMainResReedback() {
		return this.mainResReedback;
	}

	public void setMainResReedback(String mainResReedback) {
		this.mainResReedback = mainResReedback;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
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

	/**
	 * Returns the live set, not a copy, so adding or removing elements through the result changes
	 * this task's collection directly.
	 */
	public Set getPmTaskResourceses() {
		return this.pmTaskResourceses;
	}

	/**
	 * Replaces the whole set reference with the given object. Passing null makes the getter return
	 * null instead of the empty default.
	 */
	public void setPmTaskResourceses(Set pmTaskResourceses) {
		this.pmTaskResourceses = pmTaskResourceses;
	}

	/**
	 * The two task-logic sets, this one and pmTaskLogicsForNextTaskId, are independent
	 * collections. Adding a logic entry to one task's set does not place it in any other task's
	 * set.
	 */
	public Set getPmTaskLogicsForCurrentTaskId() {
		return this.pmTaskLogicsForCurrentTaskId;
	}

	public void setPmTaskLogicsForCurrentTaskId(Set pmTaskLogicsForCurrentTaskId) {
		this.pmTaskLogicsForCurrentTaskId = pmTaskLogicsForCurrentTaskId;
	}

	public Set getPmTaskOtherFees() {
		return this.pmTaskOtherFees;
	}

	public void setPmTaskOtherFees(Set pmTaskOtherFees) {
		this.pmTaskOtherFees = pmTaskOtherFees;
	}

	public Set getPmTaskLogicsForNextTaskId() {
		return this.pmTaskLogicsForNextTaskId;
	}

	public void setPmTaskLogicsForNextTaskId(Set pmTaskLogicsForNextTaskId) {
		this.pmTaskLogicsForNextTaskId = pmTaskLogicsForNextTaskId;
	}

	public Set getPmIssueses() {
		return this.pmIssueses;
	}

	public void setPmIssueses(Set pmIssueses) {
		this.pmIssueses = pmIssueses;
	}

	public Set getPmTaskSteps() {
		return this.pmTaskSteps;
	}

	public void setPmTaskSteps(Set pmTaskSteps) {
		this.pmTaskSteps = pmTaskSteps;
	}

	public Set getPmTaskNoteses() {
		return this.pmTaskNoteses;
	}

	public void setPmTaskNoteses(Set pmTaskNoteses) {
		this.pmTaskNoteses = pmTaskNoteses;
	}

	public Set getPmTaskCodesRefs() {
		return this.pmTaskCodesRefs;
	}

	public void setPmTaskCodesRefs(Set pmTaskCodesRefs) {
		this.pmTaskCodesRefs = pmTaskCodesRefs;
	}

	public Set getPmTaskSpendingPlanses() {
		return this.pmTaskSpendingPlanses;
	}

	public void setPmTaskSpendingPlanses(Set pmTaskSpendingPlanses) {
		this.pmTaskSpendingPlanses = pmTaskSpendingPlanses;
	}

	/**
	 * Live set returned as with the other collection getters, so callers share this task's set.
	 */
	public Set getPmDocmentAssigns() {
		return this.pmDocmentAssigns;
	}

	public void setPmDocmentAssigns(Set pmDocmentAssigns) {
		this.pmDocmentAssigns = pmDocmentAssigns;
	}

	public Set getPmTimesheets() {
		return this.pmTimesheets;
	}

	public void setPmTimesheets(Set pmTimesheets) {
		this.pmTimesheets = pmTimesheets;
	}

	/**
	 * Returns the boxed flag, 0 on a new task. Because the setter accepts null, unboxing the
	 * result can throw NullPointerException.
	 */
	public Integer getIsMilestone() {
		return isMilestone;
	}

	/**
	 * Accepts any Integer. The 0/1 meaning comes from the field comment and is not checked here.
	 */
	public void setIsMilestone(Integer isMilestone) {
		this.isMilestone = isMilestone;
	}

}
