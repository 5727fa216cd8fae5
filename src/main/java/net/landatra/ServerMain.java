/*
 * Starts the NetServer singleton on its own thread, then loops forever reading console words: "ar"
 * calls doEditArScript with fixed arguments, and anything else is reported as not run.
 */
package net.landatra;

import java.io.IOException;
import java.util.Scanner;

import net.jalriro.ixvavex.NetServer;

/**
 * 服务器启动类。
 */
public class ServerMain {
	public static void main(String[] args) throws InterruptedException, IOException {
		NetServer server = NetServer.getInstance();
		Thread t = new Thread(server);
		t.start();
		String cmd=null;
		Scanner sc = new Scanner(System.in);
		while (true) {
			System.out.println("请输入命令:");
			cmd=sc.next();
			if(cmd.equals("ar")){
				server.doEditArScript("D:\\testNet\\", "1316656436188","1316656436188_test_test1.bsh","127.0.0.1");
			}else{
				System.out.println(cmd+" 没有执行");
			}	
		}
	}
}
