/*
 * Holds one threshold record: a monitored parameter with BigDecimal lower and upper limits, linked
 * to three related domain objects, plus a date window whose two ends each have a type string and a
 * concrete date. The class only stores values. No method reads one field to compute another, and
 * nothing compares the limits or the dates, so callers must keep any range or order rules. Fields
 * are filled either through the all-fields constructor or one setter at a time.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

//WBS阈值设置
public class PmThreshold implements Serializable {

	/**
	 * Neither constructor sets this, so it stays null until setId is called. An instance built
	 * with the long constructor therefore has no key yet.
	 */
	private String id;
	private PmObs pmObs;// 责任部门CBS节点
	private PmEps pmEps;// 阶段
	private PmWbs pmWbs;// WBS节点
	private String parameter;// 监控参数
	/**
	 * Both limits start at zero only for objects made with the no-argument constructor; the long
	 * constructor overwrites them with its arguments, null included. Nothing keeps lowerLimit at
	 * or below upperLimit, so lower 5 and upper 3 are stored as given.
	 */
	private BigDecimal lowerLimit = new BigDecimal(0);// 下限
	private BigDecimal upperLimit = new BigDecimal(0);// 上限
	private String monitorLevel;// 监控级别
	private String status;// 状态
	private String priority;// 优先级
	/**
	 * Each end of the window is held in two independent fields, a type string and a concrete date;
	 * setting one never clears or updates the other.
	 */
	private String startDateType;// 开始日期类型起始时间（开始日期|完成日期）
	private Date startDate;// 开始日期具体时间
	private String endDateType;// 结束日期类型结束时间（开始日期|完成日期）
	private Date endDate;// 结束日期具体时间
	private String tenantId;// 租户ID
	private String isPlan;// 是否是编制或激活状态
	private String originalId;// 源当前工程阈值主键ID

	// Constructors

	/** default constructor */
	public PmThreshold() {
	}

	/**
	 * Assigns every field except id and keeps each argument by reference: the same PmObs, PmEps,
	 * PmWbs and Date objects the caller passed. Later changes made to them through the caller's
	 * references show up here.
	 */
	public PmThreshold(PmObs pmObs, PmEps pmEps, PmWbs pmWbs, String parameter,
			BigDecimal lowerLimit, BigDecimal upperLimit, String monitorLevel,
			String status, String priority, String startDateType,
			Date startDate, String endDateType, Date endDate, String tenantId,
			String isPlan, String originalId) {
		this.pmObs = pmObs;
		this.pmEps = pmEps;
		this.pmWbs = pmWbs;
		this.parameter = parameter;
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.monitorLevel = monitorLevel;
		this.status = status;
		this.priority = priority;
		this.startDateType = startDateType;
		this.startDate = startDate;
		this.endDateType = endDateType;
		this.endDate = endDate;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
	}

	// Property accessors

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

	public String getParameter() {
		return this.parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public BigDecimal getLowerLimit() {
		return this.lowerLimit;
	}

	public void setLowerLimit(BigDecimal lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public BigDecimal getUpperLimit() {
		return this.upperLimit;
	}

	public void setUpperLimit(BigDecimal upperLimit) {
		this.upperLimit = upperLimit;
	}

	public String getMonitorLevel() {
		return this.monitorLevel;
	}

	public void setMonitorLevel(String monitorLevel) {
		this.monitorLevel = monitorLevel;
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

	public String getStartDateType() {
		return this.startDateType;
	}

	public void setStartDateType(String startDateType) {
		this.startDateType = startDateType;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getEndDateType() {
		return this.endDateType;
	}

	public void setEndDateType(String endDateType) {
		this.endDateType = endDateType;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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
