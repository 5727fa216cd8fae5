/*
 * Plain mutable bean with string getters and setters; nothing here checks that type is a known
 * code or that ids and names line up.
 */
package com.ixvavex.controller.dto;

/**
 * 下一步处理人：type 1 找到处理人（ids、names 逗号分隔），2 下一节点无人，3 任务不存在或下一节点不是人工任务
 */
public class NextUserDto {

	private String type;

	private String ids;

	private String names;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}
}
