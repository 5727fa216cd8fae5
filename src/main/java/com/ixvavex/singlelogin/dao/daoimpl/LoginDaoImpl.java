/*
 * Reads and updates login data in sys_user, pm_project_info and pm_eps using plain JDBC. Methods
 * that receive a Connection work on the caller's connection and close only their own statement and
 * result set, leaving the connection to the caller. The other methods obtain a Hibernate session,
 * use its connection, and release both through closeSession. Caught failures are printed and
 * turned into fallback results.
 */
package com.ixvavex.singlelogin.dao.daoimpl;

import com.hibernate.mapping.UserTable;
import com.ixvavex.frame.util.StringUtil;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.singlelogin.dao.LoginDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.hibernate.Session;

public class LoginDaoImpl extends BaseDAO implements LoginDao {

	/**
	 * 根据项目ID返回不同的汇报方式，未查到时均为1
	 * 
	 * @param projectId
	 * @return 时间汇报方式和邮件汇报方式
	 */

	public int[] returnReportType(String projectId) {

		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn = null;
		String sql = "select timereportway,mailreportway from pm_project_info where project_id=?";
		ResultSet rs = null;
		// Both entries start at 1, so an unknown project or a query error still yields {1, 1}.
		int[] array = new int[2];
		array[0] = 1;
		array[1] = 1;
		try {
			conn = session.connection();
			PreparedStatement prest = conn.prepareStatement
			(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, projectId);
			rs = prest.executeQuery();
			while (rs.next()) {
				// A null column counts as 1, and with several matching rows the last row's values
				// are kept. A non-numeric value raises NumberFormatException, which this method
				// does not catch.
				array[0] = Integer.parseInt(rs.getString(1) == null ? "1" : rs
						.getString(1));
				array[1] = Integer.parseInt(rs.getString(2) == null ? "1" : rs
						.getString(2));
			}
			return array;
		} catch (SQLException e) {
			e.printStackTrace();
			return array;
		} finally {
			// Runs after either return and releases the connection and the session opened above.
			closeSession(null, null, conn, session);
		}

	}
	
	/**
	 * 当登录的系统是项目管理系统时，根据用户名和密码返回，用户
	 * @param username
	 * @param password
	 * @param conn
	 * @return
	 */
	public UserTable getUserForLogin_byPm(String username, String password, Connection conn) {
		PreparedStatement pre = null;
		ResultSet rs = null;
		try {
			// The lookup uses the login id only; the password is checked below in Java.
			String sql = "select *  from sys_user  where login_id=? and is_enabled='1'";

			pre = conn.prepareStatement(sql);
			pre.setString(1, username);
			rs = pre.executeQuery();

			UserTable user = null;
			// If several enabled rows share the login id, the last row read is the one checked.
			while (rs.next()) {
				user = new UserTable();
				user.setId(Integer.parseInt(rs.getString("id")));
				user.setUsername(rs.getString("login_id"));
				user.setPassword(rs.getString("password"));
				user.setManager(Integer.parseInt(rs.getString("tenant_id")));
				user.setCurrentProjectId(Integer.parseInt(rs.getString("currentproject_id")));
				user.setAccessLevel(rs.getShort("access_level"));
			}
			// The stored hash must equal StringUtil.MD5 of the password followed by the username,
			// e.g. password "abc" and user "tom" give MD5("abctom"). A missing user and a mismatch
			// both return null.
			if (user == null || !user.getPassword().equals(StringUtil.MD5(password.concat(username)))) {
				return null;
			}
			return user;
		} catch (Exception he) {
			he.printStackTrace();
			return null;
		} finally {
			// The connection belongs to the caller and stays open.
			closeSession(rs, pre, null, null);
		}
	}

	/**
	 * 登录项目管理系统后，更新用户最后登录的项目ID
	 * @param user_db
	 * @return
	 */
	public UserTable updateUserLastloginProject_byPm(UserTable user_db) {
		Session session = null;
		Connection conn = null;
		try {
			session = getPMSession();
			conn = session.connection();
			// Runs the update in its own transaction, which is committed just below.
			conn.setAutoCommit(false);
			String sql = "update sys_user set currentproject_id=?  where id=?";
			PreparedStatement pre = conn.prepareStatement(sql);
			pre.setString(1, new StringBuilder().append(user_db.getCurrentProjectId()).toString());
			pre.setString(2, new StringBuilder().append(user_db.getId()).toString());
			pre.executeUpdate();
			conn.commit();
		} catch (Exception he) {
			he.printStackTrace();
			// Null signals failure; on success the same object that was passed in is returned.
			return null;
		} finally {
			closeSession(null, null, conn, session);
		}
		return user_db;
	}

	/**
	 * 判断账号是否可以登录
	 * 
	 * 条件：当前时间在该用户所属租户账号(access_level=7)的use_begin到use_end之内
	 * 
	 * @param user_db
	 * @param conn
	 * @return
	 */
	public boolean canlogin(UserTable user_db, Connection conn) {
		// The user may log in only while the current time lies inclusively between use_begin and
		// use_end of the tenant account. The tenant account is the access_level 7 row whose
		// tenant_id equals the user's manager value.
		String sql = "select id from sys_user where use_begin<=? and ?<=use_end and tenant_id=? and access_level=7";
		PreparedStatement pre = null;
		ResultSet rs = null;
		try {
			pre = conn.prepareStatement(sql);
			pre.setTimestamp(1, new Timestamp(new Date().getTime()));
			pre.setTimestamp(2, new Timestamp(new Date().getTime()));
			pre.setString(3, new StringBuilder().append(user_db.getManager()).toString());
			rs = pre.executeQuery();
			// One matching row is enough.
			if (rs.next()) {
				return true;
			}
			return false;
		} catch (Exception he) {
			he.printStackTrace();
			return false;
		} finally {
			closeSession(rs, pre, null, null);
		}
	}

	/**
	 * 更新用户的最后访问时间
	 * 
	 * @param user_db
	 * @param conn
	 */
	public void updateUserLastDate(UserTable user_db, Connection conn) {
		String sql = "update sys_user set last_visit=?  where id=?";
		PreparedStatement pre = null;
		try {
			pre = conn.prepareStatement(sql);
			pre.setTimestamp(1, new Timestamp(new Date().getTime()));
			pre.setString(2, new StringBuilder().append(user_db.getId()).toString());
			pre.executeUpdate();
			// Commits on the caller's connection, so anything the caller did earlier on it is
			// committed too; an SQLException rolls that work back instead.
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// Only the statement is closed; the caller keeps the connection.
			closeSession(null, pre, null, null);
		}

	}
	
	public String getProjectName(String projectId) {
		Session session =getPMSession();
		Connection conn = null;
		String sql = "select name from pm_eps where id=?";
		ResultSet rs = null;
		try {
			conn = session.connection();
			PreparedStatement prest = conn.prepareStatement	(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, projectId);
			rs = prest.executeQuery();
			while (rs.next()) {
				// Returns the first matching name; no row or an SQLException yields "No Project".
				return rs.getString(1);
			}
			return "No Project";
		} catch (SQLException e) {
			e.printStackTrace();
			return "No Project";
		} finally {
			closeSession(null, null, conn, session);
		}

	}
}
