/*
 * Runs the whole web application in an embedded Jetty and drives the contract and deliverable
 * servlets through real HTTP. start logs in over HTTP, keeps the session cookie, and uses that
 * cookie on an AMF call that makes 82061 the session project. After that, upload posts a
 * hand-built multipart body and get sends plain GET requests, both with the cookie. Files go into
 * folders under PmTestSupport.WEB_ROOT, and stop removes them.
 */
package com.ixvavex.pm.projectDocuments.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.FileSystemUtils;

import com.ixvavex.pm.PmTestSupport;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;

/**
 * The contract and deliverable file servlets over HTTP as the Flex client uses them: logged in
 * through /login.do, the project chosen through BlazeDS (MainAction.changeSession), then a
 * multipart upload that answers the stored path, and a delete that answers "1" or "0".
 */
public class FileServletsTest {

	/**
	 * Both folders are named after project 82061. Contracts take that id from the session;
	 * deliverables take it from the projectId parameter.
	 */
	private static final File CONTRACTS = new File(PmTestSupport.WEB_ROOT, "ContractDocument/82061");
	private static final File DOCUMENTS = new File(PmTestSupport.WEB_ROOT, "productdocments/82061");
	private static Server server;
	private static String base;
	private static String cookie;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Jetty bind a free port, which is read back from the first connector to build
		// base.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext(PmTestSupport.WEB_ROOT, "/");
		// Parent-first class loading, so the webapp resolves classes from the test's own class
		// path before its own libraries.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		PmTestSupport.behindLicenceGate();
		HttpURLConnection login = (HttpURLConnection) new URL(base + "/login.do?oper=login&username=admin&password=admin").openConnection();
		assertEquals(true, JSONObject.fromObject(new String(read(login.getInputStream()), "UTF-8")).get("flag"));
		// Keeps only the name=value pair before the first ';', dropping the cookie attributes, so
		// it can be sent back as a Cookie header.
		cookie = login.getHeaderField("Set-Cookie").split(";")[0];
		AMFConnection amf = new AMFConnection();
		amf.connect(base + "/messagebroker/amf", SerializationContext.getSerializationContext());
		// The AMF call carries the same cookie, so changeSession acts on the HTTP session logged
		// in above. A result of 1 means project 82061 is now the session project.
		amf.addHttpRequestHeader("Cookie", cookie);
		try {
			assertEquals(1, ((Number) amf.call("MainAction.changeSession", 82061)).intValue());
		} finally {
			amf.close();
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		FileSystemUtils.deleteRecursively(CONTRACTS);
		FileSystemUtils.deleteRecursively(DOCUMENTS);
		for (File dir : new File[] { CONTRACTS.getParentFile(), DOCUMENTS.getParentFile() }) {
			dir.delete(); // only when nothing else is in it
		}
		server.stop();
	}

	@Test
	public void aContractFileIsStoredUnderTheSessionProjectAndDeleted() throws Exception {
		// titleRand T9c1 plus the extension of the uploaded name, .doc, gives T9c1.doc. The
		// directory part of the Windows-style file name plays no part. The URL names no project;
		// the folder 82061 comes from the session.
		String path = upload("/servlet/ContractUpLoadServlet?titleRand=T9c1", "C:\\合同\\T9合同.doc", "T9 合同正文");
		File stored = new File(CONTRACTS, "T9c1.doc");
		// Canonical paths are compared, so separators or relative segments in the servlet's answer
		// do not matter.
		assertEquals(stored.getCanonicalPath(), new File(path).getCanonicalPath());
		assertEquals("T9 合同正文", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		// without titleRand the file is named by the time of upload
		String timed = upload("/servlet/ContractUpLoadServlet", "T9附件.pdf", "T9 附件");
		// Thirteen digits followed by the .pdf taken from the uploaded name.
		assertTrue(timed, new File(timed).getName().matches("\\d{13}\\.pdf"));

		String delete = "/servlet/ContractDeleteServlet?projectId=82061&titleRand=T9c1&fileName=" + URLEncoder.encode("T9合同.doc", "UTF-8");
		// openStream sends no cookie. The servlet answers "0" and the file is left in place.
		assertEquals("not logged in", "0", new String(read(new URL(base + delete).openStream()), "UTF-8"));
		assertTrue(stored.exists());
		assertEquals("1", get(delete));
		assertFalse(stored.exists());
		// The file was removed just above, so a second delete finds nothing and answers "0".
		assertEquals("0", get("/servlet/ContractDeleteServlet?projectId=82061&titleRand=T9c1&fileName=T9.doc"));
		// projectId=.. and titleRand=../pom would name a file above the contract folders. The
		// answer is "0".
		assertEquals("no file outside the contract folders", "0", get("/servlet/ContractDeleteServlet?projectId=..&titleRand=..%2Fpom&fileName=x.xml"));
	}

	@Test
	public void aDeliverableFileIsStoredUnderItsProjectAndDeleted() throws Exception {
		// This servlet takes the project from the projectId parameter, not from the session.
		String path = upload("/servlet/ProductDocUpLoadServlet?projectId=82061&titleRand=T9p1", "T9需求说明书.docx", "T9 需求");
		File stored = new File(DOCUMENTS, "T9p1.docx");
		assertEquals(stored.getCanonicalPath(), new File(path).getCanonicalPath());
		assertEquals("T9 需求", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		// The stored T9p1.docx is found from titleRand T9p1 and the .docx extension of fileName.
		// The a part of a.docx plays no part here.
		assertEquals("1", get("/servlet/ProductDocDeleteServlet?projectId=82061&titleRand=T9p1&fileName=a.docx"));
		assertFalse(stored.exists());
		assertEquals("0", get("/servlet/ProductDocDeleteServlet?projectId=82061&titleRand=T9p1&fileName=a.docx"));
		// An upload whose titleRand climbs out with ../ gets an empty body. The next line confirms
		// nothing was written one level up.
		assertEquals("a name reaching out of the folder is refused", "", upload("/servlet/ProductDocUpLoadServlet?projectId=82061&titleRand=..%2FT9x", "a.txt", "x"));
		assertFalse(new File(DOCUMENTS.getParentFile(), "T9x.txt").exists());
	}

	/**
	 * One form-data part named Filedata, framed by CRLFs. The boundary in the body must match the
	 * one in the Content-Type header. Closing the output stream before reading the input stream
	 * completes the request, and the response body is the stored path.
	 */
	private static String upload(String path, String fileName, String content) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Cookie", cookie);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=T9boundary");
		OutputStream out = conn.getOutputStream();
		out.write(("--T9boundary\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--T9boundary--\r\n").getBytes("UTF-8"));
		out.close();
		return new String(read(conn.getInputStream()), "UTF-8");
	}

	private static String get(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setRequestProperty("Cookie", cookie);
		return new String(read(conn.getInputStream()), "UTF-8");
	}

	/**
	 * Copies 4096-byte chunks until read returns -1. Callers decode the bytes as UTF-8.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		for (int n; (n = in.read(buff)) != -1;) {
			out.write(buff, 0, n);
		}
		return out.toByteArray();
	}
}
