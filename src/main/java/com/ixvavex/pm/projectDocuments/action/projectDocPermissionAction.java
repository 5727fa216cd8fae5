/*
 * Returns the logged-in user's ID from the login session as a string.
 */
package com.ixvavex.pm.projectDocuments.action;

import com.ixvavex.frame.util.LoginSession;

public class projectDocPermissionAction {
	
	public String getDeletePermission(){
		String tempId=LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		return tempId;
	}
   

}
