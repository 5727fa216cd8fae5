package net.landerix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;

import net.calnovan.FileUtil;

/**
 * 网络通信基类：服务端与客户端共用的参数和消息收发。
 * 每条消息是一个序列化的 CommandBean，前面带 4 字节长度。
 */
public abstract class BaseNet implements Serializable {

	private static final long	serialVersionUID	= 1l;
	protected transient InetAddress	ip;
	protected int					port;
	protected volatile boolean		destory;
	protected transient FileUtil	fileUtil			= FileUtil.instance;

	/**
	 * 初始化
	 */
	protected void init() throws IOException {
	}

	/**
	 * 加载参数
	 */
	protected void load() throws IOException {
	}

	/**
	 * 处理
	 */
	protected void process() throws IOException {
	}

	/**
	 * 启动
	 */
	public void start() throws IOException {
		load();
	}

	/**
	 * 停止
	 */
	public void stop() {
		destory = true;
	}

	/**
	 * 发送消息
	 */
	public void sendMsg(CommandBean cmd, OutputStream out) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bytes);
		oos.writeObject(cmd);
		oos.close();
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(bytes.size());
		bytes.writeTo(dos);
		dos.flush();
	}

	/**
	 * 接收消息
	 */
	public CommandBean receiveMsg(InputStream in) throws IOException, ClassNotFoundException {
		DataInputStream dis = new DataInputStream(in);
		byte[] buff = new byte[dis.readInt()];
		dis.readFully(buff);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buff));
		try {
			return (CommandBean) ois.readObject();
		} finally {
			ois.close();
		}
	}
}
