/*
 * A serializable pairing of one PmPermission with one SysFunction under a tenant id, with only
 * getters and setters.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

public class PmPermissionFunction implements Serializable {

	private String id;
	private PmPermission pmPermission;
	private SysFunction sysFunction;
	private String tenantId;

	public PmPermissionFunction() {
	}

	/**
	 * Takes every field except id, which stays null until setId. Arguments are stored without null
	 * checks, so either link may be missing.
	 */
	public PmPermissionFunction(PmPermission pmPermission,
			SysFunction sysFunction, String tenantId) {
		this.pmPermission = pmPermission;
		this.sysFunction = sysFunction;
		this.tenantId = tenantId;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmPermission getPmPermission() {
		return this.pmPermission;
	}

	public void setPmPermission(PmPermission pmPermission) {
		this.pmPermission = pmPermission;
	}

	public SysFunction getSysFunction() {
		return this.sysFunction;
	}

	public void setSysFunction(SysFunction sysFunction) {
		this.sysFunction = sysFunction;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
