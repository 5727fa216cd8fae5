/*
 * Server handlers that NetThread calls by command name, passing the request payload and the
 * socket; each returns the reply.
 */
package net.jalriro.ixvavex.biz;

import java.net.Socket;

import net.landerix.CommandBean;

public interface INetServerBiz {
	public CommandBean doSendFile(Object userObject, Socket client) throws Exception;
	public CommandBean doGetFile(Object userObject, Socket client) throws Exception;
	public CommandBean doCopyAutoRunnerFile(Object userObject, Socket client) throws Exception;
}
