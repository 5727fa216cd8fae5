/*
 * Reuses Activiti's DateFormType parsing and formatting with a caller-supplied pattern, but
 * reports its type name as dateTime.
 */
package com.ixvavex.customtype;

import org.activiti.engine.impl.form.DateFormType;

/**
 * 日期时间类型（dateTime），格式由 datePattern 给出。
 */
public class DateTimeFormType extends DateFormType {

	private static final long serialVersionUID = 1L;

	public DateTimeFormType(String datePattern) {
		super(datePattern);
	}

	@Override
	public String getName() {
		return "dateTime";
	}
}
