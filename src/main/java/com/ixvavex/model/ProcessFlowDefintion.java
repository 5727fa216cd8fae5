package com.ixvavex.model;

import java.util.Date;

/**
 * 流程设计器保存的流程定义
 */
public class ProcessFlowDefintion {

	private String id;

	// 流程 key
	private String processCode;

	private String processName;

	// 部署名（资源名，如 leave.bpmn）
	private String depolyName;

	private String createUserId;

	// 设计器的流程 JSON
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
