/*
 * Groups one batch with two SysUser references, one marked responsible and one marked check, plus
 * two untyped Sets of related items. All of these start as null.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.Set;

/**
 * 任务汇报批次 PmTaskReportBatch entity.
 */
public class PmTaskReportBatch implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private SysUser responsibleUser;
	/**
	 * checkUser and responsibleUser are separate references, and nothing stops both from pointing
	 * to the same SysUser.
	 */
	private SysUser checkUser;
	/**
	 * This is a raw Set, so the compiler checks no element type. Readers must cast each element,
	 * and a wrong type surfaces only at that cast.
	 */
	private Set reportTimeList;
	private Set reportStatusList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public SysUser getResponsibleUser() {
		return responsibleUser;
	}

	public void setResponsibleUser(SysUser responsibleUser) {
		this.responsibleUser = responsibleUser;
	}

	public SysUser getCheckUser() {
		return checkUser;
	}

	public void setCheckUser(SysUser checkUser) {
		this.checkUser = checkUser;
	}

	public Set getReportTimeList() {
		return reportTimeList;
	}

	public void setReportTimeList(Set reportTimeList) {
		this.reportTimeList = reportTimeList;
	}

	public Set getReportStatusList() {
		return reportStatusList;
	}

	public void setReportStatusList(Set reportStatusList) {
		this.reportStatusList = reportStatusList;
	}
}
