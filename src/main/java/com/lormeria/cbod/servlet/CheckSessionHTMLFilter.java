/*
 * Servlet filter that gates three HTML entry pages on the UserSummary held in the session
 * attribute Summary. Admin.html passes only for a session user with access level 7 and otherwise
 * redirects to adminlogin.jsp. ProjectCenter.html passes for a session user who has a non-null
 * right set and a level other than 7, and otherwise redirects to login.jsp. login.html always
 * passes, and a request matching none of these prefixes is neither passed on nor redirected.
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

import org.apache.log4j.Logger;

/**
 * ClassName: CheckSessionHTMLFilter
 * 
 * Description: 对HTML页面的访问进行会话校验
 * 
 */
public class CheckSessionHTMLFilter implements Filter {

	private static final transient Logger log = Logger
		.getLogger(CheckSessionHTMLFilter.class);

	private FilterConfig config = null;

	private static final int GO_TO_ORIGINAL_PAGE = 0;

	private static final int GO_TO_LOGIN_PAGE = 1;

	private static final int GO_TO_FORBIDDEN_PAGE = 2;

	private static final int GO_TO_LOGOUT_PAGE = 4;

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		
		try {
			String url = httpRequest.getScheme()+"://"+httpRequest.getServerName()+":"+httpRequest.getServerPort()+httpRequest.getContextPath();
			UserSummary usrObject=null;
			if(isAdminLoginSubmit(httpRequest)){
				usrObject = validateAdminSession(httpRequest, httpResponse);
				if(usrObject!=null){
					if(usrObject.getAccessLevel()==7){
						chain.doFilter(httpRequest, httpResponse);
					}else{
						httpResponse.sendRedirect(url+"/adminlogin.jsp");
					}
				}else{
					httpResponse.sendRedirect(url+"/adminlogin.jsp");
				}
			}else if(isLoginSubmit(httpRequest)){
			    usrObject =  validateSession(httpRequest, httpResponse);
				if (usrObject != null ) {
					// Level 7 users are sent back to login.jsp here, so the admin page and the
					// project page admit disjoint sets of users.
					if(usrObject.getAccessLevel()==7){
						httpResponse.sendRedirect(url+"/login.jsp");
					}else{
						chain.doFilter(httpRequest, httpResponse);
					}
				} else{
					httpResponse.sendRedirect(url+"/login.jsp");
				}
			}else if(isLoginHtmlSubmit(httpRequest)){
				chain.doFilter(httpRequest, httpResponse);
			}
	} catch (Exception e) {
			log.error("Error occurs in AAFilter" + e.getMessage());
			throw new ServletException(e);
		}
	}

	public UserSummary validateSession(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		// getSessionUser already returns null when the right set is null, so the timestamp is set
		// for every non-null user it returns.
		UserSummary objSummary = getSessionUser(req);
		if (objSummary != null && objSummary.getRightSet()!=null) {
			objSummary.setLastAccessTime(new Timestamp(System
					.currentTimeMillis()));
		}
		return objSummary;
	}
	public UserSummary validateAdminSession(HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		// Unlike validateSession, this neither requires a right set nor applies the projectId
		// parameter; it returns null when there is no session or no Summary attribute.
		UserSummary usrObject = null;
		HttpSession session = req.getSession(false);
		if (session != null) {
			usrObject = (UserSummary) session.getAttribute("Summary");
			if (usrObject == null) {
				return usrObject;
			}
		}
		if (usrObject!=null) {
			usrObject.setLastAccessTime(new Timestamp(System
					.currentTimeMillis()));
		}
		return usrObject;
	}
	public static UserSummary getSessionUser(HttpServletRequest request) {
		UserSummary usrObject = null;
		if (request == null) {
			return usrObject;
		}

		HttpSession session = request.getSession(false);

		if (session != null) {
			usrObject = (UserSummary) session.getAttribute("Summary");
			// Here a user without a right set counts as not logged in, which differs from
			// CheckSessionFilter.getSessionUser.
			if (usrObject == null || usrObject.getRightSet()==null) {
				return null;
			}
			
			
			String projectIdStr = request.getParameter("projectId");
			// 只要请求中携带了projectID，则进行判断是否存在。如果存在将进行设置当前请求ID，最后项目信息并不更新
			if (projectIdStr != null) {
				// Same projectId handling as CheckSessionFilter: undefined, or an unknown -1,
				// resets the project to -1; a known ID calls getUserInfoByProjectId; a non-numeric
				// value returns the user unchanged.
				if("undefined".equals(projectIdStr)){
					usrObject.setProjectID(-1);
				}else{
					Integer projectId;
					try {
						projectId = Integer.parseInt(projectIdStr);
					} catch (NumberFormatException e) {
						return usrObject;
					}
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

	private boolean isLoginSubmit(HttpServletRequest hReq) {
		String submitPage = hReq.getContextPath() + "/ProjectCenter.html";
		String rquestedURI = hReq.getRequestURI();
		return rquestedURI.startsWith(submitPage);
	}

	private boolean isAdminLoginSubmit(HttpServletRequest hReq) {
		String submitPage = hReq.getContextPath() + "/Admin.html";
		String rquestedURI = hReq.getRequestURI();
		return rquestedURI.startsWith(submitPage);
	}
	
	private boolean isLoginHtmlSubmit(HttpServletRequest hReq) {
		String submitPage = hReq.getContextPath() + "/login.html";
		String rquestedURI = hReq.getRequestURI();
		return rquestedURI.startsWith(submitPage);
	}

	
	

	public void init(FilterConfig config) throws ServletException {
		this.config = config;
	}

	public void destroy() {
	}

}
