/*
 * Registers, once per DWR script session manager, a listener that copies the logged-in user's id
 * from the HTTP session's userInfoBean into each new script session as loginUserId. init must run
 * after DWR has started, or it throws.
 */
package com.ixvavex.util;

import com.ixvavex.model.UserInfoBean;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import org.directwebremoting.ServerContext;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.event.ScriptSessionEvent;
import org.directwebremoting.event.ScriptSessionListener;
import org.directwebremoting.extend.ScriptSessionManager;

/**
 * DWR 脚本会话管理：登录用户新打开的页面（新建的脚本会话）带上其用户 id（loginUserId），
 * 消息推送（MessageSenderTask）按 loginUserId 找到用户的页面
 */
public class DwrScriptSessionManagerUtil {

	/** 已挂上监听的脚本会话管理器（DWR 启动一次一个） */
	private static ScriptSessionManager listened;

	public void init() throws ServletException {
		ServerContext serverContext = ServerContextFactory.get();
		if (serverContext == null) {
			throw new ServletException("DWR 未启动");
		}
		ScriptSessionManager manager = serverContext.getContainer().getBean(ScriptSessionManager.class);
		// The class lock plus the listened check make repeated init calls for the same manager add
		// only one listener.
		synchronized (DwrScriptSessionManagerUtil.class) {
			if (manager == listened) {
				return;
			}
			manager.addScriptSessionListener(new ScriptSessionListener() {
				public void sessionCreated(ScriptSessionEvent ev) {
					WebContext webContext = WebContextFactory.get();
					// getSession(false) avoids creating an HTTP session; with no web request, no
					// session or no user, the script session gets no loginUserId.
					HttpSession session = webContext == null ? null : webContext.getSession(false);
					UserInfoBean user = session == null ? null : (UserInfoBean) session.getAttribute("userInfoBean");
					if (user != null && user.getUserId() != null) {
						ev.getSession().setAttribute("loginUserId", user.getUserId());
					}
				}

				public void sessionDestroyed(ScriptSessionEvent ev) {
				}
			});
			listened = manager;
		}
	}
}
