/*
 * Handles client login and logout, answering each with a JSON object whose flag field reports
 * success. Login checks the credentials and the account's valid period through LoginDaoImpl, on a
 * connection taken from one Hibernate session. It then builds a UserSummary, stores it in the HTTP
 * session under Summary, and registers that session in LoginSession's map by user id. Logout
 * undoes both.
 */
package com.lormeria.cbod.flex.action;

import com.hibernate.mapping.UserTable;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.portfoliomanagement.userright.dao.impl.UserRightDaoImpl;
import com.ixvavex.singlelogin.dao.daoimpl.LoginDaoImpl;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.Session;

/**
 * 项目管理客户端登录、退出（/login.do?oper=login|logout）
 */
public class UserLoginAction extends BaseAction {

	/**
	 * 登录：校验用户名密码及租户使用期，成功后把 UserSummary 存入会话属性 Summary
	 */
	public ActionForward login(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		JSONObject json = new JSONObject();
		LoginDaoImpl dao = new LoginDaoImpl();
		Session session = dao.getPMSession();
		Connection conn = session.connection();
		try {
			// A missing username or password skips the lookup and is reported as wrong
			// credentials.
			UserTable user = username == null || password == null ? null
					: dao.getUserForLogin_byPm(username, password, conn);
			if (user == null) {
				json.put("flag", false);
				json.put("errorInfo", "用户名或密码错误");
			} else if (!dao.canlogin(user, conn)) {
				json.put("flag", false);
				json.put("errorInfo", "账号不在使用期内");
			} else {
				// The last login time is recorded only after both checks pass.
				dao.updateUserLastDate(user, conn);
				UserSummary summary = new UserSummary();
				summary.setUserID(user.getId());
				summary.setManager(user.getManager());
				summary.setProjectID(user.getCurrentProjectId());
				summary.setProjectName(dao.getProjectName(String.valueOf(user.getCurrentProjectId())));
				summary.setUserName(user.getUsername());
				summary.setLoginname(username);
				summary.setAccessLevel(user.getAccessLevel());
				summary.setRightSet(new UserRightDaoImpl().getUserRight(String.valueOf(user.getId())));
				HttpSession httpSession = request.getSession();
				httpSession.setAttribute("Summary", summary);
				// Logout removes this entry, which is keyed by the user id.
				LoginSession.getSessionMap().put(String.valueOf(user.getId()), httpSession);
				json.put("flag", true);
				json.put("userName", summary.getUserName());
				json.put("accessLevel", summary.getAccessLevel());
			}
		} finally {
			// Runs even when a lookup throws, releasing the connection and Hibernate session; in
			// that case the exception escapes and no JSON is written.
			dao.closeSession(null, null, conn, session);
		}
		writeResponse(response, json.toString());
		// Null tells Struts not to forward, so the JSON already written is the whole response.
		return null;
	}

	/**
	 * 退出：记下当前项目，结束会话
	 */
	public ActionForward logout(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		UserSummary summary = getUserSummary(request);
		// Without a summary nothing is saved or invalidated, yet the reply still reports flag
		// true.
		if (summary != null) {
			UserTable user = new UserTable();
			user.setId(summary.getUserID());
			user.setCurrentProjectId(summary.getProjectID());
			// Saves the summary's project as the user's last login project before the session is
			// dropped.
			new LoginDaoImpl().updateUserLastloginProject_byPm(user);
			LoginSession.getSessionMap().remove(String.valueOf(summary.getUserID()));
			request.getSession().invalidate();
		}
		JSONObject json = new JSONObject();
		json.put("flag", true);
		writeResponse(response, json.toString());
		return null;
	}
}
