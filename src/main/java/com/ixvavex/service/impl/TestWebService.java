/*
 * Calls remote activity-service operations through an XFire client built at startup from a
 * configured URL prefix plus the WSDL path. Each public operation puts its fields into a JSON
 * object and passes it to execute. execute stamps a time, derives a key from user and time, and
 * invokes the named method. Responses are JSON carrying a boolean flag, and when the flag is false
 * or anything fails, the methods print the problem and return null or false.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.util.StringUtil;
import com.ixvavex.security.ws.TcSecurityUtil;

import java.net.URL;
import java.util.Date;

import javax.annotation.PostConstruct;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.codehaus.xfire.client.Client;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TestWebService {
	@Value("#{configProperties['syncUrlPrefix']}")  //同步服务地址前缀
	public String syncUrlPrefix;
	/**
	 * init prefixes this path with syncUrlPrefix and writes the full URL back into this field.
	 */
	private String wsdl ="/ActivityService?wsdl";
	//webservice客户端对象
	private Client client = null;
	
	@PostConstruct
	public  void init(){
		try {
			// String.valueOf turns a missing prefix into "null". Any failure here is reported and
			// leaves client null.
			wsdl = new StringBuilder(String.valueOf(syncUrlPrefix)).append(wsdl).toString();
			client = new Client(new URL(wsdl));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * WebService接口调用方法
	 * @param method ：接口名称
	 * @param param ：接口参数
	 * @return 接口返回结果，失败时为null
	 */
	public String execute(String method, JSONObject param){
		// The time is written into the caller's param and read back, so the key and the payload
		// carry the same string. param must hold "user", because the key is derived from it.
		String date = (new Date()).toString();
		param.put("time",date);
		String key = TcSecurityUtil.getKey(param.getString("user"), param.getString("time"));
		String[] params = {key, param.toString()};
		try {
			// Only the first returned value is used. A null client, a remote fault or an empty
			// result all end in the catch and return null.
			Object[] results = client.invoke(method, params);
			return results[0].toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 接口：获取项目列表
	 * @param user 操作者用户名
	 * @return 项目列表，失败时为null
	 */
	public JSONArray getProjectModuleList(String user){
		String method ="getProjectModuleList";
		JSONObject param = new JSONObject();
		param.put("user", user);
		// A null result means the call failed. Otherwise flag chooses between printing errorInfo
		// and returning the info array, and a body that fails to parse is printed raw and gives
		// null.
		String result = this.execute(method, param);
		if(result!=null){
			try{
				JSONObject returnJson = JSONObject.fromObject(result);
				if(!returnJson.getBoolean("flag")){
					System.out.println(returnJson.get("errorInfo"));
					return null;
				}
				JSONArray jsonArr = JSONArray.fromObject(returnJson.get("info"));
				return jsonArr;
			}catch(Exception ex){
				ex.printStackTrace();
				System.out.println(result);
			}			
		}
		return null;
	}
	/**
	 * 接口：创建项目
	 * @param user 操作者用户名
	 * @param proName 项目名称
	 * @param proCode 项目编号
	 * @param pm 项目经理（可以使用 ‘,’ 隔开 多个项目经理）
	 * @return 成功/失败
	 */
	public boolean createProjectFromActivity(String user, String proName, String proCode, String pm){
		String method ="createProjectFromActivity";
		JSONObject param = new JSONObject();
		param.put("name", proName);
		param.put("proCode", proCode);
		param.put("pm", pm);
		// Start and end dates are both today in the short date format, and testManager is sent
		// empty.
		param.put("startTime", StringUtil.getFormatShortDate(new Date()));
		param.put("endTime", StringUtil.getFormatShortDate(new Date()));
		param.put("user", user);
		param.put("testManager", "");
		try{
			// Any exception while calling or parsing ends in the catch and gives false.
			String result = this.execute(method, param);
			System.out.println(result);
			JSONObject returnJson = JSONObject.fromObject(result);
			if(returnJson.getBoolean("flag")){
				//创建成功
				System.out.println("创建项目成功");
				return true;
			}else{
				System.out.println(returnJson.get("errorInfo"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取项目数据
	 * @param user 操作者用户名
	 * @param projectId 项目ID
	 * @return 项目数据，失败时为null
	 */
	public JSONObject getProjectDataInfo(String user, int projectId){
		String method ="getProjectDataInfo";
		JSONObject param = new JSONObject();
		param.put("user", user);
		param.put("projectId", projectId);
		String result = this.execute(method, param);
		if(result!=null){
			try{
				JSONObject returnJson = JSONObject.fromObject(result);
				if(!returnJson.getBoolean("flag")){
					System.out.println(returnJson.get("errorInfo"));
					return null;
				}
				// Unlike the list methods, this returns the whole response object, flag included.
				return returnJson;
			}catch(Exception ex){
				ex.printStackTrace();
				System.out.println(result);
			}			
		}
		return null;
	}
	/**
	 * 获取项目分析数据
	 * @param user 操作者用户名
	 * @param projectId 项目ID
	 * @return 项目分析数据，失败时为null
	 */
	public JSONArray getProjectAnalysis(String user, int projectId){
		String method ="getProjectAnalysis";
		JSONObject param = new JSONObject();
		param.put("user", user);
		param.put("projectId", projectId);
		String result = this.execute(method, param);
		if(result!=null){
			try{
				JSONObject returnJson = JSONObject.fromObject(result);
				if(!returnJson.getBoolean("flag")){
					System.out.println(returnJson.get("errorInfo"));
					return null;
				}
				JSONArray jsonArr = JSONArray.fromObject(returnJson.get("info"));
				return jsonArr;
			}catch(Exception ex){
				ex.printStackTrace();
				System.out.println(result);
			}			
		}
		return null;
	}
	
	/**
	 * 获取PCB数据
	 * @param user 操作者用户名
	 * @param projectId 项目ID
	 * @return PCB数据，失败时为null
	 */
	public JSONObject getPcbDataInfo(String user, int projectId){
		String method ="getPcbDataInfo";
		JSONObject param = new JSONObject();
		param.put("user", user);
		param.put("projectId", projectId);
		String result = this.execute(method, param);
		if(result!=null){
			try{
				JSONObject returnJson = JSONObject.fromObject(result);
				if(!returnJson.getBoolean("flag")){
					System.out.println(returnJson.get("errorInfo"));
					return null;
				}
				// As in getProjectDataInfo, the full response object is returned.
				return returnJson;
			}catch(Exception ex){
				ex.printStackTrace();
				System.out.println(result);
			}			
		}
		return null;
	}
	
	public static void main(String[] args) {
		// Built with new, so Spring neither injects syncUrlPrefix nor runs init. client stays
		// null, and both calls return null after printing stack traces.
		TestWebService test = new TestWebService();
		JSONObject obj = test.getProjectDataInfo("test", 4);
		if(obj != null)
			System.out.println(obj.toString());
		JSONObject obj2 = test.getPcbDataInfo("test", 4);
		if(obj2 != null)
			System.out.println(obj2.toString());
	}	

}
