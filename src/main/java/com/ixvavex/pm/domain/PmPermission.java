package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * PmPermission entity (table pm_permission), referenced by PmObsUsers.
 * Only the id is held here.
 */
public class PmPermission implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
