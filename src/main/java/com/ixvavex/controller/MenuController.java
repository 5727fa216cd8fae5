/*
 * Serves the menu administration endpoints, each writing JSON straight to the response and
 * returning null or void, so no view is rendered. Reads come back from IMenuService as JSONArray
 * data that the controller sometimes wraps in one root node. Writes build a Menu from request
 * parameters and call save or update depending on whether a menu id was sent. menuParentIdTree and
 * menuProcessTree pick their filter values from the current project and selected model, read
 * through BaseController helpers.
 */
package com.ixvavex.controller;

import com.ixvavex.common.util.UUIDUtil;
import com.ixvavex.model.Menu;
import com.ixvavex.service.IMenuService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("menu")
public class MenuController extends BaseController {
	
	public static final Logger log = LoggerFactory.getLogger(MenuController.class);
	
	@Resource
	private IMenuService menuService;
	
	/**
	 * Writes {"rows": [...]} with the service's array as the rows value.
	 */
	@RequestMapping("/menulist")
	public String menulist(HttpServletRequest request,HttpServletResponse response)throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		JSONArray jsonArr = menuService.getMenuTreeGrid();
		JSONObject json = new JSONObject();
		json.put("rows", jsonArr);
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * Creates or updates one menu. status, menutype and displayOrder are parsed as numbers, so a
	 * missing or non-numeric value throws NumberFormatException before anything is saved.
	 */
	@RequestMapping("/saveOruptMenu")
	public String saveOruptMenu(HttpServletRequest request,HttpServletResponse response)throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		JSONObject json = new JSONObject();
		String menuId = request.getParameter("menuId");
		String meuName = request.getParameter("menuName");
		String parentName = request.getParameter("parentName");
		String status = request.getParameter("status");
		String meuType = request.getParameter("menutype");
		String meuresource = request.getParameter("menuresource");
		String displayOrder = request.getParameter("displayOrder");
		String level = request.getParameter("menuIdlevel");
		String Parlevel = request.getParameter("Parlevel");
		String depart = request.getParameter("depart");
		Menu menu = new Menu();
		menu.setDisplayName(meuName);
		menu.setParentId(parentName);
		menu.setStatus(Short.parseShort(status));
		menu.setType(Short.parseShort(meuType));
		menu.setResource(meuresource);
		menu.setDisplayOrder(Integer.parseInt(displayOrder));
		// Every menu saved or updated through this endpoint gets menrestype 3.
		menu.setMenrestype(Short.parseShort("3"));
		// A missing depart or the literal text undefined is stored as an empty string.
		menu.setDepart(depart == null || "undefined".equals(depart) ? "" : depart);
		// An empty or missing menuId means a new menu with a fresh UUID and no icon. Otherwise the
		// given id is updated with the posted icon and level, and a missing level becomes an empty
		// string.
		if(menuId == null || "".equals(menuId)){
			menu.setId(UUIDUtil.uuid());
			menu.setDisplayIcon(null);
			json = menuService.saveMenu(menu, Parlevel);
		}else{
			String displayIcon = request.getParameter("displayIcon");
			menu.setId(menuId);
			menu.setDisplayIcon(displayIcon);
			menu.setMenu_id_level(level == null ? "" : level);
			json = menuService.updateMenu(menu, Parlevel);
		}
		response.getWriter().print(json.toString());
		return null;
	}
	
	@RequestMapping("/deleteMenu")
	public String deleteMenu(HttpServletRequest request,HttpServletResponse response)throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		JSONObject json = new JSONObject();
		String id = request.getParameter("id");
		json = menuService.delMenu(id);
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * Wraps the tree for the given flag under a root node with id 0, text 根目录 and state open, and
	 * returns a one-element array.
	 */
	@RequestMapping("/menutreelist")
	public void menutreelist(HttpServletRequest request,HttpServletResponse response)throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		String flag = request.getParameter("flag");
		JSONArray jsonArr = menuService.getMenuTree(flag);
		JSONObject json = new JSONObject();
		json.put("id", "0");
		json.put("text", "根目录");
		json.put("state", "open");
		json.put("children", jsonArr);
		jsonArr = new JSONArray();
		jsonArr.add(json);
		response.getWriter().print(jsonArr.toString());
	}
	
	@RequestMapping("/menuParentIdTree")
	public void menuParentIdTree(HttpServletRequest request,HttpServletResponse response) throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		String id = request.getParameter("id");
		String name = request.getParameter("name");
		//判断当前是否为项目，选择对应的菜单资源类型
		String projectId = getProjectTable(request).getId().toString();
		// With a non-empty project id the filter is menrestype 2 and 3; an empty id keeps 1 and 3.
		String[] menrestype = {"1","3"};
		if(projectId != null && !"".equals(projectId))
			menrestype = new String[]{"2","3"};
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("parentId", id);
		map.put("menrestype", Arrays.asList(menrestype));
		JSONArray jsonArr = menuService.queryMenuParentIdTree(map);
		// Children are wrapped under a node with the requested id and name only when the query
		// finds something; an empty result is written as an empty array.
		if(jsonArr != null && jsonArr.size() > 0){
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("text", name);
			json.put("state", "open");
			json.put("children", jsonArr);
			jsonArr = new JSONArray();
			jsonArr.add(json);
		}
		response.getWriter().print(jsonArr.toString());
	}
	
	/**
	 * Two steps. First it finds type-1 menus matching the resource pattern %flow/flowIndex.jsp,
	 * with level pattern 0.01% when the selected model is 0, 0.02% when it is 1, and no level
	 * filter otherwise. Then it queries each match's subtree across types 1, 2 and 3 and joins all
	 * subtrees into one flat array.
	 */
	@RequestMapping("/menuProcessTree")
	public void menuProcessTree(HttpServletRequest request,HttpServletResponse response) throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		String SelectModel = getSelectModel(request);
		JSONArray jsArray = new JSONArray();
		Map<String, Object> map = new HashMap<String, Object>();
		String[] types = { "1"};
		String path = "%flow/flowIndex.jsp";
		String level = "";
		map.put("type", Arrays.asList(types));
		map.put("resource", path);
		if (SelectModel != null && !"".equals(SelectModel)
				&& "0".equals(SelectModel)) {
			level = "0.01%";
			map.put("level", level);
		} else if (SelectModel != null && !"".equals(SelectModel)
				&& "1".equals(SelectModel)) {
			level = "0.02%";
			map.put("level", level);
		}
		JSONArray jsArr = menuService.findMenuByTypeResType(map);
		if(jsArr.size() > 0){
			types = new String[] { "1", "2", "3" };
			for(int i =0 ;i<jsArr.size();i++){
				JSONObject obj = jsArr.getJSONObject(i);
				// The map is reused, so it is cleared before each subtree query and the resource
				// filter from the first query does not carry over.
				map.clear();
				// A match with level 0.01.03 gives the pattern 0.01.03%.
				map.put("level", obj.getString("level").toString() + "%");
				map.put("type", Arrays.asList(types));
				JSONArray jsonArr = menuService.queryMenuLevelTree(map);
				if(jsonArr != null && jsonArr.size() > 0){
					jsArray.addAll(jsonArr);
				}
			}
		}
		
		response.getWriter().print(jsArray.toString());
	}
}
