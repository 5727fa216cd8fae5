/*
 * Holds static in-memory caches of projects keyed by ID and of users keyed both by ID and by
 * username, plus several public static flags. Callers fill the caches through addProjectInfo and
 * addUserInfo, and refresh entries with the update methods, which edit the cached objects in
 * place. ID and username lookups are direct map reads. Lookups by code, name or real name scan
 * every cached value and return the first match in HashMap iteration order.
 */
package com.lormeria.cbod.init.impl;

import com.hibernate.mapping.ProjectTable;
import com.hibernate.mapping.UserTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;

/**
 * ClassName: StringUtilInitData
 * 
 * Description: 项目与用户信息的缓存
 * 
 */
public class StringUtilInitData {

	

	/*
	 * 项目表信息
	 */
	private static Map<Integer,ProjectTable> PROJECTMAP = new HashMap<Integer,ProjectTable>();
	
	/**
	 * 用户表根据用户名缓存
	 */
	private static Map<String,UserTable> USERMAP = new HashMap<String,UserTable>();
	/**
	 * 用户根据ID缓存
	 */
	private static Map<Integer,UserTable> USERIDMAP = new HashMap<Integer,UserTable>();
	
	public static Integer isCloudVersion = 0;
	
	public static Integer validateFlag = 1;
	/**
	 * 缓存按钮
	 */
	public static Map<Integer,JSONArray> butMap = null;
	
	public static Integer componentIsordery = 0;

	/**
	 * 系统代码表缓存是否发生改变标志位
	 */
	public static Integer systemFlag = 0;
	
	
	
	/**
	 * 根据项目编号进行查找
	 * @param code
	 * @return
	 */
	public static ProjectTable getProjectTableByCode(String code){
		Collection<ProjectTable> projectList = PROJECTMAP.values();
		for(ProjectTable pt : projectList){
			// Each cached project's code is dereferenced, so every entry needs a non-null code;
			// with duplicate codes, which project is returned is unspecified.
			if(pt.getPro_code().equals(code)){
				return pt;
			}
		}
		return null;
	}
	
	
	
	/**
	 * 根据项目名称进行查找
	 * @param name
	 * @return
	 */
	public static ProjectTable getProjectTableByName(String name){
		Collection<ProjectTable> projectList = PROJECTMAP.values();
		for(ProjectTable pt : projectList){
			if(pt.getName().equals(name)){
				return pt;
			}
		}
		return null;
		
	}

	/**
	 * 根据项目ID返回项目名称
	 */
	public static String getProjectNameById(Integer id){
		if(PROJECTMAP.containsKey(id)){
			return PROJECTMAP.get(id).getName();
		}
		// Unknown IDs give an empty string rather than null, unlike getUserIdByUserName and
		// getUserTableId.
		return "";
	}
	
	/**
	 * 根据用户名找到用户ID
	 * @param userName
	 * @return
	 */
	public static Integer getUserIdByUserName(String userName){
		if(USERMAP.containsKey(userName)){
			return USERMAP.get(userName).getId();
		}
		return null;
	}
	
	/**
	 * 根据用户ID获取用户名
	 * @param id
	 * @return
	 */
	public static String getUserNameById(Integer id){
		if(USERIDMAP.containsKey(id)){
			return USERIDMAP.get(id).getUsername();
		}
		return "";
	}
	
	/**
	 * 根据用户ID返回用户对象
	 * @param id
	 * @return
	 */
	public static UserTable getUserTableId(Integer id){
		if(USERIDMAP.containsKey(id)){
			return USERIDMAP.get(id);
		}
		return null;
	}
	
	/**
	 * 根据用户姓名返回用户ID
	 * @param realName
	 * @return
	 */
	public static Integer getUserIdByRealName(Object realName){
		
		// A null real name returns null before the scan; otherwise each scanned user's real name
		// must be non-null.
		if(realName==null)return null;
		if(USERMAP!=null){
			Collection<UserTable> userCol = USERMAP.values();
			for(UserTable tuser : userCol){
				if(tuser.getRealname().equals(realName)){
					return tuser.getId();
				}
			}
		
		}
		return null;		
	}
	
	
	/**
	 * 返回一个空的JSONArray
	 * @param field
	 * @param type
	 * @return
	 */
	public static JSONArray getDataJSONArrByField(String field,Integer type){
		// Both arguments are ignored; each call returns a new empty array.
		JSONArray jsonArr = new JSONArray();
		return jsonArr;
	}
	
	
	
	/**
	 * 向缓存中添加一条项目信息数据
	 * @param pt
	 */
	public static void addProjectInfo(ProjectTable pt){
		// Replaces any cached project with the same ID.
		PROJECTMAP.put(pt.getId(), pt);
	}
	

	/**
	 * 向缓存中更新一条项目信息数据
	 * 
	 * @param pt
	 */
	public static void updateProjectInfo(ProjectTable pt) {

		// Only projects already cached are updated, and an unknown ID is not added. The cached
		// object is changed in place, so anyone holding it sees the new values.
		if (PROJECTMAP.containsKey(pt.getId())) {

			ProjectTable tmpPt = PROJECTMAP.get(pt.getId());
			tmpPt.setName(pt.getName());
			tmpPt.setPro_code(pt.getPro_code());
			tmpPt.setPro_pm(pt.getPro_pm());
			tmpPt.setPro_testManager(pt.getPro_testManager());
		}

	}
	
	/**
	 * 添加一条用户缓存信息
	 * @param ut
	 */
	public static void addUserInfo(UserTable ut){
		// Both maps share one object. Adding an ID again under a new username leaves the old
		// username key in USERMAP, whereas updateUserInfo removes it.
		USERIDMAP.put(ut.getId(), ut);
		USERMAP.put(ut.getUsername(), ut);
	}
	
	public static void updateUserInfo(UserTable ut){
		if (USERIDMAP.containsKey(ut.getId())) {

			UserTable tmpUt= USERIDMAP.get(ut.getId());
			// The old username key is removed before renaming so that USERMAP stays keyed by
			// current names: for example, ID 5 renamed from u1 to u2 drops u1, then stores u2.
			// Both maps still point at the same object, so the field copies below show through
			// either lookup.
			USERMAP.remove(tmpUt.getUsername());
			tmpUt.setUsername(ut.getUsername());
			USERMAP.put(tmpUt.getUsername(), tmpUt);
			tmpUt.setRealname(ut.getRealname());
			tmpUt.setAccessLevel(ut.getAccessLevel());
			tmpUt.setEnabled(ut.getEnabled());
			tmpUt.setEmail(ut.getEmail());
		}
		
	}

}
