package com.ixvavex.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Stand-in for the outside servers at syncUrlPrefix and cas.serverUrlPrefix (config.properties,
 * both on this machine): one small HTTP server holding the TC web services (OuterServicesServlet,
 * under the path of syncUrlPrefix) and the CAS sign-in service (CasServerServlet, under the path of
 * cas.serverUrlPrefix), on the port of syncUrlPrefix. It runs apart from the web program, which
 * fetches the TC service description while it starts:
 * mvn -q exec:java -Dexec.mainClass=com.ixvavex.standin.OuterServer -Dexec.classpathScope=compile
 */
public class OuterServer {

	public static void main(String[] args) throws Exception {
		Server server = start();
		if (server == null) {
			System.out.println("OuterServer: port already in use");
			return;
		}
		server.join();
	}

	/** 启动替身服务；端口已被占用（替身已在运行）时返回 null */
	public static Server start() throws Exception {
		Properties config = new Properties();
		InputStream in = OuterServer.class.getResourceAsStream("/config.properties");
		config.load(in);
		in.close();
		URL tc = new URL(config.getProperty("syncUrlPrefix"));
		URL cas = new URL(config.getProperty("cas.serverUrlPrefix"));
		Server server = new Server(tc.getPort());
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(OuterServicesServlet.class, tc.getPath() + "/*");
		context.addServlet(CasServerServlet.class, cas.getPath() + "/*");
		server.setHandler(context);
		try {
			server.start();
		} catch (IOException e) {
			server.stop();
			if (e instanceof BindException || e.getCause() instanceof BindException) {
				return null;
			}
			throw e;
		}
		return server;
	}
}
