/*
 * Request and response holder for one page of a query. The caller sets the page number and size,
 * and the service fills in data and countRows.
 */
package com.ixvavex.common;

import java.util.List;

/**
 * 分页信息：页码从 1 开始，查询结果和总条数由 Service 填回
 */
public class PageInfo<T> {

	private int pageNo = 1;

	private int pageSize = 15;

	private String orderColumn;

	private String orderType;

	private List<T> data;

	private long countRows;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 当前页第一行的偏移量
	 */
	public int getStart() {
		// For example, pageNo 3 with pageSize 15 gives (3 - 1) * 15 = 30. Nothing here keeps
		// pageNo at 1 or above, so pageNo 0 gives -15.
		return (pageNo - 1) * pageSize;
	}

	/**
	 * orderColumn and orderType have getters but no setters in this class.
	 */
	public String getOrderColumn() {
		return orderColumn;
	}

	public String getOrderType() {
		return orderType;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public long getCountRows() {
		return countRows;
	}

	public void setCountRows(long countRows) {
		this.countRows = countRows;
	}
}
