/*
 * Starts the web application in an embedded Jetty server and calls it over BlazeDS AMF, first with
 * no session and then with the session cookie of an HTTP login. Before the databases are opened, a
 * destination that needs no database still answers while a database-backed one faults. After
 * opening them and logging in, the database-backed call sees only the logged-in tenant's rows.
 * Class setup and teardown delete the test's two task code rows so a rerun starts clean.
 */
package com.ixvavex.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ClientStatusException;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.validators.ClassDeserializationValidator;

/**
 * The web program in a server, called as the Flex client calls it: BlazeDS AMF on /messagebroker/amf,
 * after logging in through /login.do on the same HTTP session.
 */
public class RemotingTest {

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; the base URL reads the bound port back from the
		// connector.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext(PmTestSupport.WEB_ROOT, "/");
		// Parent-first class loading makes the served code use this JVM's classes and static
		// state, which is how the later behindLicenceGate call reaches the running server.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		PmTestSupport.sql("delete from pm_task_codes_define where id in ('9601','9602')");
	}

	@AfterClass
	public static void stop() throws Exception {
		PmTestSupport.sql("delete from pm_task_codes_define where id in ('9601','9602')");
		server.stop();
	}

	/**
	 * The validator limits the classes AMF answers may deserialize into to the application's, the
	 * JDK's and BlazeDS's own packages.
	 */
	private static AMFConnection amf(String cookie) throws Exception {
		SerializationContext context = SerializationContext.getSerializationContext();
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		validator.addAllowClassPattern("com\\.ixvavex\\..*");
		validator.addAllowClassPattern("java\\..*");
		validator.addAllowClassPattern("flex\\.messaging\\..*");
		context.setDeserializationValidator(validator);
		AMFConnection amf = new AMFConnection();
		amf.connect(base + "/messagebroker/amf", context);
		// Without a cookie the server sees a fresh session that has no login.
		if (cookie != null) {
			amf.addHttpRequestHeader("Cookie", cookie);
		}
		return amf;
	}

	@Test
	public void destinationsAnswerAndDatabaseWaitsForTheLicence() throws Exception {
		AMFConnection amf = amf(null);
		try {
			JSONObject flow = JSONObject.fromObject(amf.call("LoginFlowAction.LoginFlow"));
			assertEquals("http://localhost:8080/login/uslogin.do", flow.get("url"));
			try {
				amf.call("PmTaskCodeAction.queryAllPmTaskCodeByTenantId");
				fail("no database before the licence");
			} catch (ServerStatusException | ClientStatusException fault) {
				// the licence was refused at start, so PM has no database
			}
		} finally {
			amf.close();
		}

		// Opens both databases in this JVM; as the webapp shares these classes, the running server
		// now has them too.
		PmTestSupport.behindLicenceGate();
		PmTestSupport.sql("insert into pm_task_codes_define (id, name, tenant_id) values ('9601', 'group 9601', '1')");
		PmTestSupport.sql("insert into pm_task_codes_define (id, name, tenant_id) values ('9602', 'group 9602', '2')");
		HttpURLConnection login = (HttpURLConnection) new URL(base + "/login.do?oper=login&username=admin&password=admin").openConnection();
		assertEquals(true, JSONObject.fromObject(new String(readAll(login), "UTF-8")).get("flag"));
		// Keeps only the name=value part of the session cookie, dropping its attributes, so it can
		// be replayed on the AMF connection.
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];

		amf = amf(cookie);
		try {
			List<String> ids = new ArrayList<String>();
			for (Object row : (List<?>) amf.call("PmTaskCodeAction.queryAllPmTaskCodeByTenantId")) {
				ids.add(((PmTaskCodeDto) row).getId());
			}
			assertTrue(ids.toString(), ids.contains("9601"));
			// Row 9602 belongs to tenant 2, so tenant 1's admin must not see it.
			assertTrue(ids.toString(), !ids.contains("9602"));
		} finally {
			amf.close();
		}
	}

	/**
	 * Reads the whole response body until end of stream, here the login's JSON answer.
	 */
	private static byte[] readAll(HttpURLConnection conn) throws Exception {
		java.io.InputStream in = conn.getInputStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		for (int n; (n = in.read(buff)) != -1;) {
			out.write(buff, 0, n);
		}
		return out.toByteArray();
	}
}
