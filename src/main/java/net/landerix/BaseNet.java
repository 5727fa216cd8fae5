/*
 * Shared base of network peers: keeps an address, a port and a stop flag, and frames each message
 * as a four-byte big-endian length followed by one serialized CommandBean. start only calls load,
 * init and process are empty hooks, and stop only sets the flag. Reading resolves only the classes
 * named in MESSAGE_CLASSES.
 */
package net.landerix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.calnovan.FileUtil;

/**
 * 网络通信基类：服务端与客户端共用的参数和消息收发。
 * 每条消息是一个序列化的 CommandBean，前面带 4 字节长度。
 */
public abstract class BaseNet implements Serializable {

	private static final long	serialVersionUID	= 1l;
	/**
	 * Transient fields, fileUtil included, are null on a deserialized instance, because
	 * initializers of a Serializable class do not run then.
	 */
	protected transient InetAddress	ip;
	protected int					port;
	/**
	 * Volatile, so a stop() on one thread is seen by any other thread that reads the flag.
	 */
	protected volatile boolean		destory;
	protected transient FileUtil	fileUtil			= FileUtil.instance;
	private static final List<String>	MESSAGE_CLASSES	= Arrays.asList(CommandBean.class.getName(), BaseObject.class.getName(),
			HashMap.class.getName(), String.class.getName(), Boolean.class.getName(), byte[].class.getName());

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
		// The prefix is the byte count of the serialized form; out is flushed but left open for
		// the caller.
		dos.writeInt(bytes.size());
		bytes.writeTo(dos);
		dos.flush();
	}

	/**
	 * 接收消息
	 */
	public CommandBean receiveMsg(InputStream in) throws IOException, ClassNotFoundException {
		DataInputStream dis = new DataInputStream(in);
		int length = dis.readInt();
		// 按实际收到的字节增长，而不是按声明的长度预先分配
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		// Reads exactly length bytes and never more, so the next message's prefix stays in the
		// stream; a zero or negative length reads nothing.
		while (buff.size() < length) {
			int n = dis.read(chunk, 0, Math.min(chunk.length, length - buff.size()));
			if (n < 0) {
				throw new EOFException();
			}
			buff.write(chunk, 0, n);
		}
		// 只还原消息里会出现的类
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buff.toByteArray())) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Applies to every class in the stream, nested field types included, so any other
				// class ends the read with InvalidClassException.
				if (!MESSAGE_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "not a message class");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			return (CommandBean) ois.readObject();
		} finally {
			ois.close();
		}
	}
}
