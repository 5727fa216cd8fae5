/*
 * Base of the controller tests. SpringJUnit4ClassRunner loads the root and MVC contexts as a
 * hierarchy over src/main/webapp. Before each test, setUpMvc builds a MockMvc with the Shiro
 * filter in front and a JdbcTemplate on the application's DataSource. Subclasses call login first
 * and pass the returned session to every call, so Shiro sees the logged-in user on each request.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ixvavex.standin.OuterServer;

import javax.annotation.Resource;
import javax.servlet.Filter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The one helper of the workflow tests: both Spring contexts of web.xml against DB workflow, the
 * controllers reached through MockMvc behind the Shiro filter, and the outside-server stand-in
 * (TC web services, CAS) running before the contexts start, as TestWebService needs it then.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({ @ContextConfiguration("classpath:spring/applicationContext.xml"),
		@ContextConfiguration("classpath:spring/spring-mvc.xml") })
public abstract class WorkflowTestSupport {

	@Autowired
	protected WebApplicationContext wac;
	@Resource(name = "shiroFilter")
	private Filter shiroFilter;
	@Resource
	private javax.sql.DataSource dataSource;
	@Resource
	private ThreadPoolTaskExecutor taskExecutor;

	protected MockMvc mvc;
	protected JdbcTemplate db;

	@BeforeClass
	public static void outerServers() throws Exception {
		OuterServer.start();
	}

	@Before
	public void setUpMvc() {
		// Rebuilt before each test; adding shiroFilter makes requests pass the same login checks
		// as the deployed web app.
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(shiroFilter).build();
		db = new JdbcTemplate(dataSource);
	}

	/** 以 admin / admin 经 /login/siteLogin 登录 */
	protected MockHttpSession login() throws Exception {
		return login("admin", "admin");
	}

	protected MockHttpSession login(String user, String password) throws Exception {
		MockHttpSession session = new MockHttpSession();
		MvcResult r = call("/login/siteLogin.do", session, "username", user, "password", password);
		// A successful login renders the index view, so wrong credentials fail the test here.
		assertEquals("index", r.getModelAndView().getViewName());
		return session;
	}

	/** POST，参数为名、值交替 */
	protected MvcResult call(String url, MockHttpSession session, String... params) throws Exception {
		MockHttpServletRequestBuilder req = post(url).session(session);
		// params must have even length; names and values alternate.
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		return mvc.perform(req).andReturn();
	}

	protected String text(String url, MockHttpSession session, String... params) throws Exception {
		return call(url, session, params).getResponse().getContentAsString();
	}

	/** 等后台同步任务（taskExecutor）做完 */
	protected void waitForBackgroundTasks() throws InterruptedException {
		// The first sleep gives a just-submitted task time to start. Polling then runs up to 100
		// times at 100 ms, about 10 s, until no thread is active and the queue is empty. After
		// that the test goes on regardless.
		Thread.sleep(50);
		for (int i = 0; i < 100 && taskExecutor.getActiveCount() + taskExecutor.getThreadPoolExecutor().getQueue().size() > 0; i++) {
			Thread.sleep(100);
		}
	}

	protected String id(String sql, Object... args) {
		// queryForObject throws unless the query returns exactly one row.
		return db.queryForObject(sql, String.class, args);
	}
}
