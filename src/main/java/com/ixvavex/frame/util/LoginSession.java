/*
 * Session helpers reached through the one shared instance from getinstance: the logged-in user's
 * UserSummary comes from the "Summary" attribute of the current Flex session, and getSysUser loads
 * the matching SysUser through Hibernate. calendarIdInPM runs plain JDBC on a Hibernate session's
 * connection.
 */
package com.ixvavex.frame.util;

import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.domain.SysUser;

import flex.messaging.FlexContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * 功能：会话管理
 */
public class LoginSession {
	private static LoginSession loginSession = new LoginSession();
	public static LoginSession getinstance() {
		return loginSession;
	}
	
	/**
	 * getSessionMap returns this same instance, so every caller reads and changes one shared map.
	 */
	private static Map<String, HttpSession> sessionMap = new HashMap<String, HttpSession>();
	
	public static Map<String, HttpSession> getSessionMap(){
		return sessionMap;
	}
	/**
	 * 获取当前用户信息
	 * @return
	 */
	public UserSummary getLoginUserSummary() {
		UserSummary summary = (UserSummary) FlexContext.getFlexSession()
				.getAttribute("Summary");
		return summary;
	}
   
	/**
	 * 取得日历id
	 * @param projectId
	 * @return
	 */
	public String calendarIdInPM(String projectId){
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn = null;
		String calendarId = null;
		String sql = "SELECT def_calendar FROM pm.pm_eps where id=?";
		ResultSet rs=null;
		
		try{
			conn = session.connection();
			PreparedStatement prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, projectId);
			rs = prest.executeQuery();
			// The loop keeps the last row's value; with no matching row, calendarId stays null and
			// null is returned.
			while(rs!=null && rs.next()){
				calendarId = rs.getString("def_calendar");
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try {
				conn.close();
				session.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		
		return calendarId;
	}
	
	/**
	 * 取得登陆用户信息
	 * @return
	 */
	public SysUser getSysUser(){
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		try {
			session.beginTransaction();
			// Needs a Flex request context holding a Summary whose user ID is set; the key is that
			// ID as a string, and get yields null when no row matches.
			SysUser sys = (SysUser) session.get(SysUser.class,getLoginUserSummary().getUserID().toString());
			return sys;
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			// Runs on both the success and caught-exception paths, ending the transaction begun
			// above before the session is closed.
			session.getTransaction().commit(); // 调用提交事务
			session.close();
		}
		return null;
	}
}
