/*
 * Holds one pick-list entry as three strings, value, desc and display, each null until set.
 * Nothing requires display to match desc.
 */
package com.ixvavex.pm.management.usermanager.dto;

/**
 * 下拉选项
 */
public class PickListItem {

	private String value;
	private String desc;
	private String display;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}
}
