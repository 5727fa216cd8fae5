/*
 * Struts form bean that carries the identifier of the currently selected project as a string.
 */
package com.allarel.struts.forms;

import org.apache.struts.action.ActionForm;

public class CurrentProjectForm extends ActionForm{
	
    private static final long serialVersionUID = -8918260347893524218L;
    
    private String currentProjectId;

	public String getCurrentProjectId() {
		return currentProjectId;
	}

	public void setCurrentProjectId(String currentProjectId) {
		this.currentProjectId = currentProjectId;
	}
	
	
}
