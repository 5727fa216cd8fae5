package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * PmCalendar entity (table pm_calendar), referenced by PmTask, PmResource and PmEps.
 * Only the id is held here.
 */
public class PmCalendar implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
