/*
 * Singleton TCP server on port 11111 of the local host address. run goes through start, load, init
 * and process, and ends up blocking in an accept loop. Each accepted socket is recorded in clients
 * by host address and handed to a NetThread on a pool of 10 threads. canRunArMap holds at most one
 * pending script request per client address: doEditArScript fills it, NetServerBizImpl reads it
 * and removes it, and NetThread also removes it when a client drops. Both maps are created in
 * init, so they are null until the server has started.
 */
package net.jalriro.ixvavex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.landerix.BaseNet;

public class NetServer extends BaseNet implements Runnable {

	private static final long			serialVersionUID	= 1l;
	private transient ServerSocket		server;
	/**
	 * Keyed by host address, so a second connection from the same address replaces the earlier
	 * socket in the map.
	 */
	private transient ConcurrentHashMap<String, Socket>		clients;
	/**
	 * Values are the path/dataName/scriptName maps built by doEditArScript.
	 */
	private transient ConcurrentHashMap<String, Object> canRunArMap;
	private transient Executor			exetor;
	private Integer						backlog;

	public ConcurrentHashMap<String, Socket> getClients() {
        return clients;
    }

    private static NetServer			instance	= null;

	/**
	 * The lazy creation is synchronized, so concurrent callers all receive the same instance.
	 */
	public synchronized static NetServer getInstance() {
		if (instance == null) {
			instance = new NetServer();
		}
		return instance;
	}

	private NetServer() {
	}

	protected void destory() {
		try {
			server.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String doEditArScript(String path, String dataName, String scriptName, String ip) {
		Map<String, String> map = new HashMap<String, String>();
		Socket client = null;
		map.put("path", path);
		map.put("dataName", dataName);
		map.put("scriptName", scriptName);
		if (ip.indexOf("127.0.0.1") != -1 || ip.equalsIgnoreCase("localhost")) {
			try {
				ip = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		// There are three outcomes. If no socket is registered for the address, the method returns
		// "auto_noService". If one is registered and nothing is pending, it stores the map and
		// returns "auto_isRight". If a request is already pending, it leaves that request in place
		// and returns "auto_isRun".
		client = clients.get(ip);
		if (client == null) {// 判断是否在客户机上
			return "auto_noService";
		} else if (canRunArMap.get(ip) == null) {
			canRunArMap.put(ip, map);
			return "auto_isRight";
		}
		return "auto_isRun";
	}

	public ConcurrentHashMap<String,Object> getCanRunArMap() {
		return canRunArMap;
	}

	@Override
	protected void init() throws UnknownHostException, IOException {
		System.out.println("初始化...");
		// port, backlog and ip must already be set by load, which is why load calls init and not
		// the other way round.
		server = new ServerSocket(port, backlog, ip);
		clients = new ConcurrentHashMap<String, Socket>();
		canRunArMap = new ConcurrentHashMap<String, Object>();
		// At most 10 client threads run at once; further connections are accepted and registered
		// but wait in the pool's queue.
		exetor = Executors.newFixedThreadPool(10);
		process();
	}

	@Override
	protected void load() throws UnknownHostException, IOException {
		System.out.println("加载...");
		//只开启11111端口
		port = 11111;
		backlog = 10;
		ip = InetAddress.getLocalHost();
		init();
	}

	@Override
	protected void process() throws IOException {
		System.out.println("处理...");
		Socket client = null;
		Runnable run = null;
		// accept blocks, so the stop flag is only seen after another connection arrives; stop
		// therefore also closes the socket to end the wait through an exception.
		while (!destory) {
			client = server.accept();
			if (client == null)
				continue;
			run = new NetThread(client);
			// Registration happens after the NetThread is built but before it is submitted, so the
			// address is in clients by the time the thread can handle requests.
			String ip = client.getInetAddress().getHostAddress();
			System.out.println(".........（TestAgent)客户机：" + ip
					+ " 连接服务器");
			clients.put(client.getInetAddress().getHostAddress(), client);
			service(run);
		}
		destory();
	}

	@Override
	public void run() {
		try {
			this.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void service(Runnable client) {
		exetor.execute(client);
		System.out.println("服务...");
	}

	@Override
	public void start() throws IOException {
		System.out.println("启动文件传输服务...");
		load();
	}

	@Override
	public void stop() {
		destory = true;
		// Closing the ServerSocket makes a pending accept throw, which leaves process and is
		// printed in run.
		destory();
	}
}
