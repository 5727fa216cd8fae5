/*
 * Records time reported by one SysUser against one PmTask on a given date, split into regular time
 * and overtime. Every field is null until set.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 任务汇报工时 PmTaskReportTime entity.
 */
public class PmTaskReportTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * java.util.Date is mutable and the getter returns the stored object, so changing that object
	 * changes this record.
	 */
	private Date reportTime;
	private BigDecimal regularTime;
	/**
	 * Kept apart from regularTime and never summed here: 8 regular plus 2 overtime hours make 10
	 * only when the caller adds them, and either value may be null.
	 */
	private BigDecimal overtime;
	private PmTask pmTask;
	private SysUser sysUser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getReportTime() {
		return reportTime;
	}

	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}

	public BigDecimal getRegularTime() {
		return regularTime;
	}

	public void setRegularTime(BigDecimal regularTime) {
		this.regularTime = regularTime;
	}

	public BigDecimal getOvertime() {
		return overtime;
	}

	public void setOvertime(BigDecimal overtime) {
		this.overtime = overtime;
	}

	public PmTask getPmTask() {
		return pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}

	public SysUser getSysUser() {
		return sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}
}
