/*
 * Calendar record for transfer. The type, name, default marker and inherited calendar are plain
 * strings, and selected is a boolean that the class only stores.
 */
package com.ixvavex.pm.admin.canlendar.dto;

/**
 * 日历
 */
public class CalendarDto {

	private String id;
	private String calendarType;
	private String calendarName;
	/**
	 * Kept as a string, not a boolean, so callers compare it as text.
	 */
	private String isDefault;
	private String inheritCalendar;
	/**
	 * Primitive boolean, so a new instance starts unselected; its getter uses the is-prefix form
	 * isSelected.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCalendarType() {
		return calendarType;
	}

	public void setCalendarType(String calendarType) {
		this.calendarType = calendarType;
	}

	public String getCalendarName() {
		return calendarName;
	}

	public void setCalendarName(String calendarName) {
		this.calendarName = calendarName;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getInheritCalendar() {
		return inheritCalendar;
	}

	public void setInheritCalendar(String inheritCalendar) {
		this.inheritCalendar = inheritCalendar;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
