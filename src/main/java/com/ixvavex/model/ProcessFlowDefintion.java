/*
 * Stored process definition from the web designer. The designer's JSON is held as one opaque
 * string alongside the code, name, deploy resource name, creator and creation time, and this class
 * does no parsing or checks.
 */
package com.ixvavex.model;

import java.util.Date;

/**
 * 网页流程设计器保存的流程定义：processDefintion 为设计器 JSON，depolyName 为部署资源名（如 leave.bpmn）
 */
public class ProcessFlowDefintion {

	private String id;

	private String processCode;

	private String processName;

	private String depolyName;

	private String createUserId;

	/**
	 * Kept as raw text, so anything reading it must parse the JSON itself; nothing here keeps it
	 * in step with depolyName.
	 */
	private String processDefintion;

	private Date createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getDepolyName() {
		return depolyName;
	}

	public void setDepolyName(String depolyName) {
		this.depolyName = depolyName;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getProcessDefintion() {
		return processDefintion;
	}

	public void setProcessDefintion(String processDefintion) {
		this.processDefintion = processDefintion;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
