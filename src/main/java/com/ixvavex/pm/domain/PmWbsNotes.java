/*
 * Holds one note attached to a WBS as a serializable bean: the owning WBS, a note type, the note
 * text, a creation date and tenant and plan fields, all set and read through plain accessors.
 */
package com.ixvavex.pm.domain;

import java.util.Date;

/**
 * PmWbsNotes entity.
 */

public class PmWbsNotes implements java.io.Serializable {

	// Fields

	private String id;
	private PmWbs pmWbs;
	private String notesType;
	private String notesContent;
	/**
	 * Stored as passed and never filled in automatically; getCreateDate returns the same mutable
	 * Date object, so changes through it reach this note.
	 */
	private Date createDate;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmWbsNotes() {
	}

	/** full constructor */
	public PmWbsNotes(PmWbs pmWbs, String notesType,
			String notesContent, Date createDate, String tenantId,
			String isPlan, String originalId) {
		// No id parameter, so id stays null until setId, and this assignment does not add the note
		// to the WBS's pmWbsNoteses set.
		this.pmWbs = pmWbs;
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

	public PmWbs getPmWbs() {
		return this.pmWbs;
	}

	public void setPmWbs(PmWbs pmWbs) {
		this.pmWbs = pmWbs;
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
