package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * PmCurrency entity (table pm_currency), referenced by PmResource and PmEps.
 * Only the id is held here.
 */
public class PmCurrency implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
