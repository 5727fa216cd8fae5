/*
 * Plain mutable bean; nothing ties the list's size to the page numbers, and the raw List carries
 * no element type.
 */
package com.ixvavex.manualtest.util;

import java.util.List;

/**
 * 分页信息：总页数、当前页、当前页的数据
 */
public class PageForm {

	private int total;
	private int now;
	private List list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getNow() {
		return now;
	}

	public void setNow(int now) {
		this.now = now;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
