/*
 * Drives MessageServiceImpl through a real DwrServlet. Each test seeds three users and a two-step
 * Activiti process, sends DWR calls and reverse-ajax polls as a browser page would, runs the timer
 * task by hand and reads back the message table. The servlet lives for the whole class, while
 * users, the process and message rows are made and removed around each test. call and poll only
 * build request bodies, which dwr posts to the servlet, returning the response text.
 */
package com.ixvavex.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvavex.controller.WorkflowTestSupport;
import com.ixvavex.service.task.MessageSenderTask;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.servlet.DwrServlet;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/**
 * Comment messages: pages call MessageServiceImpl through the DWR servlet of web.xml
 * (WEB-INF/dwr.xml), the timer task pushes unread messages to the pages of their users and marks
 * them read; the pages get them by reverse-ajax polls.
 */
public class MessageServiceImplTest extends WorkflowTestSupport {

	private static final String ANN = "T6BUser00000000001", BOB = "T6BUser00000000002", CAT = "T6BUser00000000003";

	/**
	 * Static, so one servlet and its script sessions serve every test; it is created on the first
	 * setup and destroyed after the class.
	 */
	private static DwrServlet dwr;

	@Resource
	private MessageSenderTask timerTask;
	@Resource
	private RepositoryService repositoryService;
	@Resource
	private RuntimeService runtimeService;
	@Resource
	private TaskService taskService;

	/**
	 * The nano clock in base 36 gives each test its own process key, so every deployment has a
	 * distinct definition.
	 */
	private final String key = "T6B" + Long.toString(System.nanoTime(), 36);
	private String deployment, flowId;

	/** Ann applies, Bob reviews; Bob and Cat want message reminders, Ann has no setting */
	@Before
	public void usersAndProcess() throws Exception {
		if (dwr == null) {
			MockServletConfig config = new MockServletConfig(wac.getServletContext(), "dwr");
			// Active reverse ajax lets a poll stay open until script is pushed, which the second
			// test waits on from another thread.
			config.addInitParameter("activeReverseAjaxEnabled", "true");
			dwr = new DwrServlet();
			dwr.init(config);
		}
		db.update("insert into user_table (id, userName, realName, password) values (?, 't6b_ann', 'Ann', md5('pwt6b_ann')),"
				+ " (?, 't6b_bob', 'Bob', md5('pwt6b_bob')), (?, 't6b_cat', 'Cat', md5('pwt6b_cat'))", ANN, BOB, CAT);
		// messageFlag 1 is set for Bob and Cat only; in the first test Ann's message is stored
		// with flag 1 from the start, while theirs wait at 0.
		db.update("insert into user_setting (id, messageFlag) values (?, 1), (?, 1)", BOB, CAT);
		deployment = repositoryService.createDeployment().addString(key + ".bpmn20.xml", "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
				+ " xmlns:activiti='http://activiti.org/bpmn' targetNamespace='t6b'><process id='" + key + "' isExecutable='true'>"
				+ "<startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='apply'/><userTask id='apply' activiti:assignee='${first}'/>"
				+ "<sequenceFlow id='f2' sourceRef='apply' targetRef='review'/><userTask id='review' activiti:assignee='${second}'/>"
				+ "<sequenceFlow id='f3' sourceRef='review' targetRef='e'/><endEvent id='e'/></process></definitions>").deploy().getId();
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("first", ANN);
		vars.put("second", BOB);
		vars.put("Menu_Id_Level", "0.01.T6B");
		flowId = runtimeService.startProcessInstanceByKey(key, vars).getId();
		// Completing Ann's apply task leaves the process at Bob's review task for the tests.
		taskService.complete(taskService.createTaskQuery().processInstanceId(flowId).singleResult().getId());
	}

	@After
	public void cleanUp() {
		// the pages of the test close
		for (ScriptSession page : ServerContextFactory.get().getAllScriptSessions()) {
			page.invalidate();
		}
		if (flowId != null) {
			db.update("delete from message where flowId = ?", flowId);
			db.update("delete from comment where flowId = ?", flowId);
		}
		if (deployment != null) {
			repositoryService.deleteDeployment(deployment, true);
		}
		db.update("delete from user_setting where id in (?, ?, ?)", ANN, BOB, CAT);
		db.update("delete from user_table where id in (?, ?, ?)", ANN, BOB, CAT);
	}

	@AfterClass
	public static void stopDwr() {
		if (dwr != null) {
			dwr.destroy();
		}
	}

	@Test
	public void registeredPageGetsItsUnreadMessagesPushed() throws Exception {
		assertTrue(call(null, "T6Bcat1/page0001", "register", CAT).contains("handleCallback(\"0\",\"0\",null)"));
		assertTrue(call(null, "T6Bann1/page0001", "sendMessageAuto", ANN, "Ann", "请 @t6b_cat 看看，@nobody", flowId, BOB).contains("handleCallback"));

		// Only the known login becomes a link carrying that user's id; @nobody stays plain text.
		assertEquals("请 <a href=\"javascript:void(0)\" userid=\"" + CAT + "\">@t6b_cat</a> 看看，@nobody|0.01.T6B|" + BOB,
				id("select concat(content, '|', menuLevel, '|', replayToUserId) from comment where flowId = ?", flowId));
		// Bob is replied to (type 0), Cat is @-ed (1), Ann took part (2) but wants no reminders
		assertEquals(ANN + ":2:1," + BOB + ":0:0," + CAT + ":1:0", messages());

		// The timer run marks Cat's message read because Cat has a registered page; Bob has none
		// yet, so his stays 0.
		timerTask.doService();
		assertEquals(ANN + ":2:1," + BOB + ":0:0," + CAT + ":1:1", messages());
		// Cat's next poll collects the queued script with message type 1 and the process id.
		assertTrue(poll(null, "T6Bcat1/page0001").contains("receiveMessageFromServer(1,\"" + flowId + "\")"));
	}

	@Test
	public void pushGoesOnlyToPagesOfTheUser() throws Exception {
		call(null, "T6Bcat2/page0001", "register", CAT);
		// a page registered as Cat stays Cat's
		call(null, "T6Bcat2/page0001", "register", BOB);
		call(null, "T6Bann2/page0001", "sendMessageAuto", ANN, "Ann", "请审核", flowId, BOB);
		timerTask.doService();
		// Bob's message stays unread: the page first registered as Cat does not take Bob's pushes,
		// and Cat has no message in this process.
		assertEquals(ANN + ":2:1," + BOB + ":0:0", messages());

		// Bob signs in and opens a page: his page waits for pushes without registering
		final MockHttpSession bob = login("t6b_bob", "pw");
		// The poll runs on its own thread because, with active reverse ajax, the request stays
		// open until script arrives.
		FutureTask<String> page = new FutureTask<String>(() -> poll(bob, "T6Bbob2/page0001"));
		new Thread(page).start();
		// Up to 100 rounds of 100 ms, rerunning the timer until Bob's row turns read, since the
		// poll may reach the servlet after the first run.
		for (int i = 0; i < 100 && messages().contains(BOB + ":0:0"); i++) {
			Thread.sleep(100);
			timerTask.doService();
		}
		assertEquals(ANN + ":2:1," + BOB + ":0:1", messages());
		assertTrue(page.get(10, TimeUnit.SECONDS).contains("receiveMessageFromServer(0,\"" + flowId + "\")"));
	}

	/** userid:type:flag of the process' messages */
	private String messages() {
		return id("select group_concat(userid, ':', type, ':', flag order by userid) from message where flowId = ?", flowId);
	}

	/** A page's call of messageService.method as DWR's engine.js sends it */
	private String call(HttpSession session, String scriptSessionId, String method, String... params) throws Exception {
		// DWR's plain-text body has one field per line, with each argument marshalled as a
		// URL-encoded string under c0-param0, c0-param1 and so on.
		StringBuilder body = new StringBuilder("c0-scriptName=messageService\nc0-methodName=" + method + "\n");
		for (int i = 0; i < params.length; i++) {
			body.append("c0-param").append(i).append("=string:").append(URLEncoder.encode(params[i], "UTF-8")).append('\n');
		}
		return dwr("/call/plaincall/messageService." + method + ".dwr", session, scriptSessionId, body.toString());
	}

	/** A page's reverse-ajax poll */
	private String poll(HttpSession session, String scriptSessionId) throws Exception {
		return dwr("/call/plainpoll/ReverseAjax.dwr", session, scriptSessionId,
				"c0-scriptName=__System\nc0-methodName=pollReverseAjax\nnextReverseAjaxIndex=0\npartialResponse=0\n");
	}

	private String dwr(String path, HttpSession session, String scriptSessionId, String body) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(wac.getServletContext(), "POST", "/dwr" + path);
		// Servlet path and path info are set by hand because the mock request does not split the
		// URI, and DWR picks the handler from the path info.
		request.setServletPath("/dwr");
		request.setPathInfo(path);
		request.setSession(session);
		request.setContentType("text/plain");
		request.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0");
		// Batch header shared by calls and polls: one call, batch and instance 0, and the
		// scriptSessionId that ties the request to a page.
		request.setContent(("callCount=1\nwindowName=\nc0-id=0\nbatchId=0\ninstanceId=0\npage=%2Ft6b.html\nscriptSessionId=" + scriptSessionId + "\n" + body)
				.getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		dwr.service(request, response);
		return response.getContentAsString();
	}
}
