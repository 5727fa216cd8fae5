/*
 * Sends one file over a TCP socket as a UTF name, a long length and the raw bytes, then exposes
 * the socket's input stream for the reply. CreateConnection must be called before any other
 * method.
 */
package com.ixvavex.pm.webservice.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

/**
 * 文件传输客户端：按流程平台文件服务（FileServer）的格式发送文件（UTF 文件名、long 长度、内容），
 * 回复为 int 标志（1 成功，0 失败）和 UTF 字符串（文件 id 或错误信息）
 *
 */
public class ClientSocket {

	private String ip;
	private int port;
	private Socket socket = null;
	private DataOutputStream out = null;
	private DataInputStream in = null;

	public ClientSocket(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/** 创建连接 */
	public void CreateConnection() throws Exception {
		// Until this runs, socket is null and every other call fails.
		socket = new Socket(ip, port);
	}

	/** 发送文件：文件名、长度、内容 */
	public void sendMessage(String fileName, int length, byte[] data) throws Exception {
		// Each call wraps the socket in a new DataOutputStream and replaces out; nothing is closed
		// here, so the connection stays open for the reply.
		out = new DataOutputStream(socket.getOutputStream());
		out.writeUTF(fileName);
		// Eight bytes are written for the int length, followed by all of data, so length should
		// equal data.length.
		out.writeLong(length);
		out.write(data);
		out.flush();
	}

	/** 发送本地文件（路径） */
	public void sendMessage(String filePath) throws Exception {
		File file = new File(filePath);
		// Reads the whole file into memory; only the file's own name, not its path, is sent.
		byte[] data = Files.readAllBytes(file.toPath());
		sendMessage(file.getName(), data.length, data);
	}

	/** 接收回复的输入流 */
	public DataInputStream getMessageStream() throws Exception {
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		return in;
	}

	/** 发送用的输出流；关闭它即关闭连接 */
	public DataOutputStream getOut() {
		// Null until sendMessage has run.
		return out;
	}
}
