package com.ixvavex.standin;

import com.ixvavex.frame.util.MD5Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Stand-in for the data held by the outside systems this machine cannot reach: the TestCenter
 * (TC) server behind syncUrlPrefix, whose user directory also backs the CAS sign-in service.
 * Users (passwords stored as MD5(password+userName), as the workflow stores them) and TC
 * projects with their members and requirement/case/bug figures, kept in memory.
 */
public class OuterSystemData {

	private static final Map<String, JSONObject> USERS = new LinkedHashMap<String, JSONObject>();

	private static final Map<Integer, JSONObject> PROJECTS = new LinkedHashMap<Integer, JSONObject>();

	static {
		addUser("1", "admin", "系统管理员", "admin");
		addUser("tcUser0000000000001", "zhangsan", "张三", "123456");
		addUser("tcUser0000000000002", "lisi", "李四", "123456");
		addProject("TC-001", "网上银行测试", "admin,zhangsan", 12, 10, 48, 36, 7, 5);
		addProject("TC-002", "手机银行测试", "zhangsan,lisi", 8, 4, 20, 5, 3, 0);
	}

	private static void addUser(String id, String userName, String realName, String password) {
		JSONObject user = new JSONObject();
		user.put("id", id);
		user.put("userName", userName);
		user.put("realName", realName);
		user.put("password", MD5Util.MD5(password + userName));
		user.put("email", userName + "@localhost");
		USERS.put(userName, user);
	}

	/** 新项目，返回其 id；编号已存在时返回 null */
	public static synchronized Integer addProject(String code, String name, String members, int req, int reqreview,
			int cases, int caseRun, int bug, int bugClosed) {
		for (JSONObject p : PROJECTS.values()) {
			if (p.getString("code").equals(code)) {
				return null;
			}
		}
		Integer id = PROJECTS.size() + 1;
		JSONObject p = new JSONObject();
		p.put("id", id);
		p.put("code", code);
		p.put("name", name);
		p.put("members", members);
		p.put("req", req);
		p.put("reqreview", reqreview);
		p.put("case", cases);
		p.put("caseRun", caseRun);
		p.put("bug", bug);
		p.put("bugClosed", bugClosed);
		PROJECTS.put(id, p);
		return id;
	}

	public static synchronized JSONObject user(String userName) {
		return USERS.get(userName);
	}

	public static synchronized JSONObject userById(String id) {
		for (JSONObject u : USERS.values()) {
			if (u.getString("id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	public static synchronized List<JSONObject> users() {
		return new ArrayList<JSONObject>(USERS.values());
	}

	/** 口令核对：MD5(口令+用户名) */
	public static synchronized boolean checkPassword(String userName, String password) {
		JSONObject u = USERS.get(userName);
		return u != null && password != null && u.getString("password").equals(MD5Util.MD5(password + userName));
	}

	public static synchronized JSONObject project(int id) {
		return PROJECTS.get(id);
	}

	public static synchronized List<JSONObject> projects() {
		return new ArrayList<JSONObject>(PROJECTS.values());
	}

	public static boolean isMember(JSONObject project, String userName) {
		return ("," + project.getString("members") + ",").contains("," + userName + ",");
	}
}
