/*
 * One result row holding the object name, detail, result and time as strings.
 */
package com.ixvavex.qtpreport.bean.dto;

import com.ixvavex.qtpreport.bean.BaseObject;

/**
 * 一行结果：对象、详情、结果、时间
 * */
public class FieldBean extends BaseObject {

	private static final long serialVersionUID = 1L;
	/**
	 * name is public, unlike the other fields, so it can be set directly as well as through
	 * setName.
	 */
	public String name;
	private String detail;
	private String result;
	private String time;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return this.detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getResult() {
		return this.result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTime() {
		return this.time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
