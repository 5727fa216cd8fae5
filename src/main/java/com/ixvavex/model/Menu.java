/*
 * Menu node kept as a mutable bean. Entries are linked by parentId, and setChild fills the childs
 * list to form a tree; status, type and menrestype are stored as Short codes that this class does
 * not check.
 */
package com.ixvavex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单表：type 5 顶级模块、1 菜单、3 流程菜单；menrestype 1 非项目、2 项目、3 通用
 */
public class Menu {

	private String id;

	private String displayName;

	private String parentId;

	private String resource;

	private String displayIcon;

	private String depart;

	private String menu_id_level;

	private Short status;

	private Short type;

	private Short menrestype;

	private Integer displayOrder;

	/**
	 * Created empty with each instance, so getChilds never returns null and callers can add to it
	 * without a check.
	 */
	private List<Menu> childs = new ArrayList<Menu>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getDisplayIcon() {
		return displayIcon;
	}

	public void setDisplayIcon(String displayIcon) {
		this.displayIcon = displayIcon;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getMenu_id_level() {
		return menu_id_level;
	}

	public void setMenu_id_level(String menu_id_level) {
		this.menu_id_level = menu_id_level;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Short getMenrestype() {
		return menrestype;
	}

	public void setMenrestype(Short menrestype) {
		this.menrestype = menrestype;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Returns the live list, so changes made through it show up in this menu.
	 */
	public List<Menu> getChilds() {
		return childs;
	}

	/**
	 * Appends instead of replacing, so adding the same menu twice lists it twice, and order
	 * follows call order rather than displayOrder.
	 */
	public void setChild(Menu menu) {
		childs.add(menu);
	}
}
