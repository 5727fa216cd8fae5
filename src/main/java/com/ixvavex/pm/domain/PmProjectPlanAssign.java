/*
 * A serializable record that ties one assignment to five separate PmEps references and a tenant
 * id, with no logic beyond storing and returning values. The full constructor fills every field
 * except id, so id stays null until setId is called.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

public class PmProjectPlanAssign implements Serializable {

	// Fields

	private String id;
	/**
	 * The five PmEps fields are independent references. Nothing in this class requires them to
	 * differ from each other or to be non-null.
	 */
	private PmEps pmEpsByUserPlanThree;
	private PmEps pmEpsByBelongsProject;
	private PmEps pmEpsByProjectPlan;
	private PmEps pmEpsByUserPlanTwo;
	private PmEps pmEpsByUserPlanOne;
	private String tenantId;

	// Constructors

	/** default constructor */
	public PmProjectPlanAssign() {
	}

	/** full constructor */
	public PmProjectPlanAssign(PmEps pmEpsByUserPlanThree,
			PmEps pmEpsByBelongsProject, PmEps pmEpsByProjectPlan,
			PmEps pmEpsByUserPlanTwo, PmEps pmEpsByUserPlanOne,
			String tenantId) {
		// The arguments are stored as given, without checks or copies, so the caller's PmEps
		// objects are shared with this record.
		this.pmEpsByUserPlanThree = pmEpsByUserPlanThree;
		this.pmEpsByBelongsProject = pmEpsByBelongsProject;
		this.pmEpsByProjectPlan = pmEpsByProjectPlan;
		this.pmEpsByUserPlanTwo = pmEpsByUserPlanTwo;
		this.pmEpsByUserPlanOne = pmEpsByUserPlanOne;
		this.tenantId = tenantId;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	/**
	 * This is the only way id gets a value inside this class; neither constructor assigns it.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public PmEps getPmEpsByUserPlanThree() {
		return this.pmEpsByUserPlanThree;
	}

	public void setPmEpsByUserPlanThree(PmEps pmEpsByUserPlanThree) {
		this.pmEpsByUserPlanThree = pmEpsByUserPlanThree;
	}

	public PmEps getPmEpsByBelongsProject() {
		return this.pmEpsByBelongsProject;
	}

	public void setPmEpsByBelongsProject(PmEps pmEpsByBelongsProject) {
		this.pmEpsByBelongsProject = pmEpsByBelongsProject;
	}

	public PmEps getPmEpsByProjectPlan() {
		return this.pmEpsByProjectPlan;
	}

	public void setPmEpsByProjectPlan(PmEps pmEpsByProjectPlan) {
		this.pmEpsByProjectPlan = pmEpsByProjectPlan;
	}

	public PmEps getPmEpsByUserPlanTwo() {
		return this.pmEpsByUserPlanTwo;
	}

	public void setPmEpsByUserPlanTwo(PmEps pmEpsByUserPlanTwo) {
		this.pmEpsByUserPlanTwo = pmEpsByUserPlanTwo;
	}

	public PmEps getPmEpsByUserPlanOne() {
		return this.pmEpsByUserPlanOne;
	}

	public void setPmEpsByUserPlanOne(PmEps pmEpsByUserPlanOne) {
		this.pmEpsByUserPlanOne = pmEpsByUserPlanOne;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
