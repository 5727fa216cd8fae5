/*
 * Holds one note attached to a PmTask: a type string, the note text, a creation Date, a tenant id,
 * an isPlan string and an originalId. Every member simply stores or returns a field, and nothing
 * is validated or derived.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * PmTaskNotes entity.
 * 
 */

public class PmTaskNotes implements Serializable {

	// Fields

	private String id;
	private PmTask pmTask;
	private String notesType;
	private String notesContent;
	/**
	 * This is not filled in automatically. It stays null unless it is passed to the full
	 * constructor or set through setCreateDate.
	 */
	private Date createDate;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmTaskNotes() {
	}

	/** full constructor */
	public PmTaskNotes(PmTask pmTask, String notesType, String notesContent,
			Date createDate, String tenantId, String isPlan, String originalId) {
		// id is not among the arguments, so a newly built note has a null id until setId runs.
		this.pmTask = pmTask;
		this.notesType = notesType;
		this.notesContent = notesContent;
		this.createDate = createDate;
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

	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}

	public String getNotesType() {
		return this.notesType;
	}

	public void setNotesType(String notesType) {
		this.notesType = notesType;
	}

	public String getNotesContent() {
		return this.notesContent;
	}

	public void setNotesContent(String notesContent) {
		this.notesContent = notesContent;
	}

	public Date getCreateDate() {
		return this.createDate;
	}

	/**
	 * The Date is stored by reference, so later changes to the caller's Date object show through
	 * this getter as well.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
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
