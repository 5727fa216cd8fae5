package com.ixvavex.pm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.allarel.struts.controller.EncodingActionServlet;
import com.ixvavex.hibernate.sessionfactory.flowproduct.HibernateSessionFactoryForFlowProduct;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

/**
 * The one helper of the PM tests. The licence gate stays closed (the stand-in refuses); tests begin
 * behind it by doing what ConfigLoad does after a passed licence. Users log in through the real
 * Struts login action, and BlazeDS calls see that session's Summary through FlexContext.
 */
public final class PmTestSupport {

	public static final String WEB_ROOT = "src/main/webapp";
	private static boolean behindGate;
	private static EncodingActionServlet struts;

	private PmTestSupport() {
	}

	/** What ConfigLoad.load does once the licence has passed: both DBs from the WEB-INF files. */
	public static synchronized void behindLicenceGate() {
		if (behindGate) {
			return;
		}
		HibernateSessionFactory.setConfigFile(new File(WEB_ROOT + "/WEB-INF/pmhibernate.cfg.xml"));
		HibernateSessionFactory.rebuildSessionFactory();
		HibernateSessionFactoryForFlowProduct.setConfigFile(new File(WEB_ROOT + "/WEB-INF/flowproducthibernate.cfg.xml"));
		HibernateSessionFactoryForFlowProduct.rebuildSessionFactory();
		behindGate = true;
	}

	/** The Struts servlet as web.xml starts it (its init runs ConfigLoad, which the stand-in refuses). */
	public static synchronized EncodingActionServlet struts() throws Exception {
		if (struts == null) {
			MockServletConfig config = new MockServletConfig(new MockServletContext("file:" + WEB_ROOT), "action");
			config.addInitParameter("config", "/WEB-INF/struts-config.xml");
			struts = new EncodingActionServlet();
			struts.init(config);
		}
		return struts;
	}

	/** A request to a Struts path such as "/login.do" with oper and further name/value pairs. */
	public static MockHttpServletRequest request(String path, String oper, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(struts().getServletContext(), "GET", path);
		request.setServletPath(path);
		request.setParameter("oper", oper);
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		return request;
	}

	public static MockHttpServletResponse call(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		struts().service(request, response);
		return response;
	}

	/** Logs in through /login.do?oper=login and answers the session that holds the Summary. */
	public static MockHttpSession login(String username, String password) throws Exception {
		MockHttpServletRequest request = request("/login.do", "login", "username", username, "password", password);
		MockHttpSession session = new MockHttpSession(struts().getServletContext());
		request.setSession(session);
		JSONObject answer = JSONObject.fromObject(call(request).getContentAsString());
		assertEquals(answer.toString(), true, answer.get("flag"));
		return session;
	}

	/** Binds BlazeDS' thread-locals to the FlexSession that wraps this HttpSession, as the AMF endpoint does. */
	public static void bindFlexSession(HttpSession session) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		FlexContext.setThreadLocalSession(HttpFlexSession.getFlexSession(request));
	}

	public static void releaseFlexSession() {
		FlexContext.clearThreadLocalObjects();
	}

	/** Runs one statement on DB pm, for a test's own rows; tried again when a test running in parallel deadlocks it. */
	public static int sql(String statement, Object... values) throws SQLException {
		for (int attempt = 1;; attempt++) {
			Connection conn = connect();
			try {
				return prepare(conn, statement, values).executeUpdate();
			} catch (SQLException e) {
				if (!"40001".equals(e.getSQLState()) || attempt == 5) {
					throw e;
				}
			} finally {
				conn.close();
			}
		}
	}

	/** The first column of the first row a query on DB pm answers (null when no row), to check what a job wrote. */
	public static String sqlValue(String query, Object... values) throws SQLException {
		Connection conn = connect();
		try {
			ResultSet rs = prepare(conn, query, values).executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	/** Read committed: a test's clean-up locks only the rows it removes, not those of tests running beside it. */
	private static Connection connect() throws SQLException {
		Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/pm?useUnicode=true&characterEncoding=UTF-8&useSSL=false", "app", "app");
		conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		return conn;
	}

	private static PreparedStatement prepare(Connection conn, String statement, Object... values) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(statement);
		for (int i = 0; i < values.length; i++) {
			stmt.setObject(i + 1, values[i]);
		}
		return stmt;
	}
}
