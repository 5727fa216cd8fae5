/*
 * Holds one WBS node as a plain serializable bean. It records the node's place in a tree through a
 * parent reference and a set of children, and its links to an OBS, an EPS and a responsible user.
 * It also carries dates, three budget amounts and flag strings, plus sets of child records such as
 * budget changes, milestones, notes, other fees and spending plans. Each accessor only reads or
 * writes its field, with no checks or derived values, so callers must keep the parent link, the
 * children set and the budgets consistent.
 */
package com.ixvavex.pm.domain;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * PmWbs entity.
 */

public class PmWbs implements java.io.Serializable {

	// Fields

	private String id;
	private PmObs pmObs;			//所属OBS
	private PmEps pmEps;			//所属EPS
	/**
	 * Parent link: setPmWbs only assigns this field and does not add this node to the parent's
	 * pmWbses set, so both ends must be updated together to keep the tree consistent.
	 */
	private PmWbs pmWbs;			//父WBS（所属WBS）
	private SysUser sysUser;		//负责人
	private String code;			//代码
	private String name;			//名称
	private String status;			//状态
	private Date expectedStartDate;	//计划开始日期
	private Date expectedCompleteDate;	//计划完成日期
	/**
	 * Each budget starts at BigDecimal zero with scale 0, so sums over a new bean need no null
	 * checks; a setter or the full constructor can still store null here.
	 */
	private BigDecimal originalBudget = new BigDecimal(0);	//原始预算
	private BigDecimal cruuentBudget = new BigDecimal(0);	//当前预算
	private BigDecimal proposedBudget = new BigDecimal(0);	//预计预算
	//是否自动设置完成百分比(Ｙ或Ｎ)
	private String setEarnedComplate;
	private String setEarnedEtc;
	private String tenantId;
	private String isPlan;
	private String originalId;
	//子表集合
	private Set pmWbsSpendingPlanses = new HashSet(0);
	private Set pmWbsNoteses = new HashSet(0);
	private Set pmRisks = new HashSet(0);
	private Set pmWbsBudgetChangeses = new HashSet(0);
	private Set pmWbsOtherFees = new HashSet(0);
	// 子WBS
	private Set pmWbses = new HashSet(0);
	private Set pmThresholds = new HashSet(0);
	private Set pmDocmentAssigns = new HashSet(0);
	private String isTask;		//可否创建任务
	/**
	 * A primitive int, so it reads 0 when never set and can never be null.
	 */
	private int isMilestone;	//是否里程碑
	/**
	 * A nullable Integer that stays null until setSequence is called, so unboxing it into an int
	 * before then throws NullPointerException.
	 */
	private Integer sequence;	//序列号
	
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	private Set pmWbsMilestones = new HashSet(0);
	private Set pmIssueses = new HashSet(0);
	// Constructors

	/** default constructor */
	public PmWbs() {
	}

	/** minimal constructor */
	public PmWbs(String id) {
		// Sets only the key; every other field keeps its declared default: budgets zero, sets
		// empty, references null.
		this.id = id;
	}

	/** full constructor */
	public PmWbs(String id, PmObs pmObs, PmEps pmEps,
			PmWbs pmWbs, String code,SysUser sysUser, String name,
			String status, Date expectedStartDate, Date expectedCompleteDate,
			BigDecimal originalBudget, BigDecimal cruuentBudget,
			BigDecimal proposedBudget, String setEarnedComplate,
			String setEarnedEtc, String tenantId, String isPlan,
			String originalId, Set pmWbsSpendingPlanses, Set pmWbsNoteses,
			Set pmRisks, Set pmWbsBudgetChangeses,
			Set pmWbsOtherFees, Set pmWbses, Set pmThresholds,
			Set pmDocmentAssigns, PmTask pmTaskInfo, Set pmWbsMilestones,
			Set pmIssueses,String isTask, PmTask pmTask) {
		// Stores each argument as given, with no copy or null check, so a null set or budget
		// replaces the empty or zero default with null; isMilestone and sequence are not
		// parameters, so they stay 0 and null.
		this.id = id;
		this.pmObs = pmObs;
		this.pmEps = pmEps;
		this.pmWbs = pmWbs;
		this.code = code;
		this.name = name;
		this.status = status;
		this.expectedStartDate = expectedStartDate;
		this.expectedCompleteDate = expectedCompleteDate;
		this.originalBudget = originalBudget;
		this.cruuentBudget = cruuentBudget;
		this.proposedBudget = proposedBudget;
		this.setEarnedComplate = setEarnedComplate;
		this.setEarnedEtc = setEarnedEtc;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
		this.pmWbsSpendingPlanses = pmWbsSpendingPlanses;
		this.pmWbsNoteses = pmWbsNoteses;
		this.pmRisks = pmRisks;
		this.pmWbsBudgetChangeses = pmWbsBudgetChangeses;
		this.pmWbsOtherFees = pmWbsOtherFees;
		this.pmWbses = pmWbses;
		this.pmThresholds = pmThresholds;
		this.pmDocmentAssigns = pmDocmentAssigns;
		this.pmWbsMilestones = pmWbsMilestones;
		this.sysUser = sysUser;
		this.pmIssueses = pmIssueses;
		this.isTask = isTask;
	}

	// Property accessors

	public String getId() {
		return this.id;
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

	/**
	 * Returns the stored Date object itself, which is mutable, so calling setTime on the result
	 * also changes this bean's date.
	 */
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
	 * Returns the stored set itself, not a copy, so adding or removing through the result changes
	 * this entity's collection directly; every set getter below works the same way.
	 */
	public Set getPmWbsSpendingPlanses() {
		return this.pmWbsSpendingPlanses;
	}

	public void setPmWbsSpendingPlanses(Set pmWbsSpendingPlanses) {
		this.pmWbsSpendingPlanses = pmWbsSpendingPlanses;
	}

	public Set getPmWbsNoteses() {
		return this.pmWbsNoteses;
	}

	public void setPmWbsNoteses(Set pmWbsNoteses) {
		this.pmWbsNoteses = pmWbsNoteses;
	}

	public Set getPmRisks() {
		return this.pmRisks;
	}

	public void setPmRisks(Set pmRisks) {
		this.pmRisks = pmRisks;
	}

	public Set getPmWbsBudgetChangeses() {
		return this.pmWbsBudgetChangeses;
	}

	public void setPmWbsBudgetChangeses(Set pmWbsBudgetChangeses) {
		this.pmWbsBudgetChangeses = pmWbsBudgetChangeses;
	}

	public Set getPmWbsOtherFees() {
		return this.pmWbsOtherFees;
	}

	public void setPmWbsOtherFees(Set pmWbsOtherFees) {
		this.pmWbsOtherFees = pmWbsOtherFees;
	}

	public Set getPmWbses() {
		return this.pmWbses;
	}

	public void setPmWbses(Set pmWbses) {
		this.pmWbses = pmWbses;
	}

	public Set getPmThresholds() {
		return this.pmThresholds;
	}

	public void setPmThresholds(Set pmThresholds) {
		this.pmThresholds = pmThresholds;
	}

	public Set getPmDocmentAssigns() {
		return this.pmDocmentAssigns;
	}

	public void setPmDocmentAssigns(Set pmDocmentAssigns) {
		this.pmDocmentAssigns = pmDocmentAssigns;
	}

	public Set getPmWbsMilestones() {
		return this.pmWbsMilestones;
	}

	public void setPmWbsMilestones(Set pmWbsMilestones) {
		this.pmWbsMilestones = pmWbsMilestones;
	}

	public Set getPmIssueses() {
		return this.pmIssueses;
	}

	public void setPmIssueses(Set pmIssueses) {
		this.pmIssueses = pmIssueses;
	}

	public String getIsTask() {
		return isTask;
	}

	public void setIsTask(String isTask) {
		this.isTask = isTask;
	}

	public int getIsMilestone() {
		return isMilestone;
	}

	public void setIsMilestone(int isMilestone) {
		this.isMilestone = isMilestone;
	}

}
