/*
 * Theme record that pairs an id with the directory of its style files, using plain getters and
 * setters and no checks.
 */
package com.ixvavex.model;

/**
 * 界面主题：styleDir 为样式目录
 */
public class Theme {

	private String id;

	private String styleDir;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStyleDir() {
		return styleDir;
	}

	public void setStyleDir(String styleDir) {
		this.styleDir = styleDir;
	}
}
