/*
 * A serializable entry tied to one PmIssues, recording a date, a user string, text content and a
 * tenant id. It also holds the isPlan and originalId strings that PmIssues carries too. It has no
 * behavior beyond plain getters and setters.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.Date;

public class PmIssuesTrace implements Serializable {

	/**
	 * Both constructors leave it null; only setId fills it.
	 */
	private String id;
	private PmIssues pmIssues;
	private Date traceDate;
	private String traceUser;
	private String traceContent;
	private String tenantId;
	private String isPlan;
	private String originalId;

	public PmIssuesTrace() {
	}

	public PmIssuesTrace(PmIssues pmIssues, Date traceDate, String traceUser,
			String traceContent, String tenantId, String isPlan,
			String originalId) {
		this.pmIssues = pmIssues;
		this.traceDate = traceDate;
		this.traceUser = traceUser;
		this.traceContent = traceContent;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmIssues getPmIssues() {
		return this.pmIssues;
	}

	/**
	 * Assigns only this side and leaves the issue's pmIssuesTraces set as it was, so keeping the
	 * two in step takes a second change on the issue.
	 */
	public void setPmIssues(PmIssues pmIssues) {
		this.pmIssues = pmIssues;
	}

	public Date getTraceDate() {
		return this.traceDate;
	}

	public void setTraceDate(Date traceDate) {
		this.traceDate = traceDate;
	}

	public String getTraceUser() {
		return this.traceUser;
	}

	public void setTraceUser(String traceUser) {
		this.traceUser = traceUser;
	}

	public String getTraceContent() {
		return this.traceContent;
	}

	public void setTraceContent(String traceContent) {
		this.traceContent = traceContent;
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
