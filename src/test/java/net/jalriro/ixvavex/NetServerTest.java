/*
 * Starts the web program's context through SessionConfigListener, which brings up NetServer on
 * port 11111, then talks to it over real sockets. Requests and replies travel as CommandBean
 * messages sent and read by a BaseNet. Each test sends a command name and a user object with call,
 * then checks the reply and the files the server wrote or removed. The server keeps one client per
 * host address, so after each test serverForgetsClosedClient waits until the closed connection is
 * gone. The console test runs ServerMain with System.in and System.out replaced.
 */
package net.jalriro.ixvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContextEvent;

import net.landatra.ServerMain;
import net.landerix.BaseNet;
import net.landerix.CommandBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

import com.lormeria.cbod.servlet.SessionConfigListener;

/**
 * The TestAgent file server as the web program starts it, driven through a real socket.
 */
public class NetServerTest {

	/**
	 * webRoot is the context's real root. doCopyAutoRunnerFile reads components beneath it.
	 */
	private static File webRoot;
	private static SessionConfigListener listener = new SessionConfigListener();
	private static ServletContextEvent contextEvent;
	/**
	 * Only sendMsg and receiveMsg are used, so the test writes and reads the same message format
	 * as the server.
	 */
	private static BaseNet net = new BaseNet() {
	};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startWebContext() throws Exception {
		webRoot = Files.createTempDirectory("webroot").toFile();
		contextEvent = new ServletContextEvent(new MockServletContext("file:" + webRoot.getAbsolutePath()));
		// the port is fixed: another run of the web program beside this one may hold it for a while, then ours starts
		for (int i = 0; i < 1200 && NetServer.getInstance().getClients() == null; i++) {
			if (i % 20 == 0 && portFree()) {
				listener.contextInitialized(contextEvent);
			}
			Thread.sleep(100);
		}
		assertNotNull("this server listens", NetServer.getInstance().getClients());
	}

	@AfterClass
	public static void stopWebContext() throws Exception {
		listener.contextDestroyed(contextEvent);
		// Gives the server 200 ms to close its socket before the port is checked.
		Thread.sleep(200);
		assertTrue("port 11111 is released when the context stops", portFree());
	}

	/**
	 * The server keeps one client per address, which all these tests share, and forgets a closed one on that client's
	 * own thread: wait until it has, so the next connection is the only one it knows.
	 */
	@After
	public void serverForgetsClosedClient() throws Exception {
		String address = InetAddress.getLocalHost().getHostAddress();
		// Waits up to 200 times 50 ms, about ten seconds, for the client's own thread to drop the
		// entry.
		for (int i = 0; i < 200 && NetServer.getInstance().getClients().containsKey(address); i++) {
			Thread.sleep(50);
		}
		assertFalse("the server forgets the closed client", NetServer.getInstance().getClients().containsKey(address));
	}

	/** Tried by binding, not connecting: a connection would be one more client of whichever server holds the port. */
	private static boolean portFree() {
		try {
			// Binds to the same local host address that connect uses, with a backlog of 1.
			new ServerSocket(11111, 1, InetAddress.getLocalHost()).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static Socket connect() throws IOException {
		return new Socket(InetAddress.getLocalHost(), 11111);
	}

	private static CommandBean call(Socket socket, String cmdName, Object userObject) throws Exception {
		CommandBean cmd = new CommandBean();
		cmd.setCmd(cmdName);
		cmd.setUserObject(userObject);
		// Request and reply share one socket in strict turn, so each call reads the answer to its
		// own message.
		net.sendMsg(cmd, socket.getOutputStream());
		return net.receiveMsg(socket.getInputStream());
	}

	private static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * Reads every entry fully into a UTF-8 string keyed by the entry name.
	 */
	private static Map<String, String> unzip(byte[] zip) throws IOException {
		Map<String, String> entries = new HashMap<String, String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry e; (e = in.getNextEntry()) != null;) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			for (int n; (n = in.read(buff)) != -1;) {
				out.write(buff, 0, n);
			}
			entries.put(e.getName(), out.toString("UTF-8"));
		}
		return entries;
	}

	@Test
	public void sendFileUnzipsRenamesScriptAndMovesXml() throws Exception {
		File path = tmp.newFolder("scripts");
		new File(path, "xml").mkdirs();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : new String[] { "d1.bsh", "d1.xls", "d1.xml" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(("content of " + name).getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("path", path.getAbsolutePath());
		infoMap.put("dataName", "d1");
		infoMap.put("scriptName", "s1");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("infoMap", infoMap);
		param.put("data", bytes.toByteArray());

		Socket socket = connect();
		try {
			CommandBean reply = call(socket, "doSendFile", param);
			assertEquals("doSendFile", reply.getCmd());
			assertEquals(true, reply.getUserObject());
		} finally {
			socket.close();
		}
		// The .bsh and .xls files are unpacked into a folder named after dataName and renamed to
		// scriptName. The .xml file goes to the shared xml folder instead.
		assertEquals("content of d1.bsh", new String(Files.readAllBytes(new File(path, "d1/s1.bsh").toPath()), "UTF-8"));
		assertTrue(new File(path, "d1/s1.xls").isFile());
		assertEquals("content of d1.xml", new String(Files.readAllBytes(new File(path, "xml/d1.xml").toPath()), "UTF-8"));
		assertFalse(new File(path, "d1/d1.xml").exists());
	}

	@Test
	public void getFileZipsDataFolderWithItsXml() throws Exception {
		File path = tmp.newFolder("project");
		write(new File(path, "xml/d2.xml"), "<steps/>");
		write(new File(path, "d2/d2.bsh"), "run();");
		// an older, longer copy of the xml left in the data folder gives way to the whole new one
		write(new File(path, "d2/d2.xml"), "<steps><old/></steps>");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("path", path.getAbsolutePath());
		param.put("dataName", "d2");

		Socket socket = connect();
		try {
			CommandBean reply = call(socket, "doGetFile", param);
			// The reply's user object is a map whose data entry holds the zip bytes.
			Map<String, String> entries = unzip((byte[]) ((Map<?, ?>) reply.getUserObject()).get("data"));
			assertEquals(new TreeSet<String>(java.util.Arrays.asList("d2.bsh", "d2.xml")), entries.keySet());
			assertEquals("<steps/>", entries.get("d2.xml"));
		} finally {
			socket.close();
		}
		// The server copies the xml into the data folder only to zip it, then deletes the copy.
		assertFalse("the copied xml is removed again", new File(path, "d2/d2.xml").exists());
		// Called directly so the second connection in this test is the only client the server
		// knows.
		serverForgetsClosedClient();

		// a folder that doesn't exist: the server drops the client without an answer
		param.put("path", new File(path, "missing").getAbsolutePath());
		socket = connect();
		try {
			call(socket, "doGetFile", param);
			fail("no answer expected");
		} catch (EOFException | java.net.SocketException e) {
			// expected
		} finally {
			socket.close();
		}
	}

	@Test
	public void copyAutoRunnerFileZipsComponentsFromWebRoot() throws Exception {
		// serverPath 7_d3_s3 names folder 7, data d3 and script s3, so the files come from
		// file/7/components and the xml is packed as s3.xml.
		File components = new File(webRoot, "file/7/components");
		write(new File(components, "xml/d3.xml"), "<ar/>");
		write(new File(components, "d3/d3.bsh"), "ar();");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("serverPath", "7_d3_s3");

		Socket socket = connect();
		try {
			CommandBean reply = call(socket, "doCopyAutoRunnerFile", param);
			Map<String, String> entries = unzip((byte[]) reply.getUserObject());
			assertEquals("ar();", entries.get("d3.bsh"));
			assertEquals("<ar/>", entries.get("s3.xml"));
			assertEquals(2, entries.size());
		} finally {
			socket.close();
		}
		// The renamed xml copy made for zipping is removed afterwards.
		assertFalse(new File(components, "d3/s3.xml").exists());
	}

	@Test
	public void queuedRunIsHandedOverOnceOrClearedOnFail() throws Exception {
		NetServer server = NetServer.getInstance();
		// An address with no connected client is answered with auto_noService.
		assertEquals("auto_noService", server.doEditArScript("/ar", "d4", "s4", "10.255.255.1"));
		Socket socket = connect();
		try {
			// Clears any run left queued by an earlier test.
			assertNull(call(socket, "doStartArFail", null).getUserObject());
			assertEquals("auto_isRight", server.doEditArScript("/ar", "d4", "s4", "127.0.0.1"));
			// One run is already queued, so a second one is refused with auto_isRun.
			assertEquals("auto_isRun", server.doEditArScript("/ar", "d5", "s5", "127.0.0.1"));
			Map<?, ?> run = (Map<?, ?>) call(socket, "doStartAutoRunner", null).getUserObject();
			assertEquals("/ar", run.get("path"));
			assertEquals("d4", run.get("dataName"));
			assertEquals("s4", run.get("scriptName"));
			// A queued run is handed over only once; asking again returns null.
			assertNull(call(socket, "doStartAutoRunner", null).getUserObject());

			assertEquals("auto_isRight", server.doEditArScript("/ar", "d6", "s6", "127.0.0.1"));
			// A failure report drops the run queued for this client.
			call(socket, "doStartArFail", null);
			assertNull(call(socket, "doStartAutoRunner", null).getUserObject());
		} finally {
			socket.close();
		}
	}

	@Test
	public void serverMainQueuesArAndRejectsOtherCommands() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		Socket socket = connect();
		try {
			call(socket, "doStartArFail", null);
			// Console input ar queues a run and hello is an unknown command. Reading past the end
			// of this input ends the loop with NoSuchElementException.
			System.setIn(new ByteArrayInputStream("ar\nhello\n".getBytes("UTF-8")));
			System.setOut(new PrintStream(console, true, "UTF-8"));
			try {
				ServerMain.main(new String[0]);
			} catch (java.util.NoSuchElementException endOfInput) {
				// the console loop ends with the input
			}
			Map<?, ?> run = (Map<?, ?>) call(socket, "doStartAutoRunner", null).getUserObject();
			// The run queued from the console carries this fixed data name.
			assertEquals("1316656436188", run.get("dataName"));
		} finally {
			// Restores the real console streams even if an assertion fails, so later tests are not
			// affected.
			System.setIn(in);
			System.setOut(out);
			socket.close();
		}
		assertTrue(console.toString("UTF-8").contains("hello 没有执行"));
	}
}
