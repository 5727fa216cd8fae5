package net.garrobex.ixvavex.biz;

/**
 * Boolean-returning operations, each taking one untyped payload object.
 */
public interface INetClientBiz {
	boolean sendFile(Object userObject);
	boolean getFile(Object userObject);
	boolean doStartAutoRunner(Object userObject);
	boolean isConnection(Object userObject);
}
