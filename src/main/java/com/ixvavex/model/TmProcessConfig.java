/*
 * Per-process configuration bean holding node settings as one JSON string, comma-separated lists
 * of role and project ids, and four more string fields, all stored as given without parsing or
 * validation.
 */
package com.ixvavex.model;

/**
 * 流程配置：按流程定义 key 存各节点的办理人配置（content 为 JSON，键为任务节点 key），可查看角色与优先项目
 */
public class TmProcessConfig {

	private String id;

	// 流程定义 key
	private String processdefineid;

	// 节点配置 JSON
	private String content;

	// 可查看角色 id，逗号分隔
	private String viewer;

	// 优先项目 id，逗号分隔
	private String priorityProjectId;

	private String save;

	private String remove;

	private String submit;

	private String backgo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessdefineid() {
		return processdefineid;
	}

	public void setProcessdefineid(String processdefineid) {
		this.processdefineid = processdefineid;
	}

	/**
	 * Returns the JSON text unparsed, so a lookup by task node key requires parsing it first.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Callers must split the comma list themselves; nothing here trims spaces or drops empty
	 * entries.
	 */
	public String getViewer() {
		return viewer;
	}

	public void setViewer(String viewer) {
		this.viewer = viewer;
	}

	public String getPriorityProjectId() {
		return priorityProjectId;
	}

	public void setPriorityProjectId(String priorityProjectId) {
		this.priorityProjectId = priorityProjectId;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getRemove() {
		return remove;
	}

	public void setRemove(String remove) {
		this.remove = remove;
	}

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	public String getBackgo() {
		return backgo;
	}

	public void setBackgo(String backgo) {
		this.backgo = backgo;
	}
}
