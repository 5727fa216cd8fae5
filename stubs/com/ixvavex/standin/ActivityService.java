package com.ixvavex.standin;

import com.ixvavex.security.ws.TcSecurityUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Stand-in for the TestCenter (TC) web service ${syncUrlPrefix}/ActivityService that
 * com.ixvavex.service.impl.TestWebService calls: every operation takes the signing key and the
 * JSON parameters, checks the key (TcSecurityUtil), and answers JSON text {flag, info | errorInfo}
 * from OuterSystemData.
 */
public class ActivityService {

	/** 用户参与的项目：info [{id, name}] */
	public String getProjectModuleList(String key, String param) {
		JSONObject p = JSONObject.fromObject(param);
		if (!authorized(key, param)) {
			return error("非法请求");
		}
		JSONArray info = new JSONArray();
		for (JSONObject project : OuterSystemData.projects()) {
			if (OuterSystemData.isMember(project, p.getString("user"))) {
				JSONObject o = new JSONObject();
				o.put("id", project.get("id"));
				o.put("name", project.get("name"));
				info.add(o);
			}
		}
		return ok().element("info", info).toString();
	}

	/** 由流程（立项申请）创建项目：项目经理 pm 可为逗号分隔的多个用户名 */
	public String createProjectFromActivity(String key, String param) {
		JSONObject p = JSONObject.fromObject(param);
		if (!authorized(key, param)) {
			return error("非法请求");
		}
		String members = p.getString("pm").isEmpty() ? p.getString("user") : p.getString("pm") + "," + p.getString("user");
		Integer id = OuterSystemData.addProject(p.getString("proCode"), p.getString("name"), members, 0, 0, 0, 0, 0, 0);
		if (id == null) {
			return error("项目编号已存在");
		}
		return ok().element("id", id).toString();
	}

	/** 项目需求数、已评审需求数、用例数、缺陷数 */
	public String getProjectDataInfo(String key, String param) {
		JSONObject project = project(key, param);
		if (project == null) {
			return error("项目不存在或无权访问");
		}
		JSONObject r = ok();
		for (String k : new String[] { "req", "reqreview", "case", "bug" }) {
			r.put(k, project.get(k));
		}
		return r.toString();
	}

	/** TPI：需求评审率、用例执行率、缺陷关闭率（百分比） */
	public String getProjectAnalysis(String key, String param) {
		JSONObject project = project(key, param);
		if (project == null) {
			return error("项目不存在或无权访问");
		}
		JSONArray info = new JSONArray();
		info.add(rate("需求评审率", project.getInt("reqreview"), project.getInt("req")));
		info.add(rate("用例执行率", project.getInt("caseRun"), project.getInt("case")));
		info.add(rate("缺陷关闭率", project.getInt("bugClosed"), project.getInt("bug")));
		return ok().element("info", info).toString();
	}

	/** PCB：每个需求的用例数、每个用例的缺陷数 */
	public String getPcbDataInfo(String key, String param) {
		JSONObject project = project(key, param);
		if (project == null) {
			return error("项目不存在或无权访问");
		}
		JSONObject r = ok();
		r.put("caseDensity", ratio(project.getInt("case"), project.getInt("req")));
		r.put("bugDensity", ratio(project.getInt("bug"), project.getInt("case")));
		return r.toString();
	}

	private boolean authorized(String key, String param) {
		return "1".equals(TcSecurityUtil.isAuthorized(key, param));
	}

	// 签名有效、项目存在且用户是其成员时返回项目
	private JSONObject project(String key, String param) {
		JSONObject p = JSONObject.fromObject(param);
		if (!authorized(key, param)) {
			return null;
		}
		JSONObject project = OuterSystemData.project(p.getInt("projectId"));
		return project != null && OuterSystemData.isMember(project, p.getString("user")) ? project : null;
	}

	private static JSONObject rate(String name, int part, int all) {
		JSONObject o = new JSONObject();
		o.put("name", name);
		o.put("value", all == 0 ? 0 : Math.round(part * 100.0 / all));
		return o;
	}

	private static double ratio(int a, int b) {
		return b == 0 ? 0 : Math.round(a * 100.0 / b) / 100.0;
	}

	private static JSONObject ok() {
		JSONObject r = new JSONObject();
		r.put("flag", true);
		return r;
	}

	private static String error(String info) {
		JSONObject r = new JSONObject();
		r.put("flag", false);
		r.put("errorInfo", info);
		return r.toString();
	}
}
