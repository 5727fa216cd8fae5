/*
 * Builds JSON menu trees, tree-grids and flat lists from menu rows returned by the menu DAO, and
 * wraps the add, update and delete calls in flag/message results. Most tree methods follow the
 * same path: index the flat rows by id, hang each non-root row under its parent with setChild,
 * then recurse from the chosen roots into nested objects carrying "children" and "state". Roots
 * are picked differently per method: type 5, parentId "0", or type 1. The linking mutates the Menu
 * objects the DAO returned. The grid and the save/update paths also ask the DAO for the largest
 * level among a parent's children and combine it through LevelUtil.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.util.LevelUtil;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IMenuDao;
import com.ixvavex.model.Menu;
import com.ixvavex.service.IMenuService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * 
 * @ClassName: MenuServiceImpl 
 * @Description: 菜单列表管理
 */
@Service
public class MenuServiceImpl implements IMenuService{


	@Resource
	private IMenuDao  menuDao;
	
	@Override
	public JSONArray LoginMenuByTypeResType(Map<String, Object> sParam) {
	    // Type 5 rows become roots. Every other row is attached to its parent only when that
	    // parent is in the same result, so rows whose parent was not returned are dropped from the
	    // tree.
	    List<Menu> menulist=menuDao.findMenuByTypeResType(sParam);
	    JSONArray jsonArr=new JSONArray();
	    // Keyed by id, so a duplicate id keeps the last row seen.
	    Map<String, Menu> map=new HashMap<String, Menu>();
	    if(menulist.size()>0){
	    	for (Menu menu : menulist) {
				map.put(menu.getId(), menu);
			}
	    	List<Menu> list=new ArrayList<Menu>();
	    	for (Menu menu : menulist) {
				// A type 5 row is never attached under a parent, even when its parent is present.
				if(menu.getType().shortValue()==5){
					list.add(menu);
				}else{
					if(map.containsKey(menu.getParentId())){
						map.get(menu.getParentId()).setChild(menu);
					}
				}
			}
	    	JSONObject json=null;
	    	for (Menu menu : list) {
	    		json=setChildMenu(menu);
	    		// A lone root is forced open. With several roots, each keeps the "closed" state
	    		// that setChildMenu gives any node with children.
	    		if(list.size()==1){
	    			json.put("state","open");
	    		}
	    		jsonArr.add(json);
			}
	    	return jsonArr;
	    }else{
	    	return jsonArr;
	    }
	}

	/**
	 * Recurses depth-first over the in-memory children. A node is "closed" when it has at least
	 * one child and "open" otherwise, and a leaf gets no "children" key.
	 */
	public JSONObject setChildMenu(Menu menu){
		JSONObject json=new JSONObject();
		json.put("id", menu.getId());
		json.put("name", menu.getDisplayName());
		json.put("type",menu.getType());
		json.put("parentId", menu.getParentId());
		json.put("path", menu.getResource());
		json.put("resourcetype", menu.getMenrestype());
		json.put("icon", menu.getDisplayIcon());
		List<Menu> list=menu.getChilds();
		if(list!=null&&list.size()>0){
			json.put("state","closed");
			JSONArray jsonArr=new JSONArray();
		  for (int i = 0; i < list.size(); i++) {
			  jsonArr.add(setChildMenu(list.get(i)));
		    }
		  json.put("children", jsonArr);
		  return json;
		}else{
			json.put("state","open");
			return json;
		}
	}
	
	 @Override
	 public JSONArray findMenuByTypeResType(Map<String,Object> sParam){
		  List<Menu> menulist=menuDao.findMenuByTypeResType(sParam);
		  JSONArray jsonArr=new JSONArray();
		  if(menulist.size()>0){
			  JSONObject json=null;
			  for (Menu menu : menulist) {
				  json=new JSONObject();
				  json.put("id", menu.getId());
				  json.put("name", menu.getDisplayName());
				  json.put("type", menu.getType());
				  json.put("parentId", menu.getParentId());
				  json.put("path", menu.getResource());
				  json.put("resourcetype", menu.getMenrestype());
				  // Null level and depart become "" so every element carries string values for
				  // these keys. The list stays flat, with no nesting.
				  json.put("level", menu.getMenu_id_level()!=null?menu.getMenu_id_level():"");
				  json.put("depart", menu.getDepart()!=null?menu.getDepart():"");
			      jsonArr.add(json);
			}
		  }
		return jsonArr;
	    }

	@Override
	public List<Menu> findMenuList() {
		Menu menu=null;
		// Passes a null entity to the DAO and returns its list as is.
		List<Menu> list=menuDao.findSomeEntity(menu);
		return list;
	}

	@Override
	public JSONArray getMenuTreeGrid() {
		JSONArray jsonArr=new JSONArray();
		Map<String, Menu> menumap=new HashMap<String, Menu>();
		List<Menu> menus=menuDao.getMenuTreeGrid();
		if(menus.size()>0){
			for (Menu menu : menus) {
				menumap.put(menu.getId(), menu);
			}
			List<Menu> list=new ArrayList<Menu>();
			for (Menu menu : menus) {
				// Roots here are the rows whose parentId is exactly "0".
				if("0".equals(menu.getParentId())){
					list.add(menu);
				}else{
					if(menumap.containsKey(menu.getParentId())){
						menumap.get(menu.getParentId()).setChild(menu);
					}
				}
			}
			JSONObject jsonObj=null;
			//最大排序号
			Integer maxnum=(int)menuDao.getMaxdisplayOrder();
			for (Menu menu : list) {
				//设置树形表格子数据
			    jsonObj=getTreeGridChildren(menu,maxnum);
			    // With exactly one top-level menu, that node is collapsed; getMenuTree does the
			    // opposite and expands it.
			    if(list.size()==1&&menu.getParentId().equals("0")){
			    	//设置根节点折叠
			    	jsonObj.put("state", "closed");
			    }
				jsonArr.add(jsonObj);
			}
		}
		//设置根节点,加载层级信息
		Map<String,Object> map=new HashMap<String, Object>();
	    map.clear();
	    map.put("parentId", "0");
		JSONObject json=new JSONObject();
		json.put("id","0");
		json.put("name","根目录");
		json.put("level","0");
		String Submaxlevel=menuDao.getMaxLevel(map);
		json.put("Submaxlevel",Submaxlevel!=null?Submaxlevel:"");
		json.put("Fathmaxlevel","");
		json.put("state", "open");
		json.put("children", jsonArr);
		// Rebinds the variable so the returned array holds only the synthetic root, with the real
		// top-level nodes nested as its children.
		jsonArr=new JSONArray();
		jsonArr.add(json);
		return jsonArr;
	}
	
	/**
	 * Issues two getMaxLevel queries per node: one for its own children (Submaxlevel) and one for
	 * its siblings (Fathmaxlevel). A tree of 20 menus therefore costs 40 queries. State depends on
	 * type alone: type 3 is open, anything else is closed even without children.
	 */
	public JSONObject getTreeGridChildren(Menu menu,Integer maxnum){
		Map<String,Object> map=new HashMap<String, Object>();
	    map.clear();
		map.put("parentId", menu.getId());
		JSONObject jsObj=new JSONObject();
		jsObj.put("id", menu.getId());
		jsObj.put("name", menu.getDisplayName());
		jsObj.put("parentId", menu.getParentId());
		jsObj.put("status", menu.getStatus());
		jsObj.put("type", menu.getType());
		jsObj.put("resource", menu.getResource());
		jsObj.put("displayOrder", menu.getDisplayOrder());
		jsObj.put("displayIcon", menu.getDisplayIcon());
		jsObj.put("maxSort", maxnum);
		jsObj.put("resourcetype", menu.getMenrestype());
		jsObj.put("depart", menu.getDepart()!=null?menu.getDepart():"");
		jsObj.put("level", menu.getMenu_id_level()!=null?menu.getMenu_id_level():"");
		String Submaxlevel=menuDao.getMaxLevel(map);
		jsObj.put("Submaxlevel",Submaxlevel!=null?Submaxlevel:"");
		// The same map is reused, now keyed by the parent's id, to read the largest level among
		// this node's siblings.
		map.clear();
		map.put("parentId", menu.getParentId());
		String Fathmaxlevel=menuDao.getMaxLevel(map);
		jsObj.put("Fathmaxlevel",Fathmaxlevel!=null?Fathmaxlevel:"");
		if(menu.getType().shortValue()!=3){
		   jsObj.put("state", "closed");
		}else{
		   jsObj.put("state", "open");
		}
		List<Menu> children = menu.getChilds();
		if(children!=null && children.size()>0){
			JSONArray childrenArr = new JSONArray();
			for (int i = 0; i < children.size(); i++) {
				childrenArr.add(getTreeGridChildren(children.get(i),maxnum));
			}
			jsObj.put("children", childrenArr);
			return jsObj;
		}else{
			return jsObj;
		}
	}

	@Override
	public Integer getMaxdisplayOrder() {
		Integer num=(int)menuDao.getMaxdisplayOrder();
		return num;
	}

	@Override
	public JSONObject saveMenu(Menu menu,String Parlevel) {
		JSONObject json=new JSONObject();
		try {
			String level="";
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("parentId", menu.getParentId());
			String maxLevel=menuDao.getMaxLevel(map);
			level=LevelUtil.levelDate(maxLevel!=null?maxLevel:"", Parlevel);
			menu.setMenu_id_level(level);
			menuDao.addSingleEntity(menu);
			json.put("flag", true);
			json.put("message", "添加成功！");
		} catch (Exception e) {
			json.put("flag", false);
			json.put("message", "添加失败！");
		}
		return json;
	}

	@Override
	public JSONObject updateMenu(Menu menu,String Parlevel) {
		JSONObject json=new JSONObject();
		try {
			// An empty Parlevel keeps the stored level. Any other value, including null because
			// "".equals(null) is false, recomputes it from the siblings under the menu's parent.
			if(!"".equals(Parlevel)){
				String level="";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("parentId", menu.getParentId());
				String maxLevel=menuDao.getMaxLevel(map);
				level=LevelUtil.levelDate(maxLevel!=null?maxLevel:"", Parlevel);
				menu.setMenu_id_level(level);
			}
			menuDao.updateSingleEntity(menu);
			json.put("flag", true);
			json.put("message", "修改成功!");
		} catch (Exception e) {
			json.put("flag", false);
			json.put("message", "修改失败!");
		}
		return json;
	}

	@Override
	public JSONObject delMenu(String id) {
		JSONObject json=new JSONObject();
		try {
			// Deletes the single row by id. Nothing here touches that menu's children.
			menuDao.deleteSingleEntityById(id);
			json.put("flag", true);
			json.put("message", "删除成功!");
		} catch (Exception e) {
			json.put("flag", false);
			json.put("message", "删除失败!");
		}
		return json;
	}

	@Override
	public Menu getMenuById(String id) {
		Menu menu=menuDao.findSingleEntity(id);
		return menu;
	}

	@Override
	public JSONArray getMenuTree(String flag) {
		JSONArray jsonArr=new JSONArray();
		Map<String, Menu> map=new HashMap<String, Menu>();
		List<Menu> menus=menuDao.getMenuTreeGrid();
		if(menus.size()>0){
			for (Menu menu : menus) {
				map.put(menu.getId(), menu);
			}
			List<Menu> list=new ArrayList<Menu>();
			for (Menu menu : menus) {
				if("0".equals(menu.getParentId())){
					list.add(menu);
				}else{
					if(map.containsKey(menu.getParentId())){
						map.get(menu.getParentId()).setChild(menu);
					}
				}
			}
			JSONObject jsonObj=null;
			for (Menu menu : list) {
				//设置树形子数据
			    jsonObj=getTreeChildren(menu,flag);
			    if(list.size()==1&&menu.getParentId().equals("0")){
			    	//设置根节点展开
			    	jsonObj.put("state", "open");
			    }
				jsonArr.add(jsonObj);
			}
			return jsonArr;
		}else{
			return jsonArr;
		}
	}
	
	/**
	 * With flag "2", a type 3 node returns null, and its caller skips it, so the whole subtree
	 * disappears. A node whose children were all pruned still gets an empty "children" array but
	 * is marked "open".
	 */
	public JSONObject getTreeChildren(Menu menu,String flag){
		if (flag.equals("2")&&menu.getType().shortValue() == 3) {
			return null;	
		}else{
			JSONObject json=new JSONObject();
			json.put("id", menu.getId());
			json.put("text", menu.getDisplayName());
			List<Menu> children = menu.getChilds();
			if(children!=null && children.size()>0){
			    JSONArray childArr = new JSONArray();
			    for (int i = 0; i < children.size(); i++) {
				    JSONObject obj=getTreeChildren(children.get(i),flag);
				    if(obj!=null){
				        childArr.add(obj);
				    }
			   }
			    if(childArr!=null&&childArr.size()>0){
			    	json.put("state", "closed");
			    }else{
			    	json.put("state", "open");
			    }
			     json.put("children", childArr);
			     return json;
			}else{
				 json.put("state", "open");
				 return json;
			}
		}
	}

	@Override
	public JSONArray queryMenuParentIdTree(Map<String, Object> map) {
		JSONObject json=null;
		JSONArray jsArr=new JSONArray();
		List<Menu> list=menuDao.findMenuByParentId(map);
		if(list.size()>0){
			for (Menu menu : list) {
				json=getChildrenParentId(menu,map);
				if(list.size()==1){
					json.put("state", "open");
				}
				jsArr.add(json);
			}
			return jsArr;
		}
		return jsArr;
	}
	
	/**
	 * Runs in two modes. With a map it queries each node's children from the DAO by parentId; with
	 * null it uses the children already linked in memory by queryMenuLevelTree.
	 */
	public JSONObject getChildrenParentId(Menu menu,Map<String, Object> map){
		JSONObject json=new JSONObject();
		json.put("id", menu.getId());
		json.put("text", menu.getDisplayName());
		JSONObject attributes=new JSONObject();
		attributes.put("type", menu.getType());
		attributes.put("href", menu.getResource());
		attributes.put("parentId", menu.getParentId());
		attributes.put("resourcetype", menu.getMenrestype());
		attributes.put("level", menu.getMenu_id_level()!=null?menu.getMenu_id_level():"");
		attributes.put("depart", menu.getDepart()!=null?menu.getDepart():"");
		String processKey = menu.getResource();
		// Takes everything after "processKey=", which is 11 characters long. For example,
		// "a/flowInstaceList.do?processKey=leave" yields "leave". indexOf greater than 0 means a
		// resource that starts with the marker yields "".
		if(processKey!=null&&processKey.indexOf("flowInstaceList.do?processKey=")>0){
			processKey = StringUtil.isNotBlank(processKey)?processKey.substring(processKey.indexOf("processKey=")+11,processKey.length()):"";
		}else{
			processKey = "";
		}
		attributes.put("processKey", processKey);
		json.put("attributes", attributes);
		//查询子节点
		List<Menu> menus=null;
		if(map!=null){
		   map.put("parentId", menu.getId());
		   menus=menuDao.findMenuByParentId(map);
		}else{
		   menus=menu.getChilds();
		}
		if(menus!=null&&menus.size()>0){
			json.put("state", "closed");
			JSONArray childArr=new JSONArray();
			for (Menu menu2 : menus) {
				childArr.add(getChildrenParentId(menu2,map));
			}
			json.put("children", childArr);
			return json;
		}else{
			// A childless type 2 node is still shown collapsed. Every other leaf is open.
			if(menu.getType().shortValue()==2){
				json.put("state", "closed");
			}else{
			    json.put("state", "open");
			}
			return json;
		}
	}

	@Override
	public JSONArray queryMenuLevelTree(Map<String, Object> map) {
		// Roots are type 1 rows. The tree is linked in memory and rendered with a null map, so no
		// further DAO queries are made per node.
		List<Menu> menulist=menuDao.queryMenuLevelTree(map);
	    JSONArray jsonArr=new JSONArray();
	    Map<String, Menu> MenuMap=new HashMap<String, Menu>();
	    if(menulist.size()>0){
	    	for (Menu menu : menulist) {
	    		MenuMap.put(menu.getId(), menu);
			}
	    	List<Menu> list=new ArrayList<Menu>();
	    	for (Menu menu : menulist) {
				if(menu.getType().shortValue()==1){
					list.add(menu);
				}else{
					if(MenuMap.containsKey(menu.getParentId())){
						MenuMap.get(menu.getParentId()).setChild(menu);
					}
				}
			}
	    	JSONObject json=null;
	    	for (Menu menu : list) {
	    		json=getChildrenParentId(menu,null);
	    		if(list.size()==1){
	    			json.put("state","open");
	    		}
	    		jsonArr.add(json);
			}
	    	return jsonArr;
	    }else{
	    	return jsonArr;
	    }
	}

}
