/*
 * Looks up the logged-in user's name and email in sys_user, using the JDBC connection behind a
 * Hibernate session from BaseDAO. The result set, statement, connection and session are all closed
 * through closeSession in the finally block. It returns null when no row matches or an
 * SQLException is caught, and if several rows match, the last one wins.
 */
package com.ixvavex.pm.personspace.util;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.personspace.dto.TcSystemUserDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.Session;

public class FindSelfEmail extends BaseDAO{
	public TcSystemUserDto getUser(){
		Session session = getPMSession();
		Connection conn=null;
		ResultSet rs=null;
		PreparedStatement pre=null;
		TcSystemUserDto user=null;
		String sql="select user_name,user_email from sys_user where id=?";
		try {
			conn=session.connection();
			try {
				pre=conn.prepareStatement(sql);
				pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
				
				rs=pre.executeQuery();
				while(rs.next()){
					user=new TcSystemUserDto();
					user.setUserName(rs.getString("user_name"));
					user.setEmail(rs.getString("user_email"));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}finally{
			closeSession(rs, pre, conn, session);
		}

		return user;
	}
}
