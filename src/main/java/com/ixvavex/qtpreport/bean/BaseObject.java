/*
 * Empty serializable base for report beans, with serialVersionUID fixed at 1.
 */
package com.ixvavex.qtpreport.bean;

import java.io.Serializable;

/**
 * 报告对象的基类，可序列化
 * */
public abstract class BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;
}
