/*
 * Servlet filter that gates each request on a "loginUser" attribute in the Shiro session. When the
 * attribute is present, it logs the subject in again with that user's stored name and password,
 * then passes the request on. When it is absent, it logs the subject out and redirects to the
 * context root, except for the login action and the root itself.
 */
package com.ixvavex.security;

import com.ixvavex.outer.model.User;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShiroFilter implements Filter {

	private static final transient Logger log = LoggerFactory.getLogger(ShiroFilter.class);
	FilterConfig config = null;

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
    
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;

		System.out.println(httpRequest.getRequestURL());
		Subject subjects = SecurityUtils.getSubject();
		// getSession(true) creates a session when none exists, so this lookup always has a session
		// to read.
		Object obj = subjects.getSession(true).getAttribute("loginUser");
		if (obj != null) {
			User user = (User) obj;
			UsernamePasswordToken token = new UsernamePasswordToken(user.getUserName(), user.getPassword());
			subjects = SecurityUtils.getSubject();
			// An AuthenticationException from the realm propagates out of the filter, and the
			// chain is not called.
			subjects.login(token);
			
			chain.doFilter(httpRequest, httpResponse);
			
		} else {
			if (subjects != null) {
				subjects.logout();
			}
			// The login path is compared case-sensitively and the root path case-insensitively;
			// letting the root through keeps the redirect from looping onto itself.
			if(!httpRequest.getRequestURI().equals(httpRequest.getContextPath()+"/home/login.do") && 
					! httpRequest.getRequestURI().equalsIgnoreCase(httpRequest.getContextPath()+ "/")){
				httpResponse.sendRedirect(httpRequest.getContextPath());
			}
			else {
				chain.doFilter(httpRequest, httpResponse);
			}
			
			
		}
	}

	@Override
	public void init(FilterConfig config) throws ServletException {

		this.config = config;
	}
	
	
}
