/*
 * A serializable issue record linking one each of PmObs, PmEps, PmWbs, PmTask and PmResource. It
 * carries dates, status, priority, and a parameter with lower, upper and actual decimal values,
 * plus a tenant id and two untyped sets. PmIssuesTrace objects point back to a PmIssues, but
 * pmIssuesTraces here is a separate set that nothing in this class fills by itself. All methods
 * only read or replace single fields.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PmIssues implements Serializable {

	/**
	 * Not taken by the full constructor, so it stays null until setId is called.
	 */
	private String id;
	/**
	 * Any of these five links may be null, since the constructor and setters assign them without
	 * checks.
	 */
	private PmObs pmObs;
	private PmEps pmEps;
	private PmWbs pmWbs;
	private PmTask pmTask;
	private PmResource pmResource;
	private String name;
	/**
	 * Date objects are mutable and stored by reference, so a caller that later changes the Date it
	 * passed also changes this record.
	 */
	private Date definitionDate;
	private String definitionUser;
	private String status;
	private String priority;
	private Date resolvedDate;
	private String description;
	private String parameter;
	/**
	 * new BigDecimal(0) is zero with scale 0, so equals() treats it as different from 0.00 while
	 * compareTo() treats them as equal. The default constructor keeps these zeros, but the full
	 * constructor overwrites all three with its arguments, null included.
	 */
	private BigDecimal lowerLimit = new BigDecimal(0);
	private BigDecimal upperLimit = new BigDecimal(0);
	private BigDecimal actualValue = new BigDecimal(0);
	private String tenantId;
	private String isPlan;
	private String originalId;
	/**
	 * These start as empty HashSets only under the default constructor; the full constructor swaps
	 * in the given sets.
	 */
	private Set pmIssuesTraces = new HashSet(0);
	private Set pmIssuesImageses = new HashSet(0);

	public PmIssues() {
	}

	public PmIssues(PmObs pmObs, PmEps pmEps, PmWbs pmWbs, PmTask pmTask,
			PmResource pmResource, String name, Date definitionDate,
			String definitionUser, String status, String priority,
			Date resolvedDate, String description, String parameter,
			BigDecimal lowerLimit, BigDecimal upperLimit,
			BigDecimal actualValue, String tenantId, String isPlan,
			String originalId, Set pmIssuesTraces, Set pmIssuesImageses) {
		this.pmObs = pmObs;
		this.pmEps = pmEps;
		this.pmWbs = pmWbs;
		this.pmTask = pmTask;
		this.pmResource = pmResource;
		this.name = name;
		this.definitionDate = definitionDate;
		this.definitionUser = definitionUser;
		this.status = status;
		this.priority = priority;
		this.resolvedDate = resolvedDate;
		this.description = description;
		this.parameter = parameter;
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.actualValue = actualValue;
		this.tenantId = tenantId;
		// Each parameter goes to its same-named field, so assigning this one before isPlan and
		// originalId has no effect on the result.
		this.pmIssuesTraces = pmIssuesTraces;
		this.isPlan = isPlan;
		this.originalId = originalId;
		this.pmIssuesImageses = pmIssuesImageses;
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

	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}

	public PmResource getPmResource() {
		return this.pmResource;
	}

	public void setPmResource(PmResource pmResource) {
		this.pmResource = pmResource;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDefinitionDate() {
		return this.definitionDate;
	}

	public void setDefinitionDate(Date definitionDate) {
		this.definitionDate = definitionDate;
	}

	public String getDefinitionUser() {
		return this.definitionUser;
	}

	public void setDefinitionUser(String definitionUser) {
		this.definitionUser = definitionUser;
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

	public Date getResolvedDate() {
		return this.resolvedDate;
	}

	public void setResolvedDate(Date resolvedDate) {
		this.resolvedDate = resolvedDate;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public BigDecimal getActualValue() {
		return this.actualValue;
	}

	public void setActualValue(BigDecimal actualValue) {
		this.actualValue = actualValue;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * Returns the live set, not a copy. Adding a trace through it changes this issue but does not
	 * set that trace's pmIssues link.
	 */
	public Set getPmIssuesTraces() {
		return this.pmIssuesTraces;
	}

	public void setPmIssuesTraces(Set pmIssuesTraces) {
		this.pmIssuesTraces = pmIssuesTraces;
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

	public Set getPmIssuesImageses() {
		return this.pmIssuesImageses;
	}

	public void setPmIssuesImageses(Set pmIssuesImageses) {
		this.pmIssuesImageses = pmIssuesImageses;
	}
}
