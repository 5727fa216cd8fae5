/*
 * Starts the whole web application in an embedded Jetty server on a free port. It then checks the
 * channels the parts use to talk to each other: the PM SOAP service, the flow SOAP service with
 * its signed header, the workflow file server's socket protocol, the plan-change flow started from
 * PM, and the workflow part pulling projects from PM over HTTP after a CAS login. start() writes a
 * flowConfig.properties pointing back at this server, inserts PM rows and workflow users, records
 * which synced projects and plan files already exist, and deploys the plan-change process. stop()
 * deletes what was added since, the config file and the temp web root, then stops the server. The
 * tests share the server, the Spring context and the workflow JdbcTemplate through static fields.
 */
package com.ixvavex.pm.webservice;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.RepositoryService;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.dom4j.DocumentHelper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.ixvavex.common.util.FileUtil;
import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.webservice.action.WebServiceAction;
import com.ixvavex.pm.webservice.dto.PlanChangeFlowDto;
import com.ixvavex.pm.webservice.service.PPMWebService;
import com.ixvavex.pm.webservice.service.WSTOFlowCenterHandler;
import com.ixvavex.pm.webservice.util.ClientSocket;
import com.ixvavex.security.ws.WSAuthenticationHandler;
import com.ixvavex.standin.OuterServer;
import com.ixvavex.ws.FlowServiceWS;

import flex.messaging.FlexContext;

/**
 * The services between the parts on the web program in a server: the PM web service and
 * the signed flow web service over SOAP, the workflow file server over its socket, the plan-change
 * flow of the PM client and the project sync of the workflow part. PM answers behind the licence
 * gate; the settings (ppmWebServiceUrl, flowConfig.properties) point at this server.
 */
public class ServicesBetweenPartsTest {

	/** PM: an EPS node with projects A and B of tenant 1, a deleted project, two users; workflow: the reporter */
	private static final String EPS = "87000", PA = "87001", PB = "87002", GONE = "87003", U1 = "87001", U2 = "87002";
	/**
	 * Workflow user ids; the second one starts the flows in the signed-flow test, and both are
	 * removed in removeData.
	 */
	private static final String REPORTER = "T12User00000000001", REPORTER2 = "T12User00000000002";
	/**
	 * Every PM id that removeData clears by project or row id. U1 and U2 reuse the project values
	 * but live in the user tables.
	 */
	private static final String[] PM_IDS = { EPS, PA, PB, GONE };
	private static Server server;
	/**
	 * Root URL of this server, built from the port the connector was bound to.
	 */
	private static String base;
	private static WebApplicationContext spring;
	/**
	 * Runs against the application's own DataSource, so the workflow tables can be read and
	 * cleaned directly.
	 */
	private static JdbcTemplate workflow;
	private static File flowConfig, webRoot;
	/**
	 * Id of the deployed plan-change process, deleted with cascade in stop().
	 */
	private static String deployment;
	/**
	 * Snapshots taken before any test, so stop() deletes only the synced projects and plan files
	 * that appeared during this run.
	 */
	private static List<String> projectsBefore, filesBefore;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		server.addConnector(connector);
		// Opening the connector before start binds the port, so the service URL can be set before
		// the application reads it.
		connector.open();
		base = "http://localhost:" + connector.getLocalPort();
		// Must be set before server.start() so the application sees the URL of this server.
		System.setProperty("ppmWebServiceUrl", base + "/services/PPMWebService");
		WebAppContext webapp = new WebAppContext(PmTestSupport.WEB_ROOT, "/");
		// Parent-first loading lets the application use the test class path, where the
		// flowConfig.properties written below also lives.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		spring = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
		// Same DataSource as the application, so the checks see its writes.
		workflow = new JdbcTemplate(spring.getBean(javax.sql.DataSource.class));
		PmTestSupport.behindLicenceGate();

		// this run's flowConfig.properties (ahead of the program's on the class path): file server and flow service of this server
		Properties config = new Properties();
		// file.transfer.port in the application's config is the port its file server listens on.
		config.load(ServicesBetweenPartsTest.class.getResourceAsStream("/config.properties"));
		// Directory of the compiled test classes, resolved from the code source location.
		flowConfig = new File(new File(ServicesBetweenPartsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "flowConfig.properties");
		OutputStream out = new FileOutputStream(flowConfig);
		// ISO-8859-1 is the encoding Properties.load(InputStream) reads, and the text is plain
		// ASCII anyway.
		out.write(("IP=localhost\nPORT=" + config.getProperty("file.transfer.port") + "\nplanChange=" + base + "/services/FlowServiceWS?wsdl\n").getBytes("ISO-8859-1"));
		out.close();

		// Clears leftovers first, since every insert uses fixed ids.
		removeData();
		sql("insert into pm_eps (id, eps_type, code, name, parent_id, tenant_id, isDelete, status) values (?, 'EPS', 'T12-E', 'T12 事业部', 'eps1-root', '1', 0, '1')", EPS);
		// Three projects under the EPS node; only the GONE one is flagged as deleted.
		for (String p : new String[] { PA, PB, GONE }) {
			sql("insert into pm_eps (id, eps_type, code, name, parent_id, tenant_id, def_calendar, isDelete, status, expected_start_date, expected_complete_date, original_duration)"
					+ " values (?, 'PROJECT', ?, ?, ?, '1', 'cal1-std', ?, '1', '2026-03-02', '2026-03-31', 22)", p, "T12-" + p, "T12 项目" + p, EPS, GONE.equals(p) ? 1 : 0);
			// One one-day task per project, whose main resource is the person of user U1.
			sql("insert into pm_task_plan (id, name, task_type, project_id, tenant_id, sequence, original_duration, expect_start_date, expect_complete_date, percent_complete_num)"
					+ " values (?, ?, '4', ?, '1', 1, 1, '2026-03-02', '2026-03-02', 0)", "T12-t" + p, "T12 开发" + p, p);
			sql("insert into pm_task_resources_plan (id, res_type, resource_id, task_id, main_resource, budget_number, project_id, tenant_id) values (?, 'PERSON', 'T12-res', ?, '1', 8, ?, '1')",
					"T12-tr" + p, "T12-t" + p, p);
		}
		sql("insert into sys_user (id, login_id, password, user_name, user_email, tenant_id) values (?, 't12_pm_a', 'pa', 'T12 甲', 'a@t12', '1'), (?, 't12_pm_b', 'pb', 'T12 乙', 'b@t12', '1')", U1, U2);
		// U1 is both manager and member of A, to check a user is listed once. U2 and the admin (id
		// 1) are members of A, and U1 is the only member of B.
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T12-ur1', ?, 'r1-manager', ?), ('T12-ur2', ?, 'r1-member', ?), ('T12-ur3', ?, 'r1-member', ?),"
				+ " ('T12-ur4', ?, 'r1-member', ?), ('T12-ur5', '1', 'r1-member', ?)", U1, PA, U1, PA, U2, PA, U1, PB, PA);
		sql("insert into pm_resource (id, code, name, resource_type, tenant_id, user_id) values ('T12-res', 'T12-res', 'T12 甲', 'PERSON', '1', ?)", U1);
		// The meeting is dated by curdate() so it counts as today's whenever the test runs.
		sql("insert into pm_calendar_new (theme, type, startDateTime, endDateTime, content, user_id) values ('T12 例会', '会议', concat(curdate(), ' 09:00:00'),"
				+ " concat(curdate(), ' 10:00:00'), 'T12 周例会', ?)", U1);
		// Workflow accounts looked up by login name: t12_wf reports plan changes and t12_wf2
		// starts the signed flows.
		workflow.update("insert into user_table (id, userName, realName, password) values (?, 't12_wf', 'T12 报告人', ''), (?, 't12_wf2', 'T12 申请人', '')", REPORTER, REPORTER2);
		projectsBefore = workflow.queryForList("select id from project_table where sourceId is not null", String.class);
		filesBefore = workflow.queryForList("select id from file_table where name in ('T12计划.xml', '项目计划.xml')", String.class);
		// Deploys the BPMN from the class path so startFlowByKey and the plan change find the
		// process.
		deployment = spring.getBean(RepositoryService.class).createDeployment().name("T12").addClasspathResource("bpmn/PlanChangeProcess.bpmn").deploy().getId();
		// Temp directory used as the servlet context root for the plan-change request.
		webRoot = Files.createTempDirectory("t12-webroot").toFile();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The finally block stops the server even if the data cleanup throws.
		try {
			// Null checks cover a start() that failed before these fields were set.
			if (deployment != null) {
				spring.getBean(RepositoryService.class).deleteDeployment(deployment, true);
			}
			if (projectsBefore != null) {
				List<String> added = workflow.queryForList("select id from project_table where sourceId is not null", String.class);
				added.removeAll(projectsBefore);
				for (String id : added) {
					// Removes the synced project together with its user links in one multi-table
					// delete.
					workflow.update("delete p, pu from project_table p left join project_user pu on pu.projectId = p.id where p.id = ?", id);
				}
				List<String> files = workflow.queryForList("select id from file_table where name in ('T12计划.xml', '项目计划.xml')", String.class);
				files.removeAll(filesBefore);
				for (String id : files) {
					// The stored file lies under the upload path at the recorded relative path;
					// the file goes first, then its record.
					new File(FileUtil.getUploadFilePath() + workflow.queryForObject("select path from file_table where id = ?", String.class, id)).delete();
					workflow.update("delete from file_table where id = ?", id);
				}
			}
			removeData();
		} finally {
			FileSystemUtils.deleteRecursively(webRoot);
			flowConfig.delete();
			// Clears the Flex request and session that the plan-change test left on this thread.
			FlexContext.clearThreadLocalObjects();
			server.stop();
		}
	}

	private static void removeData() throws Exception {
		// Link tables first, then tasks, then the EPS rows themselves.
		for (String p : PM_IDS) {
			for (String table : new String[] { "pm_task_resources_plan", "pm_task_resources", "pm_plan_status", "sys_user_role" }) {
				sql("delete from " + table + " where project_id=?", p);
			}
			sql("delete from pm_task_plan where project_id=?", p);
			sql("delete from pm_task where project_id=?", p);
			sql("delete from pm_eps where id=?", p);
		}
		sql("delete from pm_resource where id='T12-res'");
		sql("delete from pm_calendar_new where user_id=? and theme like 'T12%'", U1);
		sql("delete from sys_user where id in (?, ?)", U1, U2);
		// Also removes the workflow copies of U1 and U2 that project sync creates, with their
		// project links.
		workflow.update("delete u, pu from user_table u left join project_user pu on pu.userId = u.id where u.id in (?, ?, ?, ?)", REPORTER, REPORTER2, U1, U2);
	}

	@Test
	public void thePmWebServiceAnswersProjectsUsersAndTasks() throws Exception {
		PPMWebService pm = spring.getBean("webService", PPMWebService.class);
		assertEquals("Hello:T12", pm.sayHello("T12"));
		JSONObject projects = new JSONObject();
		// Keeps only this test's ids, which all start with 8700.
		for (Object p : JSONObject.fromObject(pm.syncProjectList("1")).getJSONArray("projectList")) {
			if (((JSONObject) p).getString("id").startsWith("8700")) {
				projects.put(((JSONObject) p).getString("id"), ((JSONObject) p).getString("type") + " " + ((JSONObject) p).get("parentId") + " " + users((JSONObject) p));
			}
		}
		// Type 0 is the EPS node and 1 a project; the deleted project is absent, and U1 appears
		// once in A despite two roles.
		assertEquals("the deleted project is left out; a user with two roles is listed once",
				"{\"87000\":\"0 eps1-root []\",\"87001\":\"1 87000 [1 admin 管理员, 87001 t12_pm_a T12 甲, 87002 t12_pm_b T12 乙]\",\"87002\":\"1 87000 [87001 t12_pm_a T12 甲]\"}", projects.toString());
		JSONObject b = JSONObject.fromObject(pm.syncProject(PB)).getJSONObject("project");
		assertEquals("T12 项目87002 [87001 t12_pm_a T12 甲]", b.get("projectName") + " " + users(b));
		// An unknown project id gives an empty JSON object.
		assertEquals("{}", pm.syncProject("87999"));

		// Publishing sets both the plan status and the project status to 3; the status change then
		// sets the plan status back to 1.
		assertTrue(pm.publishProjectPlan(PB));
		assertEquals("3 3", sqlValue("select concat(s.status, ' ', e.status) from pm_plan_status s join pm_eps e on e.id = s.project_id where e.id=?", PB));
		assertTrue(pm.changeProjectPlanStatus(PB));
		assertEquals("1", sqlValue("select status from pm_plan_status where project_id=?", PB));
		JSONArray tasks = JSONArray.fromObject(pm.getMyTasksInPC("t12_pm_a"));
		List<String> groups = new ArrayList<String>();
		for (Object group : tasks) {
			groups.add(((JSONObject) group).getString("text") + ":" + ((JSONObject) group).getJSONArray("children").getJSONObject(0).getString("text"));
		}
		Collections.sort(groups);
		assertEquals("the published task of B and today's meeting", "[T12 项目87002(1):T12 开发87002, 会议(1):T12 例会]", groups.toString());
		// Two messages: B's published task and today's meeting. A's plan is never published, so
		// its task is not counted.
		assertEquals("{\"msgCount\":2}", pm.getMyTasksCountInPC("t12_pm_a"));
		// An unknown login gives an empty array.
		assertEquals("[]", pm.getMyTasksInPC("t12_nobody"));
	}

	@Test
	public void theFlowWebServiceStartsFlowsForASignedCallOnly() throws Exception {
		// Signature: MD5 of the MD5 of the caller name concatenated with the MD5 of the shared
		// token.
		FlowServiceWS flow = flowService(MD5Util.MD5(MD5Util.MD5("CRMWS") + MD5Util.MD5(WSAuthenticationHandler.IN_FLOWCENTER_PRIVATE_TOKE)));
		for (String name : new String[] { "T12 变更一", "T12 变更二" }) {
			// The XML carries the flow variables; SYS_TASKNAME becomes the task name in the task
			// list.
			String answer = flow.startFlowByKey("PlanChangeProcess", "t12_wf2", "start", "T12-no", "T12-p", "<root><fields><field><key>SYS_TASKNAME</key><type>String</type><data>" + name
					+ "</data></field><field><key>ChangeReason</key><type>String</type><data>工期</data></field></fields></root>");
			assertEquals("true 操作成功", text(answer, "isSuc") + " " + text(answer, "message"));
		}
		// Cut-off XML is answered with isSuc false rather than an exception.
		assertEquals("false", text(flow.startFlowByKey("PlanChangeProcess", "t12_wf2", "start", "T12-no", "T12-p", "<root><fields>"), "isSuc"));
		// Both flows put their approval step on the user who started them, so that user has two
		// tasks to deal with.
		assertEquals("2", flow.queryMyToDealCount(REPORTER2));
		assertEquals("{\"msgCount\":2}", flow.getMyTasksCountInAC("t12_wf2"));
		List<String> tasks = new ArrayList<String>();
		for (Object task : JSONObject.fromObject(flow.getMyTasksInAC("t12_wf2")).getJSONArray("date")) {
			JSONObject t = (JSONObject) task;
			tasks.add(t.get("taskName") + " " + t.get("flowName") + " " + t.get("nowflow") + " " + t.get("creator") + " " + t.get("state"));
		}
		Collections.sort(tasks);
		assertEquals("[T12 变更一 T12 计划变更 计划变更审批 T12 申请人 处理中, T12 变更二 T12 计划变更 计划变更审批 T12 申请人 处理中]", tasks.toString());
		assertEquals("{\"msgCount\":0}", flow.getMyTasksCountInAC("t12_nobody"));

		// No header at all, and a signature built from another key; each is refused with its own
		// message.
		for (String signature : new String[] { null, MD5Util.MD5(MD5Util.MD5("CRMWS") + MD5Util.MD5("YOUR_FLOWCENTER_PRIVATE_KEY")) }) {
			try {
				flowService(signature).queryMyToDealCount(REPORTER2);
				fail("refused: " + signature);
			} catch (Exception refused) {
				assertTrue(refused.getMessage(), refused.getMessage().endsWith(signature == null ? "请求必须包含验证信息" : "非法的請求"));
			}
		}
	}

	@Test
	public void theFileServerStoresANamedFile() throws Exception {
		String content = "<plan>T12 计划</plan>";
		// The answer is the flag and the new file's id.
		String[] answer = send("T12计划.xml", content.getBytes("UTF-8"));
		assertEquals("1", answer[0]);
		String path = workflow.queryForObject("select path from file_table where id = ? and name = 'T12计划.xml'", String.class, answer[1]);
		assertEquals(content, new String(Files.readAllBytes(new File(FileUtil.getUploadFilePath() + path).toPath()), "UTF-8"));
		String refused;
		try {
			// The server may answer and close before the data is written, which shows up as an
			// IOException and counts as a refusal.
			refused = send("../T12x.xml", new byte[] { 1 })[0];
		} catch (IOException closed) {
			refused = "0"; // answered and closed before the content went out
		}
		assertEquals("a name reaching out of the folder is refused", "0", refused);
		// Neither a file outside the upload folder nor a record for it may exist.
		assertTrue(!new File(FileUtil.getUploadFilePath() + "T12x.xml").exists());
		assertEquals(0, (int) workflow.queryForObject("select count(*) from file_table where name like '%T12x.xml'", Integer.class));

		// the sender stops after 3 of 10 bytes: a failure, with no record and no file
		Properties config = new Properties();
		config.load(ServicesBetweenPartsTest.class.getResourceAsStream("/flowConfig.properties"));
		// A raw socket reproduces the ClientSocket framing by hand: name as UTF, length as long,
		// then the bytes.
		java.net.Socket socket = new java.net.Socket(config.getProperty("IP"), Integer.parseInt(config.getProperty("PORT")));
		try {
			java.io.DataOutputStream out = new java.io.DataOutputStream(socket.getOutputStream());
			out.writeUTF("T12short.xml");
			out.writeLong(10);
			out.write(new byte[] { 1, 2, 3 });
			out.flush();
			// Closing the output side ends the stream, so the server sees 3 bytes where 10 were
			// announced instead of waiting.
			socket.shutdownOutput();
			assertEquals(0, new DataInputStream(socket.getInputStream()).readInt());
		} finally {
			socket.close();
		}
		assertEquals(0, (int) workflow.queryForObject("select count(*) from file_table where name = 'T12short.xml'", Integer.class));
		// The upload subfolder 00001 must not hold a partial file with that name either.
		assertEquals(0, new File(FileUtil.getUploadFilePath() + "00001").list((dir, name) -> name.endsWith("T12short.xml")).length);
	}

	@Test
	public void aPlanChangeSendsThePlanStartsTheFlowAndMarksThePlan() throws Exception {
		PmTestSupport.bindFlexSession(PmTestSupport.login("admin", "admin"));
		// Gives the action a request whose servlet context resolves paths under the temp web root.
		FlexContext.setThreadLocalHttpRequest(new MockHttpServletRequest(new MockServletContext("file:" + webRoot.getAbsolutePath())));
		PlanChangeFlowDto change = new PlanChangeFlowDto();
		change.setProjectId(PA);
		change.setReportor("t12_nobody");
		change.setReportDate("2026-03-05");
		change.setTaskName("T12 计划变更");
		change.setChangeContent("开发延后一周");
		change.setChangeReason("需求变化");
		// The reporter is looked up by login in the workflow users; an unknown one fails before
		// any plan status row is written.
		assertEquals("a reporter the flow does not know", "fail", new WebServiceAction().startPlanChangeFlow(change));
		assertEquals(null, sqlValue("select status from pm_plan_status where project_id=?", PA));
		change.setReportor("t12_wf");
		assertEquals("success", new WebServiceAction().startPlanChangeFlow(change));
		// On success the plan status and the project status are both 2.
		assertEquals("2 2", sqlValue("select concat(s.status, ' ', e.status) from pm_plan_status s join pm_eps e on e.id = s.project_id where e.id=?", PA));

		String instance = workflow.queryForObject("select ID_ from ACT_HI_PROCINST where START_USER_ID_ = ?", String.class, REPORTER);
		// Ordering by name descending puts SYS_TASKNAME before ChangeReason.
		assertEquals("T12 计划变更 需求变化", workflow.queryForObject("select group_concat(TEXT_ order by NAME_ desc separator ' ') from ACT_HI_VARINST where PROC_INST_ID_ = ?"
				+ " and NAME_ in ('SYS_TASKNAME', 'ChangeReason')", String.class, instance));
		// The plan file is recorded against the process instance that the change started.
		String path = workflow.queryForObject("select path from file_table where procinstid = ? and name = '项目计划.xml'", String.class, instance);
		String plan = new String(Files.readAllBytes(new File(FileUtil.getUploadFilePath() + path).toPath()), "UTF-8");
		// parseText throws on a cut-off document, so a truncated upload fails here.
		DocumentHelper.parseText(plan); // the whole plan arrived
		assertTrue(plan, plan.contains("<Name>T12 开发87001</Name>"));
	}

	@Test
	public void theWorkflowPartSyncsProjectsFromPm() throws Exception {
		// signed in as README says, through CAS from a new browser: the session is kept in the cookie alone
		OuterServer.start();
		// Redirects are off so the ticket can be read from the Location header of the CAS answer.
		HttpURLConnection cas = (HttpURLConnection) new URL("http://localhost:8090/cas/login").openConnection();
		cas.setInstanceFollowRedirects(false);
		cas.setDoOutput(true);
		cas.getOutputStream().write("service=http://localhost:8080/shiro-cas&username=admin&password=admin".getBytes("UTF-8"));
		// The query string of the CAS redirect, holding the ticket, is passed to this server's
		// shiro-cas endpoint.
		HttpURLConnection login = (HttpURLConnection) new URL(base + "/shiro-cas?" + cas.getHeaderField("Location").replaceAll(".*\\?", "")).openConnection();
		login.setInstanceFollowRedirects(false);
		assertEquals(base + "/login/toMain.do", login.getHeaderField("Location"));
		String cookie = null;
		// Keeps the name=value part of the last JSESSIONID cookie; the later requests carry only
		// this cookie.
		for (String c : login.getHeaderFields().get("Set-Cookie")) {
			cookie = c.startsWith("JSESSIONID") ? c.split(";")[0] : cookie;
		}
		// The batch sync answers at once that it has started and does the work in the background.
		assertEquals("{\"flag\":true,\"msg\":\"批量项目同步开始\"}", get("/project/syncProjectList.do?projectType=1", cookie));
		String local = null;
		// Polls up to 100 times at 100 ms, about 10 s, until B's copy exists with exactly one
		// user, its only member U1.
		for (int i = 0; i < 100 && local == null; i++) {
			Thread.sleep(100);
			List<String> ids = workflow.queryForList("select id from project_table where projectType = '1' and sourceId = ? and"
					+ " (select count(*) from project_user where projectId = project_table.id) = 1", String.class, PB);
			local = ids.isEmpty() ? null : ids.get(0);
		}
		assertEquals("T12-87002 T12 项目87002 87000", workflow.queryForObject("select concat_ws(' ', proCode, proName, parentId) from project_table where id = ?", String.class, local));
		// A's copy holds the admin, U1 and U2, with the admin under the same id 1 in both parts.
		assertEquals("the administrator is one user of both parts", "1,87001,87002", workflow.queryForObject("select group_concat(pu.userId order by pu.userId) from project_table p join project_user pu on pu.projectId = p.id"
				+ " where p.sourceId = ?", String.class, PA));
		assertEquals("t12_pm_a T12 甲 a@t12", workflow.queryForObject("select concat_ws(' ', userName, realName, email) from user_table where id = ?", String.class, U1));

		// Renames B and moves U1's role in B to U2, so a single-project sync should carry both
		// changes.
		sql("update pm_eps set name='T12 项目乙' where id=?", PB);
		sql("update sys_user_role set user_id=? where id='T12-ur4'", U2);
		assertEquals("{\"flag\":true,\"msg\":\"项目同步成功\"}", get("/project/syncProject.do?projectId=" + local, cookie));
		// After the re-sync, the copy has the new name and U2 as its only user.
		assertEquals("T12 项目乙 87002", workflow.queryForObject("select concat_ws(' ', p.proName, group_concat(pu.userId)) from project_table p join project_user pu on pu.projectId = p.id"
				+ " where p.id = ?", String.class, local));
		// Pointing the copy at an id PM does not have makes the sync fail.
		workflow.update("update project_table set sourceId = '87999' where id = ?", local);
		assertEquals("no such PM project", "{\"flag\":false,\"msg\":\"项目同步失败\"}", get("/project/syncProject.do?projectId=" + local, cookie));
	}

	private static String users(JSONObject project) {
		List<String> users = new ArrayList<String>();
		for (Object u : project.getJSONArray("user")) {
			users.add(((JSONObject) u).get("id") + " " + ((JSONObject) u).get("userName") + " " + ((JSONObject) u).get("realName"));
		}
		// Sorted so the comparison does not depend on the order of the answer.
		Collections.sort(users);
		return users.toString();
	}

	/** FlowServiceWS over SOAP, with the signed header of WSTOFlowCenterHandler unless signature is null */
	private static FlowServiceWS flowService(String signature) throws Exception {
		// XFire builds a SOAP proxy for the interface at this server's service URL.
		FlowServiceWS flow = (FlowServiceWS) new XFireProxyFactory().create(new ObjectServiceFactory().create(FlowServiceWS.class), base + "/services/FlowServiceWS");
		if (signature != null) {
			Client.getInstance(flow).addOutHandler(new WSTOFlowCenterHandler("CRMWS", signature));
		}
		return flow;
	}

	private static String text(String xml, String element) throws Exception {
		// Text of the named child of the answer's root element.
		return DocumentHelper.parseText(xml).getRootElement().elementText(element);
	}

	/** One file to the file server through ClientSocket; answers {flag, file id or message} */
	private static String[] send(String name, byte[] data) throws Exception {
		Properties config = new Properties();
		config.load(ServicesBetweenPartsTest.class.getResourceAsStream("/flowConfig.properties"));
		// Host and port come from the flowConfig.properties written in start().
		ClientSocket client = new ClientSocket(config.getProperty("IP"), Integer.parseInt(config.getProperty("PORT")));
		client.CreateConnection();
		try {
			client.sendMessage(name, data.length, data);
			DataInputStream in = client.getMessageStream();
			// The server answers with a flag int followed by a UTF string.
			return new String[] { "" + in.readInt(), in.readUTF() };
		} finally {
			// Closing the output ends the connection even when reading the answer fails.
			client.getOut().close();
		}
	}

	private static String get(String path, String cookie) throws Exception {
		// Plain GET carrying only the session cookie; the body is read as UTF-8.
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setRequestProperty("Cookie", cookie);
		InputStream in = conn.getInputStream();
		try {
			return new String(org.apache.commons.io.IOUtils.toByteArray(in), "UTF-8");
		} finally {
			in.close();
		}
	}
}
