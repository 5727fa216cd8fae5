/*
 * Loads extended form info as a string by process key, and deletes forms by id.
 */
package com.ixvavex.service;

public interface IProcessExtendFormService {
	String loadInfo(String processKey);
	void deleteExtendForm(String formId);
}
