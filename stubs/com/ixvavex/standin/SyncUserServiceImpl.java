package com.ixvavex.standin;

import com.ixvavex.sync.service.SyncUserService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Stand-in for the outside user system behind SyncUserService (published as a web service at
 * ${syncUrlPrefix}/SyncUserService): answers the users of OuterSystemData.
 */
public class SyncUserServiceImpl implements SyncUserService {

	@Override
	public String syncUserList() {
		JSONObject r = new JSONObject();
		r.put("userlist", JSONArray.fromObject(OuterSystemData.users()));
		return r.toString();
	}

	/** 未知用户时 user 为 null */
	@Override
	public String syncUser(String userId) {
		JSONObject r = new JSONObject();
		r.put("user", OuterSystemData.userById(userId));
		return r.toString();
	}
}
