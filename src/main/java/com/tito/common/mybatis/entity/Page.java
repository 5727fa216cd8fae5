/*
 * Being an ArrayList, a page passes wherever a List is expected; callers cast to Page to read
 * total.
 */
package com.tito.common.mybatis.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果：当前页数据 + 总条数（由 PagePlug 填充）
 */
public class Page<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private long total;

	public Page(List<T> rows, long total) {
		super(rows);
		this.total = total;
	}

	public long getTotal() {
		return total;
	}
}
