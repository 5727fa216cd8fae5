/*
 * A serializable node with a name, description, tenant id and Integer sequence, linked to another
 * PmObs through pmObs. It also holds eight untyped sets named for tasks, other PmObs, thresholds,
 * PmEps, risks, issues, PmWbs and PmObsUsers. PmIssues and PmObsUsers each point at a PmObs, but
 * the matching sets here change only through their setters, the full constructor or the live set a
 * getter returns. Every method just reads or replaces one field.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PmObs implements Serializable {

	private String id;
	/**
	 * Same type as this class, so nodes can be chained. It may be null, and nothing here checks
	 * for a node that ends up referring back to itself.
	 */
	private PmObs pmObs;
	private String name;
	private String description;
	private String tenantId;
	/**
	 * Boxed, so it can be null; unboxing a null value to int throws NullPointerException.
	 */
	private Integer sequence;
	/**
	 * Each set starts empty only under the default constructor; the full constructor stores the
	 * given references as they are, null included.
	 */
	private Set pmTasks = new HashSet(0);
	private Set pmObses = new HashSet(0);
	private Set pmThresholds = new HashSet(0);
	private Set pmEpses = new HashSet(0);
	private Set pmRisks = new HashSet(0);
	private Set pmIssueses = new HashSet(0);
	private Set pmWbses = new HashSet(0);
	private Set pmObsUserses = new HashSet(0);

	public PmObs() {
	}

	public PmObs(PmObs pmObs, String name, String description, String tenantId,
			Integer sequence, Set pmTasks, Set pmObses, Set pmThresholds,
			Set pmEpses, Set pmRisks, Set pmIssueses, Set pmWbses,
			Set pmObsUserses) {
		this.pmObs = pmObs;
		this.name = name;
		this.description = description;
		this.tenantId = tenantId;
		this.sequence = sequence;
		this.pmTasks = pmTasks;
		this.pmObses = pmObses;
		this.pmThresholds = pmThresholds;
		this.pmEpses = pmEpses;
		this.pmRisks = pmRisks;
		this.pmIssueses = pmIssueses;
		this.pmWbses = pmWbses;
		this.pmObsUserses = pmObsUserses;
	}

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

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Set getPmTasks() {
		return this.pmTasks;
	}

	public void setPmTasks(Set pmTasks) {
		this.pmTasks = pmTasks;
	}

	public Set getPmObses() {
		return this.pmObses;
	}

	public void setPmObses(Set pmObses) {
		this.pmObses = pmObses;
	}

	public Set getPmThresholds() {
		return this.pmThresholds;
	}

	public void setPmThresholds(Set pmThresholds) {
		this.pmThresholds = pmThresholds;
	}

	public Set getPmEpses() {
		return this.pmEpses;
	}

	public void setPmEpses(Set pmEpses) {
		this.pmEpses = pmEpses;
	}

	public Set getPmRisks() {
		return this.pmRisks;
	}

	public void setPmRisks(Set pmRisks) {
		this.pmRisks = pmRisks;
	}

	public Set getPmIssueses() {
		return this.pmIssueses;
	}

	public void setPmIssueses(Set pmIssueses) {
		this.pmIssueses = pmIssueses;
	}

	public Set getPmWbses() {
		return this.pmWbses;
	}

	public void setPmWbses(Set pmWbses) {
		this.pmWbses = pmWbses;
	}

	public Set getPmObsUserses() {
		return this.pmObsUserses;
	}

	public void setPmObsUserses(Set pmObsUserses) {
		this.pmObsUserses = pmObsUserses;
	}
}
