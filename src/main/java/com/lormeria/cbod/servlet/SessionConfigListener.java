/*
 * Sets a one-hour inactivity timeout on each new HTTP session and, when a session ends, removes
 * every login-map entry whose stored session has the same id. When the web application starts, it
 * records the deployment's real path and starts the file-transfer server on its own thread. When
 * the application shuts down, it stops that server.
 */
package com.lormeria.cbod.servlet;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.manualtest.util.UserSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import net.jalriro.ixvavex.NetServer;

/**
 * 会话超时设置、会话销毁时清理登录信息，以及应用路径记录和关闭时停止文件传输服务.
 */
public class SessionConfigListener implements HttpSessionListener,ServletContextListener {
    
    /**
     * Null until contextInitialized runs; NetServerBizImpl.doCopyAutoRunnerFile prefixes its
     * component paths with it, so copies need the context to have started.
     */
    public static String realPath=null;
    
    @Override
    public void sessionCreated(HttpSessionEvent sessionEvent) {
        HttpSession session = sessionEvent.getSession();

        // 1 * 60 * 60 = 3600 seconds, so the container invalidates the session after one idle
        // hour.
        session.setMaxInactiveInterval(1 * 60 * 60); 
    }
    
    @Override
    public void sessionDestroyed(HttpSessionEvent sessionEvent) {

        HttpSession session = sessionEvent.getSession();

        String sessionId = session.getId();
        
        // Keys are gathered into a separate list first so the map is not changed while getKey
        // walks its entry set.
        List<String> userIdList = getKey(session, LoginSession.getSessionMap());

        // One session can be mapped under several user ids, and each of them is removed; an empty
        // list removes nothing.
        for(String tempUId : userIdList) {
            LoginSession.getSessionMap().remove(tempUId);
        }
        
        UserSummary summary = (UserSummary)session.getAttribute("Summary");
        
        System.out.println("..............session is out ...sessionId:"+sessionId);
    }

    @Override
    public void contextDestroyed(ServletContextEvent e) {
        System.out.println("关闭服务器，停止监听");
        // stop sets the shared stop flag and closes the server socket, which ends the accept loop.
        NetServer.getInstance().stop();
    }

    @Override
    public void contextInitialized(ServletContextEvent e) {
    	
        realPath=e.getServletContext().getRealPath("");
        // NetServer.run goes through start, load and init into a blocking accept loop, so running
        // it on the container's thread would keep startup from ever finishing.
        new Thread(NetServer.getInstance()).start();
    }

    /**
     * 方法描述：根据value获取对应的全部key值
     */
    public List<String> getKey(HttpSession value, Map<String,HttpSession> map) {
        String o = null;
        List<String> all = new ArrayList<String>();
        Set set = map.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Entries are matched by session id rather than by object identity, so a different
            // HttpSession object with the same id still counts as a match.
            if (((HttpSession) entry.getValue()).getId().equals(value.getId())) {
                o = (String) entry.getKey();
                all.add(o);
            }
        }
        return all;
    }
}
