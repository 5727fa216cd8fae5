/*
 * Gives PM data-access classes three helpers: open a Hibernate Session on the PM database, roll
 * back a JDBC connection after an error, and close the result set, statement, connection and
 * Session. Roll back before closing, because rolling back a closed connection fails. Errors inside
 * either cleanup helper are printed and swallowed, so they never reach the caller.
 */
package com.ixvavex.pm.basedao;

import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.Session;

/**
 * PM 数据访问基类：打开 PM 库的 Session，关闭结果集、语句、连接和 Session，回滚连接。
 */
public class BaseDAO {

	/**
	 * 打开一个新的 PM Session，调用者负责关闭
	 */
	public Session getPMSession() {
		return HibernateSessionFactory.getSessionFactory().openSession();
	}

	/**
	 * 依次关闭结果集、语句、连接和 Session；参数可为 null
	 */
	public void closeSession(ResultSet rset, Statement stmt, Connection conn, Session session) {
		// Each close sits in its own try, so a failure on the result set still lets the statement,
		// connection and Session close.
		try {
			if (rset != null) {
				rset.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The isOpen check skips a Session that is already closed.
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	/**
	 * 出错时回滚连接上的事务
	 */
	public void connRollBack(Exception e, Connection conn, Session session) {
		if (conn == null) {
			return;
		}
		try {
			conn.rollback();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
}
