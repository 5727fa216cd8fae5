/*
 * Holds paging values that are set as Integer but read back as String. Every getter goes through
 * String.valueOf, so a field that was never set reads as the text "null" rather than a null
 * reference.
 */
package com.allarel.bean;

public class PageBean {
	private Integer pageIndex;

	private Integer pagecount;

	private Integer itemcount;

	private Integer startIndex;

	private Integer endIndex;

	public String getPageIndex() {
		return String.valueOf(pageIndex);
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPagecount() {
		return String.valueOf(pagecount);
	}

	public void setPagecount(Integer pagecount) {
		this.pagecount = pagecount;
	}

	public String getItemcount() {
		return String.valueOf(itemcount);
	}

	public void setItemcount(Integer itemcount) {
		this.itemcount = itemcount;
	}

	public String getStartIndex() {
		return String.valueOf(startIndex);
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public String getEndIndex() {
		return String.valueOf(endIndex);
	}

	public void setEndIndex(Integer endIndex) {
		this.endIndex = endIndex;
	}

}
