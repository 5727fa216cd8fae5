/*
 * Holds one resource assigned to a task in a project and tenant, with budgeted and actual
 * quantities, a main-resource flag and role data. The class is Serializable with a fixed
 * serialVersionUID of 1.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import java.io.Serializable;
import java.util.List;

/**
 * 任务资源分配
 */
public class ResourceDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * iD and uID differ only in the case of the first letter, and their accessors are getiD and
	 * getuID. Keep the two apart when mapping.
	 */
	private String iD;
	private String uID;
	private String name;
	private String type;
	private String userId;
	private String taskId;
	private String projectId;
	private String tenantId;
	/**
	 * A double, not a BigDecimal, so sums can show binary rounding; for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double bugetNum;
	private double actNum;
	/**
	 * A primitive boolean, so it defaults to false. Its getter is getMainResource, not
	 * isMainResource.
	 */
	private boolean mainResource;
	/**
	 * Stored by reference; null until set.
	 */
	private List<SysRoleDto> roleList;

	public String getiD() {
		return iD;
	}

	public void setiD(String iD) {
		this.iD = iD;
	}

	public String getuID() {
		return uID;
	}

	public void setuID(String uID) {
		this.uID = uID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public double getBugetNum() {
		return bugetNum;
	}

	public void setBugetNum(double bugetNum) {
		this.bugetNum = bugetNum;
	}

	public double getActNum() {
		return actNum;
	}

	public void setActNum(double actNum) {
		this.actNum = actNum;
	}

	public boolean getMainResource() {
		return mainResource;
	}

	public void setMainResource(boolean mainResource) {
		this.mainResource = mainResource;
	}

	public List<SysRoleDto> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<SysRoleDto> roleList) {
		this.roleList = roleList;
	}
}
