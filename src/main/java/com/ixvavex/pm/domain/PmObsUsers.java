/*
 * A serializable link that joins one SysUser and one PmPermission to one PmObs under a tenant id,
 * with only getters and setters. PmObs can hold these in its pmObsUserses set.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

public class PmObsUsers implements Serializable {

	/**
	 * Neither constructor sets it, so an object built with the four-argument constructor has a
	 * null id until setId is called.
	 */
	private String id;
	private SysUser sysUser;
	private PmPermission pmPermission;
	private PmObs pmObs;
	private String tenantId;

	public PmObsUsers() {
	}

	public PmObsUsers(SysUser sysUser, PmPermission pmPermission, PmObs pmObs,
			String tenantId) {
		this.sysUser = sysUser;
		this.pmPermission = pmPermission;
		this.pmObs = pmObs;
		this.tenantId = tenantId;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public SysUser getSysUser() {
		return this.sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}

	public PmPermission getPmPermission() {
		return this.pmPermission;
	}

	public void setPmPermission(PmPermission pmPermission) {
		this.pmPermission = pmPermission;
	}

	public PmObs getPmObs() {
		return this.pmObs;
	}

	public void setPmObs(PmObs pmObs) {
		this.pmObs = pmObs;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
