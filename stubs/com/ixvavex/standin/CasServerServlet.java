/*
 * Runs a CAS 2.0 style sign-in over the OuterSystemData users, but ignores the renew and gateway
 * parameters that the CAS protocol defines for /login, so a signed-in browser that names a service
 * always gets a ticket without a new prompt, and a browser that is not signed in always gets the
 * form.
 */
package com.ixvavex.standin;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the CAS sign-in server (web.xml maps it to /cas/*; cas.serverUrlPrefix points here).
 * A plain CAS 2.0 server over the users of OuterSystemData:
 * /login (form; on success a single-use service ticket is sent back to the service URL),
 * /serviceValidate (CAS 2.0 XML answer, used by Shiro's CasRealm), /logout.
 */
public class CasServerServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String TGC = "CASTGC";

	/** 登录凭证（cookie）→ 用户名 */
	private final Map<String, String> grants = new ConcurrentHashMap<String, String>();

	/** 服务票据 → {用户名, service} */
	private final Map<String, String[]> tickets = new ConcurrentHashMap<String, String[]>();

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getPathInfo() == null ? "" : req.getPathInfo();
		String service = StringUtils.trimToNull(req.getParameter("service"));
		if ("/login".equals(path)) {
			String user = grantedUser(req);
			if (user == null && "POST".equals(req.getMethod())) {
				if (OuterSystemData.checkPassword(req.getParameter("username"), req.getParameter("password"))) {
					user = req.getParameter("username");
					String grant = "TGT-" + UUID.randomUUID();
					grants.put(grant, user);
					Cookie cookie = new Cookie(TGC, grant);
					cookie.setPath(req.getContextPath() + "/cas");
					resp.addCookie(cookie);
				} else {
					loginForm(resp, service, "用户名或密码错误");
					return;
				}
			}
			if (user == null) {
				loginForm(resp, service, null);
			} else if (service == null) {
				page(resp, "<p>已登录：" + StringEscapeUtils.escapeHtml(user) + "</p>");
			} else {
				String ticket = "ST-" + UUID.randomUUID();
				tickets.put(ticket, new String[] { user, service });
				resp.sendRedirect(service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
			}
		} else if ("/serviceValidate".equals(path)) {
			String[] granted = tickets.remove(String.valueOf(req.getParameter("ticket")));
			resp.setContentType("text/xml;charset=UTF-8");
			StringBuilder xml = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>");
			if (granted != null && granted[1].equals(service)) {
				xml.append("<cas:authenticationSuccess><cas:user>").append(StringEscapeUtils.escapeXml(granted[0]))
						.append("</cas:user></cas:authenticationSuccess>");
			} else {
				// A ticket issued for another service also gets INVALID_TICKET here, and so does a
				// request that lacks the ticket or the service; the CAS protocol answers
				// INVALID_SERVICE and INVALID_REQUEST for these cases.
				xml.append("<cas:authenticationFailure code='INVALID_TICKET'>票据无效</cas:authenticationFailure>");
			}
			resp.getWriter().print(xml.append("</cas:serviceResponse>"));
		} else if ("/logout".equals(path)) {
			Cookie[] cookies = req.getCookies();
			for (int i = 0; cookies != null && i < cookies.length; i++) {
				if (TGC.equals(cookies[i].getName())) {
					grants.remove(cookies[i].getValue());
				}
			}
			if (service != null) {
				resp.sendRedirect(service);
			} else {
				page(resp, "<p>已退出</p>");
			}
		} else {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	private String grantedUser(HttpServletRequest req) {
		Cookie[] cookies = req.getCookies();
		for (int i = 0; cookies != null && i < cookies.length; i++) {
			if (TGC.equals(cookies[i].getName()) && grants.containsKey(cookies[i].getValue())) {
				return grants.get(cookies[i].getValue());
			}
		}
		return null;
	}

	private void loginForm(HttpServletResponse resp, String service, String error) throws IOException {
		page(resp, (error == null ? "" : "<p>" + error + "</p>")
				+ "<form method='post'><input type='hidden' name='service' value='"
				+ StringEscapeUtils.escapeHtml(service == null ? "" : service) + "'/>"
				+ "用户名 <input name='username'/> 密码 <input type='password' name='password'/>"
				+ " <button type='submit'>登录</button></form>");
	}

	private void page(HttpServletResponse resp, String body) throws IOException {
		resp.setContentType("text/html;charset=UTF-8");
		resp.getWriter().print("<html><head><title>CAS</title></head><body><h3>统一认证（替身）</h3>" + body + "</body></html>");
	}
}
