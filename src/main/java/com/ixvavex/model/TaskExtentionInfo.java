/*
 * Extra task data carried as a bean of three strings and a flag. No JSON handling lives here, so
 * whatever serialises it must map these property names.
 */
package com.ixvavex.model;

/**
 * 任务扩展信息：以 JSON 存于任务的 description
 */
public class TaskExtentionInfo {

	// 下一步操作人 id，逗号分隔
	private String operator;

	// 处理结果
	private String operatorType;

	// 处理意见
	private String remark;

	// 是否已读
	private boolean read;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Boolean getter in the is-prefix form; an unset flag reads false.
	 */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
