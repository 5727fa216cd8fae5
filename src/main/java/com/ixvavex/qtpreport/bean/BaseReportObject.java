/*
 * Abstract node of a report tree: each node holds a type, title, name and child nodes, and
 * subclasses define showReport.
 */
package com.ixvavex.qtpreport.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告树的节点：类型、标题、名称和子节点，showReport 打印本节点
 * */
public abstract class BaseReportObject extends BaseObject {

	private static final long serialVersionUID = 1L;
	protected String type;
	protected String title;
	protected String name;
	protected List<BaseReportObject> children;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addChildren(BaseReportObject child) {
		// children is created on the first add, so it is null before then; duplicates and nulls
		// are appended as given.
		if (this.children == null) {
			this.children = new ArrayList<BaseReportObject>();
		}
		this.children.add(child);
	}

	public abstract void showReport();
}
