/*
 * Reads the SessionTime context init parameter once at web-app startup into the static
 * sessionTime, then applies it as the idle timeout, in seconds, of each HTTP session created; each
 * creation also stores the app's real path in realPath1. contextInitialized must run before
 * sessions appear, or they get the initial 0.
 */
package com.ixvavex.filter;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：当Session创建或销毁时要执行的操作
 */
@SuppressWarnings("rawtypes")
public class SessionConfigListener implements HttpSessionListener, ServletContextListener {

	private static final transient Logger log = LoggerFactory.getLogger(SessionConfigListener.class);

	public static String realPath = null;
	public static String realPath1 = null;

	private static final String SESSION_TIME = "SessionTime";
	public static Integer sessionTime = 0;

	
	public void sessionCreated(HttpSessionEvent sessionEvent) {
		HttpSession session = sessionEvent.getSession();
		session.getServletContext().getRealPath("/");
		session.setMaxInactiveInterval(sessionTime);
		realPath1 = session.getServletContext().getRealPath("");
	}

	public void sessionDestroyed(HttpSessionEvent sessionEvent) {
	}

	@Override
	public void contextDestroyed(ServletContextEvent e) {
	}

	@Override
	public void contextInitialized(ServletContextEvent e) {
		Object st = e.getServletContext().getInitParameter(SESSION_TIME);
		// The parameter must be present and a decimal integer, e.g. "1800"; a missing value fails
		// at toString and a non-numeric one at parseInt, so the listener's startup throws.
		sessionTime = Integer.parseInt(st.toString());
		log.info(sessionTime.toString());
	}
}
