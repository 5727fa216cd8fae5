/*
 * Read-only view of a role: id, key, name, status, type and catalog.
 */
package com.ixvavex.outer.model;

/**
 * 封装角色对象
 */
public interface Role {
	
	String getId();
	
	String getRoleKey();
	
	String getRoleName();
	
	String getStatus();
	
	String getType();
	
	String getCatalog();
	
}
