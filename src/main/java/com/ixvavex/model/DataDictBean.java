/*
 * Holds one data-dictionary row as a plain mutable bean with a getter and setter for each field.
 * The class itself checks no values, so the link between a type and its items exists only as data
 * in parentid and sel_type.
 */
package com.ixvavex.model;

/**
 * 数据字典项：parentid 为 0 的是字典类型，其下为字典项（sel_type 为类型名）
 */
public class DataDictBean {

	private int id;

	private String sel_name;

	private String sel_value;

	private String sel_sort;

	private String sel_type;

	private String remark;

	/**
	 * This is a plain int, so an unset bean reads 0 here, which is the same value the class
	 * comment gives to dictionary types.
	 */
	private int parentid;

	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSel_name() {
		return sel_name;
	}

	public void setSel_name(String sel_name) {
		this.sel_name = sel_name;
	}

	public String getSel_value() {
		return sel_value;
	}

	public void setSel_value(String sel_value) {
		this.sel_value = sel_value;
	}

	public String getSel_sort() {
		return sel_sort;
	}

	public void setSel_sort(String sel_sort) {
		this.sel_sort = sel_sort;
	}

	public String getSel_type() {
		return sel_type;
	}

	public void setSel_type(String sel_type) {
		this.sel_type = sel_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
