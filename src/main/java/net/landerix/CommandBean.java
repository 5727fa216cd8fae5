/*
 * Message exchanged in both directions, holding the handler's name in cmd and any payload in
 * userObject.
 */
package net.landerix;

public class CommandBean extends BaseObject {

	private static final long	serialVersionUID	= 1l;
	private String				cmd;
	private Object				userObject;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
