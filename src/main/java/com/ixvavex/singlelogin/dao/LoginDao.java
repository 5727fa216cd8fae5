/*
 * Declares the login data operations. The methods that take a Connection work on the caller's
 * connection, while the others get their own session.
 */
package com.ixvavex.singlelogin.dao;

import com.hibernate.mapping.UserTable;

import java.sql.Connection;

public interface LoginDao {

	public int[] returnReportType(String projectId);

	public UserTable getUserForLogin_byPm(String username, String password, Connection conn);

	public UserTable updateUserLastloginProject_byPm(UserTable user_db);

	public boolean canlogin(UserTable user, Connection conn);

	public void updateUserLastDate(UserTable user, Connection conn);

	public String getProjectName(String projectId);

}
