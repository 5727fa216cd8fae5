/*
 * Servlet filter that decides, per request, whether to pass it on, answer with a JSON login
 * prompt, or forward to logout, based on the UserSummary in the session attribute Summary. Login
 * submissions always pass. Without a valid session, only the login, forbidden and file-management
 * URIs pass, and everything else gets flag false with errorInfo gotoLogin. With a valid session,
 * logout URIs are forwarded and the rest pass. Checking the session also stamps the last access
 * time and applies any projectId parameter.
 */
package com.lormeria.cbod.servlet;

import com.ixvavex.manualtest.util.UserSummary;

import java.io.IOException;
import java.sql.Timestamp;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class CheckSessionFilter implements Filter {

	private static final transient Logger log = Logger
		.getLogger(CheckSessionFilter.class);

	private FilterConfig config = null;

	private static final int GO_TO_ORIGINAL_PAGE = 0;

	private static final int GO_TO_LOGIN_PAGE = 1;

	private static final int GO_TO_FORBIDDEN_PAGE = 2;

	private static final int GO_TO_SESSION_OUT_PAGE = 3;

	private static final int GO_TO_LOGOUT_PAGE = 4;

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		
		try {
			int nextActionToPerform = GO_TO_LOGIN_PAGE;
			// isLoginSubmit is tested first, so login requests skip validateSession: no access
			// time is stamped and no projectId is applied for them.
			if (isLoginSubmit(httpRequest) || !validateSession(httpRequest, httpResponse) ) {

				if (isLoginSubmit(httpRequest)) {
					// 可以允许用户进行登陆操作
					chain.doFilter(httpRequest, httpResponse);
					return;
				} else if (isLoginPage(httpRequest) ||
						isForbiddenPage(httpRequest) ||
						isFileManage(httpRequest)) {
					// 可以允许用户进行登陆，禁止转向操作。
					nextActionToPerform = GO_TO_ORIGINAL_PAGE;
				}
				// getSession(false) never creates a session; the error attribute is set only when
				// none exists, and only resources reached through the chain can read it.
				HttpSession session = httpRequest.getSession(false);
				if (session == null) {// session invalidated
					request.setAttribute("error", "Session 过期，请重新登录！");
				}
			} else if (isLogoutSubmit(httpRequest)) {
				nextActionToPerform = GO_TO_LOGOUT_PAGE;
			} else if (isChangeProject(httpRequest)) {// 立即修改
				nextActionToPerform = GO_TO_ORIGINAL_PAGE;
			} else {
				// 进行Servlet转发操作，进行服务端跳转
				nextActionToPerform = GO_TO_ORIGINAL_PAGE;
			}
			switch (nextActionToPerform) {
			case GO_TO_ORIGINAL_PAGE:
				chain.doFilter(httpRequest, httpResponse);
				break;
			case GO_TO_LOGIN_PAGE:
				if (log.isDebugEnabled()) {
					log.debug("User accessing " +
							httpRequest.getRequestURL() +
							". Redirected to login page");
				}
				// Unauthenticated requests get a JSON body rather than a redirect, and no status
				// code is set.
				JSONObject json = new JSONObject();
				json.put("flag", false);
				json.put("errorInfo", "gotoLogin");
				writeResponse(httpResponse, json.toString());
				break;
			case GO_TO_FORBIDDEN_PAGE:
				log.isInfoEnabled();
				httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN);
				break;
			case GO_TO_LOGOUT_PAGE:
				if (log.isDebugEnabled()) {
					log.debug("User has requested to logout.");
				}
				// A forward, not a redirect, so the browser URL stays the same and the logout
				// handler sees this request's session.
				httpRequest.getRequestDispatcher("/login.do?oper=logout").forward(
						httpRequest, httpResponse);
				break;
		}
		return;
	} catch (Exception e) {
			log.error("Error occurs in AAFilter" + e.getMessage());
			throw new ServletException(e);
		}
	}

	/**
	 * Returns true exactly when getSessionUser finds a user, stamping that user's last access
	 * time.
	 */
	public boolean validateSession(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		boolean validSession = false;
		UserSummary objSummary = null;
		
		objSummary = getSessionUser(req);
		if (objSummary != null) {
			objSummary.setLastAccessTime(new Timestamp(System
					.currentTimeMillis()));
			validSession = true;
		}
		return validSession;
	}
	/**
	 * Returns null when there is no request, no session or no Summary attribute, and may change
	 * the user's current project as a side effect.
	 */
	public static UserSummary getSessionUser(HttpServletRequest request) {
		UserSummary usrObject = null;
		if (request == null) {
			return usrObject;
		}

		HttpSession session = request.getSession(false);

		if (session != null) {
			usrObject = (UserSummary) session.getAttribute("Summary");
			if (usrObject == null) {
				return null;
			}
			
			String projectIdStr = request.getParameter("projectId");
			// 只要请求中携带了projectID，则进行判断是否存在。如果存在将进行设置当前请求ID，最后项目信息并不更新
			if (projectIdStr != null) {
				// The literal undefined resets the current project to -1.
				if("undefined".equals(projectIdStr)){
					usrObject.setProjectID(-1);
				}else{
					Integer projectId;
					try {
						projectId = Integer.parseInt(projectIdStr);
					} catch (NumberFormatException e) {
						// A non-numeric value such as abc leaves the user untouched, but the
						// session still counts as valid.
						return usrObject;
					}
					// A known project goes to getUserInfoByProjectId; an unknown ID changes
					// nothing unless it is -1, so an unknown 42 is ignored while -1 resets the
					// project. The == compares by value because the int literal unboxes projectId.
					if (!usrObject.isProjectInfoExist(projectId)) {
						if (projectId == -1) {
							usrObject.setProjectID(-1);
						}
					} else {
						usrObject.getUserInfoByProjectId(projectId);
					}
				}
			}
		}
		return usrObject;
	}
	/**
	 * Removes only userBean and keeps the session, so other attributes such as Summary stay in
	 * place.
	 */
	public void logout(HttpServletRequest req) {
		HttpSession session = req.getSession(false);
		if (session != null) {
			// 系统退出不销毁所有对象，当需要转方向登入是需要用户名的信息
			session.removeAttribute("userBean");
		}
	}

	/**
	 * 权限不足时提示信息
	 * @param hReq
	 * @return
	 */
	private boolean isForbiddenPage(HttpServletRequest hReq) {
		String forbiddenPage = hReq.getContextPath() + "/forbidden.jsp";
		String rquestedURI = hReq.getRequestURI();
		return rquestedURI.startsWith(forbiddenPage);
	}
	
	/**
	 * 附件管理操作
	 * @param hReq
	 * @return
	 */
	private boolean isFileManage(HttpServletRequest hReq) {
		String tcDri = hReq.getContextPath() + "/tcDir.do";
		String tcCate = hReq.getContextPath() + "/tcCate.do";
		String tcDoc = hReq.getContextPath() + "/tcDoc.do";
		String rquestedURI = hReq.getRequestURI();
		
		if(rquestedURI.startsWith(tcDri)||rquestedURI.startsWith(tcCate)||rquestedURI.startsWith(tcDoc)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Matches by prefix on the URI, which excludes the query string: with context /app, any URI
	 * starting with /app/login.do counts, including /app/login.do/x.
	 */
	private boolean isLoginSubmit(HttpServletRequest hReq) {
		String submitPage = hReq.getContextPath() + "/login.do";
		String rquestedURI = hReq.getRequestURI();
		return rquestedURI.startsWith(submitPage);
	}


	protected void writeResponse(HttpServletResponse response, String data)
			throws IOException {
		// The encoding is set before getWriter so that the writer uses UTF-8.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json");
		response.getWriter().print(data);
	}
	
	/**
	 * Returns an https prefix built from the server name only for hosts ending in one fixed
	 * suffix, otherwise an empty string, and logs the request URL alongside it.
	 */
	private String getPrefix(HttpServletRequest request) {
		String url = request.getRequestURL().toString();
		String uri = request.getRequestURI();
		String prefix = "";
		String serverName = request.getServerName();
		if (serverName.endsWith("portal.sample-client.example")) {
			prefix = "https://" + serverName;
		} else {
			prefix = "";
		}
		log.debug("requestURL=" + url + ", redirect to =" + prefix + uri);
		return prefix;
	}
	
	/**
	 * 是否为登录页面
	 */
	private boolean isLoginPage(HttpServletRequest hReq) {
		String loginPage = hReq.getContextPath() + "/welcome/login.jsp";
		String rquestedURI = hReq.getRequestURI();
		if(rquestedURI.startsWith(loginPage)){
			return true;
		}
		loginPage = hReq.getContextPath() + "/loginFromMsg.jsp";
		return rquestedURI.startsWith(loginPage);
	}

	private boolean isLogoutSubmit(HttpServletRequest hReq) {
		String logoutPage = hReq.getContextPath() + "/logout.do";
		String rquestedURI = hReq.getRequestURI();
		return rquestedURI.startsWith(logoutPage);
	}
	
	
	/**
	 * 写完项目更改事件即交修改
	 * @param hReq
	 * @return
	 */
	private boolean isChangeProject(HttpServletRequest hReq) {
		String changeDivisionPage = hReq.getContextPath()
				+ "/currentProject.do";
		String rquestedURI = hReq.getRequestURI();
		return rquestedURI.startsWith(changeDivisionPage);
	}

	

	public void init(FilterConfig config) throws ServletException {
		this.config = config;
	}

	public void destroy() {
	}

}
