/*
 * Holds only the id of this entity, as a Serializable bean with a fixed version id.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * SysFunction entity.
 */
public class SysFunction implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
