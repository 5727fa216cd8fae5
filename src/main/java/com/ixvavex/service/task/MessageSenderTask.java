/*
 * Pushes undelivered messages to their recipients' browsers through DWR reverse calls. Each
 * message with flag 0 is matched against script sessions by the session's loginUserId attribute.
 * For each match the browser function receiveMessageFromServer is queued with the message's type
 * and flow id. The message is set to flag 1 once at least one session has received it. Messages
 * whose user has no open session stay at flag 0 and are picked up again on the next call.
 */
package com.ixvavex.service.task;

import com.ixvavex.dao.MessageDao;
import com.ixvavex.model.Message;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ScriptSessionFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <code> 消息推送 </code>
 *
 */
@Service(value = "timerTask")
public class MessageSenderTask {

    private static final Logger logger = LoggerFactory.getLogger(MessageSenderTask.class);

    public void test(){

    }

    @Resource
    protected MessageDao essageDao;

    public String doService(){
        logger.info("消息调度开始");
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("flag", 0);
        // Selects only messages whose flag column is 0, which are the ones not yet delivered.
        final List<Message> messages=essageDao.findSomeEntityByMap(map);
        logger.info("begin delete process ",messages.toString());
        for (final Message message : messages) {
            Browser.withAllSessionsFiltered(new ScriptSessionFilter() {
                public boolean match(ScriptSession session) {
                    // Sessions without a logged-in user id never match, so anonymous pages receive
                    // nothing.
                    String loginUserId=(String) session.getAttribute("loginUserId");
                    if(loginUserId==null)
                        return false;
                    return message.getUserid().equals(loginUserId);
                }
            }, new Runnable() {
                private ScriptBuffer script = new ScriptBuffer();
                public void run() {
                    script.appendCall("receiveMessageFromServer", new Object[] {message.getType(),message.getFlowId()});
                    // Inside this runnable, the target sessions are those the filter above
                    // accepted for this message.
                    Collection<ScriptSession> sessions = Browser.getTargetSessions();
                    for (ScriptSession scriptSession : sessions) {
                        scriptSession.addScript(script);
                    }
                    // The message is marked delivered only when some session got the script;
                    // otherwise its flag stays 0 for a later retry.
                    if (!sessions.isEmpty()) {
                        message.setFlag(1);
                        essageDao.updateSingleEntity(message);
                    }
                }
            });
        }
        logger.info("消息调度结束================");
        return null;
    }
}
