/*
 * Drives the login controller through MockMvc, carrying one MockHttpSession across calls so that
 * later requests see what earlier ones stored. A site login fills the session with the user, the
 * menu string and the project list. Wrong credentials fall back to the login view. For single
 * sign-on, a ticket is fetched over HTTP from a running CAS server, exchanged at /shiro-cas, and
 * then /login/toMain.do must be called on the same session. The CAS steps therefore run in a fixed
 * order: ticket, /shiro-cas, toMain, removUser.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.ixvavex.model.UserInfoBean;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Log in and out: local logins, the CAS sign-in through /shiro-cas and /login/toMain, project switch.
 */
public class LoginControllerTest extends WorkflowTestSupport {

	@Test
	public void siteLoginPutsUserMenusAndTcProjectsInTheSession() throws Exception {
		MockHttpSession session = login();
		assertEquals("系统管理员", ((UserInfoBean) session.getAttribute("userInfoBean")).getNickName());
		// The menu string itself is the failure message, so a missing entry shows the whole menu
		// list.
		assertTrue((String) session.getAttribute("models"), ((String) session.getAttribute("models")).contains("/user/toListUser.do"));
		assertTrue(((String) session.getAttribute("projectModulelist")).contains("网上银行测试"));

		// ProjectId -2 selects the non-project flow, and the controller then stores its display
		// name under CurrProjectName.
		call("/login/changeProject.do", session, "ProjectId", "-2");
		assertEquals("非项目流程", session.getAttribute("CurrProjectName"));

		// Once removUserProduct has run, the session no longer passes the protected /user request
		// below, which is sent back to the login page; only the prefix of that redirect is
		// checked.
		assertEquals("/jsp/login/login.jsp", call("/login/removUserProduct.do", session).getResponse().getRedirectedUrl());
		assertTrue(call("/user/loadThemes.do", session).getResponse().getRedirectedUrl().startsWith("/jsp/login/login.jsp"));
	}

	@Test
	public void wrongPasswordOrUnknownUserGoesBackToLogin() throws Exception {
		// Each pair is one failure case: a known user with a bad password, and an unknown user
		// name.
		for (String[] up : new String[][] { { "admin", "wrong" }, { "nobody", "admin" } }) {
			MockHttpSession session = new MockHttpSession();
			MvcResult r = call("/login/siteLogin.do", session, "username", up[0], "password", up[1]);
			assertEquals("login/login", r.getModelAndView().getViewName());
			assertEquals(true, r.getModelAndView().getModel().get("logerr"));
			// A failed login must leave the fresh session without a user.
			assertNull(session.getAttribute("userInfoBean"));
		}
		// uslogin compares the password as given with the stored value
		MvcResult r = call("/login/uslogin.do", new MockHttpSession(), "userName", "admin", "passWord", "admin");
		assertEquals("login/login", r.getModelAndView().getViewName());
	}

	/** 在 CAS 登录页登录，返回其给 service 的票据 */
	private String casTicket(String service, String user, String password) throws Exception {
		// Posts the form straight to the CAS login and reads the ticket from the 302 response, not
		// from a followed page.
		HttpURLConnection cas = (HttpURLConnection) new URL("http://localhost:8090/cas/login").openConnection();
		// Without this, HttpURLConnection would follow the redirect and the Location header
		// carrying the ticket would be lost.
		cas.setInstanceFollowRedirects(false);
		cas.setDoOutput(true);
		OutputStream out = cas.getOutputStream();
		// The values are joined without URL encoding, so they must contain no '&' or '='.
		out.write(("service=" + service + "&username=" + user + "&password=" + password).getBytes("UTF-8"));
		out.close();
		// Everything up to and including "ticket=" is dropped, so a Location ending
		// "...?ticket=ST-1" yields "ST-1"; with no Location header this throws a
		// NullPointerException.
		return cas.getHeaderField("Location").replaceAll(".*ticket=", "");
	}

	@Test
	public void casTicketLeadsToMainAndRemovUserBackToCas() throws Exception {
		String service = "http://localhost:8080/shiro-cas";
		String ticket = casTicket(service, "admin", "admin");

		MockHttpSession session = new MockHttpSession();
		// Passing the session lets the login made by /shiro-cas carry over to the toMain call.
		MvcResult r = mvc.perform(get("/shiro-cas").param("ticket", ticket).session(session)).andReturn();
		assertEquals("/login/toMain.do", r.getResponse().getRedirectedUrl());
		r = call("/login/toMain.do", session);
		assertEquals("index", r.getModelAndView().getViewName());
		assertEquals("admin", ((UserInfoBean) session.getAttribute("userInfoBean")).getUserName());
		// The logout link sends CAS logout back to removUser.do, which closes the loop checked
		// next.
		assertEquals("http://localhost:8090/cas/logout?service=http://localhost:8080/login/removUser.do",
				r.getModelAndView().getModel().get("logoutUrl"));

		// removUser redirects to the CAS login with the same service, so signing in again comes
		// back through /shiro-cas.
		assertEquals("http://localhost:8090/cas/login?service=" + service,
				call("/login/removUser.do", session).getResponse().getRedirectedUrl());
		// a ticket is good once
		r = mvc.perform(get("/shiro-cas").param("ticket", ticket).session(new MockHttpSession())).andReturn();
		assertEquals("/jsp/login/login.jsp", r.getResponse().getRedirectedUrl());

		// a CAS user not yet synchronised into user_table
		session = new MockHttpSession();
		// A user that CAS accepts still gets past /shiro-cas; the refusal comes only at toMain, as
		// the login view with logerr.
		r = mvc.perform(get("/shiro-cas").param("ticket", casTicket(service, "zhangsan", "123456")).session(session)).andReturn();
		assertEquals("/login/toMain.do", r.getResponse().getRedirectedUrl());
		r = call("/login/toMain.do", session);
		assertEquals("login/login", r.getModelAndView().getViewName());
		assertEquals(true, r.getModelAndView().getModel().get("logerr"));
	}
}
