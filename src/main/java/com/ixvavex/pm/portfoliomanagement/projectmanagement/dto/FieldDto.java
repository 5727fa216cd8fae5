/*
 * Holds one project property field as Strings, keeping its default value and the value it has on a
 * given project side by side.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.dto;

/**
 * 项目属性字段
 */
public class FieldDto {

	private String id;
	private String name;
	private String type;
	/**
	 * Nothing here falls back to defaultValue when projectValue is null; any such choice is made
	 * outside this class.
	 */
	private String defaultValue;
	private String projectValue;
	private String reamk;
	private String description;
	/**
	 * An int rather than a boolean, so an unset object reads as 0. This class gives no meaning to
	 * 0, 1 or any other value.
	 */
	private int canupdate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getProjectValue() {
		return projectValue;
	}

	public void setProjectValue(String projectValue) {
		this.projectValue = projectValue;
	}

	public String getReamk() {
		return reamk;
	}

	public void setReamk(String reamk) {
		this.reamk = reamk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCanupdate() {
		return canupdate;
	}

	public void setCanupdate(int canupdate) {
		this.canupdate = canupdate;
	}
}
