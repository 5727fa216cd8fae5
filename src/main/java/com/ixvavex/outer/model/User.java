/*
 * User account view exposing id, names, password, email, roles and departments. Only the scalar
 * fields have setters; the role and department lists do not.
 */
package com.ixvavex.outer.model;

import java.util.List;

public interface User {
	
	String getId();
	
	String getUserName();
	
	String getRealName();
	
	String getPassword();
	
	String getEmail();
	
	List<Role> getRoles();
	
	List<Department> getDepartments();

	void setId(String id);
	
	void setUserName(String userName);
	
	void setRealName(String realName);
	
	void setPassword(String password);
	
	void setEmail(String email);
	
}
