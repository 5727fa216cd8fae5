/*
 * Exercises a socket client by hand. The constructor connects to localhost on port 8821 through
 * ClientSocket, sends one file path as a message, then reads a single reply. A failed connection
 * skips both later steps. A failed send only prints a message, and the reply is still read.
 */
package com.ixvavex.server.client;

import com.ixvavex.pm.webservice.util.ClientSocket;

import java.io.DataInputStream;

public class ClientTest {
	private ClientSocket cs;
	private String ip;
	private int port;

	public ClientTest() {
		cs = null;
		ip = "localhost";
		port = 8821;
		try {
			if (createConnection()) {
				String sendMessage = "D:/socketServer/client/51job_\u5f20\u4e09_Java\u5de5\u7a0b\u5e08(100000001).doc";
				sendMessage(sendMessage);
				getMessage();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 创建连接
	private boolean createConnection() {
		cs = new ClientSocket(ip, port);
		try {
			cs.CreateConnection();
			System.out.print("连接服务器成功!\n");
			return true;
		} catch (Exception e) {
			System.out.print("连接服务器失败!\n");
			return false;
		}
	}

	// 发送消息
	private void sendMessage(String sendMessage) {
		// cs is assigned in createConnection, so this returns early only if that method has not
		// run.
		if (cs == null)
			return;
		try {
			cs.sendMessage(sendMessage);
		} catch (Exception e) {
			System.out.print("发送消息失败!\n");
		}
	}

	// 接收消息
	private void getMessage() {
		if (cs == null)
			return;
		DataInputStream inputStream = null;
		try {
			inputStream = cs.getMessageStream();
		} catch (Exception e) {
			System.out.print("接收消息缓存错误\n");
			return;
		}

		try {
			// The reply must arrive as an int flag followed by a modified-UTF string, in that
			// order, or these reads misparse it.
			int flag = inputStream.readInt();
			String message = inputStream.readUTF();
			System.out.println(flag + "接收消息===========================Client============================" + message);
		} catch (Exception e) {
			System.out.println("接收消息错误\n");
			return;
		}
	}

	public static void main(String arg[]) {
		new ClientTest();
	}
}
