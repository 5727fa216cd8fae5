/*
 * Holds a column name and sort direction set through setters; the class exposes no getters and
 * does no validation.
 */
package com.ixvavex.frame.util;

/**
 * 功能：排序条件（列名、ASC/DESC）
 */
public class OrderByDto {

	private String columnName;
	private String orderby;

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
}
