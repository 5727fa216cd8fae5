/*
 * Pairs a status name with its count, kept as a string.
 */
package com.ixvavex.qtpreport.bean.dto;

import com.ixvavex.qtpreport.bean.BaseObject;

/**
 * 状态及次数（passed、failed、warnings）
 * */
public class StatusBean extends BaseObject {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * The count is text, so summing counts needs parsing first.
	 */
	private String times;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimes() {
		return this.times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
