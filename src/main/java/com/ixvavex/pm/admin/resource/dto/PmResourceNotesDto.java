/*
 * Holds one note tied to a resource by the text id in resId, with the note's date in resTime. All
 * fields are null until set.
 */
package com.ixvavex.pm.admin.resource.dto;

/**
 * 资源记事
 */
public class PmResourceNotesDto {

	private String id;
	private String description;
	private String resId;
	/**
	 * java.sql.Date is mutable and the getter returns the stored object itself, so changing that
	 * object alters this note.
	 */
	private java.sql.Date resTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public java.sql.Date getResTime() {
		return resTime;
	}

	public void setResTime(java.sql.Date resTime) {
		this.resTime = resTime;
	}
}
