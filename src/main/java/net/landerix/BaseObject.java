/*
 * Empty serializable base; BaseNet's message reader accepts this class name.
 */
package net.landerix;

import java.io.Serializable;

/**
 * 网络传输对象的基类，可序列化。
 */
public abstract class BaseObject implements Serializable {

	private static final long	serialVersionUID	= 1l;
}
