/*
 * Single enum constant holding fixed server port, listen backlog and pool size.
 */
package net.calnovan;

public enum ConfigerUtil {
	instance;
	// 服务器的端口
	public final int port = 11111;
	// 服务器监听队列大小
	public final int backlog = 10;
	// 线程池核心线程大小
	public final int poolSize = 10;
}
