/*
 * Declares menu management: listing, tree and tree-grid building as JSON arrays, lookups by id or
 * parameter map, save, update and delete returning JSON objects, and the current maximum display
 * order.
 */
package com.ixvavex.service;

import com.ixvavex.model.Menu;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 菜单Service类
 *
 */
public interface IMenuService  {

	public List<Menu> findMenuList();
	/**
	 * Lacks the public modifier that its neighbours have, which changes nothing, since interface
	 * methods are public anyway.
	 */
	JSONArray LoginMenuByTypeResType(Map<String, Object> params);
    public JSONArray findMenuByTypeResType(Map<String, Object> params);
    public JSONArray getMenuTreeGrid();
    public Integer getMaxdisplayOrder();
    public JSONObject saveMenu(Menu menu,String menuType);
    public JSONObject updateMenu(Menu menu,String menuType);
    public JSONObject delMenu(String menuId);
    public Menu getMenuById(String id);
    public JSONArray getMenuTree(String menuId);
    public JSONArray queryMenuParentIdTree(Map<String, Object> queryParam);
    public JSONArray queryMenuLevelTree(Map<String, Object> queryParam);
}
