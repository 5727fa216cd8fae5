/*
 * Returns the logged-in user's ID as a string, read from the shared login session.
 */
package com.ixvavex.pm.projectDocuments.util;

import com.ixvavex.frame.util.LoginSession;

/**
 * 删除文档的时候查找是否有这个文档的删除权限的人
 */
public class FindUser {

	public String judgeDeletePermission(){
		String tempId  =  LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		return tempId;
	}
}
