/*
 * Client side of the socket protocol: a singleton that opens a socket to port 11111 on the local
 * host as soon as it is constructed. Each operation builds a CommandBean named after a server
 * handler, sends it with the inherited sendMsg, and for file requests reads one reply with
 * receiveMsg. The single socket is shared by every call, so each request must finish reading its
 * reply before the next request is sent. A console main lets the operations be tried by hand.
 */
package net.garrobex.ixvavex;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Scanner;

import net.landerix.BaseNet;
import net.landerix.CommandBean;

public class NetClient extends BaseNet {

	private transient Socket		client;
	private static NetClient		instance;
	private static final long	serialVersionUID	= 1l;

	/**
	 * Reads tokens in a loop: "1" uploads a fixed file, "2" downloads to a fixed file, and any
	 * other token sends the close command.
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException {
		NetClient client = new NetClient();
		Scanner sc = new Scanner(System.in);
		String cmd;
		while (true) {
			System.out.print("请输入要求：");
			cmd = sc.next();
			if (cmd.equals("1")) {
				client.doSendFile("D:\\test.txt");
			} else if (cmd.equals("2")) {
				client.doGetFile("D:\\artest.txt");
			} else {
				client.doDestory();
			}
		}
	}

	/**
	 * If the constructor throws because nothing accepts the connection, the trace is printed and
	 * null is returned, and instance stays null, so a later call tries to connect again.
	 */
	public synchronized static NetClient getInstance() {
		if (instance != null) {
			return instance;
		}
		try {
			instance = new NetClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Connecting happens here through load and then init, so a NetClient never exists without an
	 * open socket.
	 */
	private NetClient() throws IOException {
		load();
	}

	/**
	 * The close command carries no payload, and the socket is closed right after sending without
	 * waiting for a reply. NetServerBizImpl declares no method named doDestory, so the server's
	 * reflective lookup fails, and it then treats the client as having left.
	 */
	protected void destory() throws IOException {
		CommandBean cmd = new CommandBean();
		cmd.setCmd("doDestory");
		cmd.setUserObject(null);
		sendMsg(cmd, client.getOutputStream());
		client.close();
	}

	public void doDestory() throws IOException {
		destory();
	}

	public void doGetFile(String path) throws IOException {
		CommandBean cmd = new CommandBean();
		cmd.setCmd("doGetFile");
		sendMsg(cmd, client.getOutputStream());
		try {
			cmd = receiveMsg(client.getInputStream());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// The reply payload must be a Map whose "data" entry is the byte array to write; a payload
		// of any other type fails this cast.
		byte[] buff = (byte[]) ((Map<?, ?>) cmd.getUserObject()).get("data");
		fileUtil.outFile(new File(path), buff);
	}

	public void doSendFile(String path) throws IOException, ClassNotFoundException {
		File f = new File(path);
		byte[] buff = fileUtil.readFile(f);
		CommandBean cmd = new CommandBean();
		cmd.setCmd("doSendFile");
		// The whole file is sent as a bare byte array; the reply payload is only printed.
		cmd.setUserObject(buff);
		sendMsg(cmd, client.getOutputStream());
		cmd = receiveMsg(client.getInputStream());
		System.out.println(cmd.getUserObject());
	}

	public Socket getClient() {
		return client;
	}

	protected void init() throws IOException {
		client = new Socket(ip, port);
	}

	@Override
	protected void load() throws IOException {
		port = 11111;
		ip = InetAddress.getLocalHost();
		init();
	}

	public void setClient(Socket client) {
		this.client = client;
	}

}
