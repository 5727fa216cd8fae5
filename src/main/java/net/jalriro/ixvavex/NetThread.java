/*
 * Serves one accepted socket. It reads a CommandBean, calls the method of the shared
 * NetServerBizImpl whose name equals the command and whose parameters are (Object, Socket), and
 * writes that method's returned bean back. It repeats until a read or call fails or no message
 * arrives. On failure, it removes the client's address from both NetServer maps and closes the
 * socket.
 */
package net.jalriro.ixvavex;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Socket;

import net.landerix.BaseNet;
import net.landerix.CommandBean;
import net.jalriro.ixvavex.biz.INetServerBiz;
import net.jalriro.ixvavex.biz.impl.NetServerBizImpl;

public class NetThread extends BaseNet implements Runnable {

	private static final long	serialVersionUID	= 1L;
	private Socket				client;
	private transient INetServerBiz				biz;
	public NetThread(Socket client) {
		this.client = client;
		// Every thread shares the one NetServerBizImpl instance, so its synchronized methods
		// serialize across clients.
		biz = NetServerBizImpl.getInstance();
	}

	public void run() {
		CommandBean cmd = null;
		Class<?> clazz = null;
		Method me = null;
		String ip;
		NetServer server = NetServer.getInstance();
		while (!destory) {
			try {
				cmd = receiveMsg(client.getInputStream());
				if (cmd != null) {
					// 按命令名反射调用业务方法
					clazz = biz.getClass();
					// The lookup uses the implementation class, not the interface, so
					// doStartAutoRunner and doStartArFail are reachable too. An unknown name
					// throws NoSuchMethodException, which lands in the catch below and ends the
					// connection.
					me = clazz.getDeclaredMethod(cmd.getCmd(), Object.class, Socket.class);
					if (me != null) {
						me.setAccessible(true);
						cmd = (CommandBean) me.invoke(biz, cmd.getUserObject(), client);
						sendMsg(cmd, client.getOutputStream());
						continue;
					}
				}
			} catch (Exception e) {
				// Any exception, from a lost stream, a bad command or a handler failure, is
				// treated as the client leaving.
				System.out.println("有用户退出");
				ip = client.getInetAddress().getHostAddress();
				server.getCanRunArMap().remove(ip);
				server.getClients().remove(ip);
				try {
					System.out.println("释放资源");
					client.close();
					client = null;
					System.gc();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return;
			}
			// Reached only when receiveMsg returns null; the thread then ends without the map
			// cleanup above.
			break;
		}
	}

}
