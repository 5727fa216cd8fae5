/*
 * Lists the users assigned to the logged-in user's current project. The session comes from
 * BaseDAO's getPMSession, and the result set, statement, connection and session are handed to the
 * base class's closeSession.
 */
package com.ixvavex.pm.personspace.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.personspace.dao.ProjectUsersDao;
import com.ixvavex.pm.personspace.dto.SysUser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class ProjectUsersDaoImpl extends BaseDAO implements ProjectUsersDao {


	@Override
	public List<SysUser> getCurrentProjectUsers() {
		String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		Session session=getPMSession();
		Connection conn=null;
		ResultSet rst=null;
		PreparedStatement pre=null;
		// DISTINCT applies to the whole selected row, so a user appears once however many roles
		// they hold in the project.
		String sql="select distinct(su.id),su.user_name,su.user_email from  sys_user_role sur left join sys_user su on sur.user_id=su.id where sur.project_id=?";
		List<SysUser> list=new ArrayList<SysUser>();
		try {
			conn=session.connection();
			 pre = conn.prepareStatement(sql);
			// The project id is bound as an int. A non-numeric value throws NumberFormatException,
			// which the SQLException handler does not catch.
			int pro=Integer.parseInt(projectId);

			pre.setInt(1,pro);
			 rst=pre.executeQuery();
			 while(rst.next()){
				 SysUser projectuser=new SysUser();
				 projectuser.setId(rst.getString(1));
				 projectuser.setName(rst.getString(2));
				 projectuser.setEmail(rst.getString(3));
				 list.add(projectuser);
			 }
			 return list;
		} catch (SQLException e) {
			throw new RuntimeException("Failed to load current project users", e);
		} finally{
			closeSession(rst,pre,conn,session);
		}
	}

}
