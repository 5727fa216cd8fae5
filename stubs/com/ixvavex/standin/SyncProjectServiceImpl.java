package com.ixvavex.standin;

import com.ixvavex.sync.service.SyncProjectService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Stand-in for the TC project system behind SyncProjectService (published as a web service at
 * ${syncUrlPrefix}/SyncProjectService): answers the projects of OuterSystemData with their members.
 */
public class SyncProjectServiceImpl implements SyncProjectService {

	@Override
	public String syncProjectList() {
		JSONArray list = new JSONArray();
		for (JSONObject p : OuterSystemData.projects()) {
			list.add(toSync(p));
		}
		JSONObject r = new JSONObject();
		r.put("projectList", list);
		return r.toString();
	}

	/** 未知项目时 project 为 null */
	@Override
	public String syncProject(String sourceId) {
		JSONObject p = sourceId != null && sourceId.matches("\\d+") ? OuterSystemData.project(Integer.parseInt(sourceId)) : null;
		JSONObject r = new JSONObject();
		r.put("project", p == null ? null : toSync(p));
		return r.toString();
	}

	// {id, parentId, projectCode, projectName, user:[{id,userName,realName,password,email}]}
	private static JSONObject toSync(JSONObject p) {
		JSONObject o = new JSONObject();
		o.put("id", p.getString("id"));
		o.put("parentId", "");
		o.put("projectCode", p.get("code"));
		o.put("projectName", p.get("name"));
		JSONArray users = new JSONArray();
		for (String name : p.getString("members").split(",")) {
			if (OuterSystemData.user(name) != null) {
				users.add(OuterSystemData.user(name));
			}
		}
		o.put("user", users);
		return o;
	}
}
