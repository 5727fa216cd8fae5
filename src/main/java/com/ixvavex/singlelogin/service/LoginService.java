/*
 * Declares the two session-summary calls, which answer with JSON strings.
 */
package com.ixvavex.singlelogin.service;

public interface LoginService {

	public String loadFlexInfo();

	public String setSummary();

}
