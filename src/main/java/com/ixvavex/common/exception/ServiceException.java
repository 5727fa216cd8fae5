/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.ixvavex.common.exception;

/**
 * 业务异常
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}
}
