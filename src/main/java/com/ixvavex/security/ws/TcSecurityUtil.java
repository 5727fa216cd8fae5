/*
 * Checks a JSON request parameter against a supplied key. isAuthorized reads the time and user
 * fields, derives the expected key through getKey, and answers with the string "1" or "0" rather
 * than a boolean.
 */
package com.ixvavex.security.ws;

import com.ixvavex.frame.util.MD5Util;

import net.sf.json.JSONObject;

public class TcSecurityUtil {
	/**
	 * 验证是否合法的请求
	 * @param hashKey
	 * @param tcParam
	 * @return "1" if the key matches, otherwise "0"
	 */
	public static String isAuthorized(String hashKey, String tcParam) {
		try{
			// A parse failure or a missing time or user field throws here and falls to the catch,
			// which yields "0".
			JSONObject json=JSONObject.fromObject(tcParam);
			String datetime=json.getString("time");
			String userId = json.getString("user");
			String hashKeyTc = getKey(userId, datetime);
		    // Only the tail of hashKey is compared, so it passes whenever it ends with the derived
		    // key.
		    if (!hashKey.endsWith(hashKeyTc)) { return "0"; }
		}catch(Exception e){
			return "0";
		}
		return "1";
	}
	
	public static String getKey(String userId, String datetime) {
		// The inputs are joined as time, underscore, user before hashing; for example,
		// "2015-12-12" and "test" give "2015-12-12_test".
		return MD5Util.MD5(datetime.concat("_").concat(userId));
	}
	
	public static void main(String[] args) {
		JSONObject json = new JSONObject();
		json.put("time", "2015-12-12");
		json.put("user", "test");
		isAuthorized("123123", json.toString());
	}
}
