/*
 * Per-user session state: identity fields, a workflow id, a theme, an admin flag, a loginTo4AParam
 * string map, a nested map of hidden flags and a list of workflow instance ids. Most members are
 * plain accessors. The instance-id list is the only part with logic: adding skips ids already
 * present and removing acts only on present ids, so the list holds each id once as long as callers
 * change it only through these two methods.
 */
package com.ixvavex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户对象
 */
public class UserInfoBean {
	
	/**
	 * 用户账户唯一标示id
	 **/
	private String userId;

	/**
	 * 用户账户全名
	 **/
	private String userName;

	/**
	 * 用户账户实际姓名
	 **/
	private String nickName;

	/**
	 * 用户Email
	 */
	private String email;

	/**
	 * 用户登录IP地址
	 */
	private String ip;
	
	private String priorityField=null;
	
	private Integer workflowId = null;
	
	private String themeStyle;
	
	 /**
     * 判断是否是系统管理员
     **/
	private boolean isAdminRole = false;
	
	
	/**
	 * 用户的流程实例id列表
	 */
	private List<String> workflowInstanceIdList =new ArrayList<String>();
	
	/**
	 * Keyed first by an Integer, then by a String to a hidden flag. It starts empty and the getter
	 * returns it live, so callers edit it in place.
	 */
	private HashMap<Integer, HashMap<String, Boolean>> queryRunCaseDataColumnHiddenMap = new HashMap<Integer, HashMap<String,Boolean>>(); 
	
	private Map<String, String> loginTo4AParam ;
	
	

	public String getEmail() {
		return email;
	}

	public String getIp() {
		return ip;
	}

	public Map<String, String> getLoginTo4AParam() {
		return loginTo4AParam;
	}

	public String getPriorityField() {
		return priorityField;
	}
	
	public String getNickName() {
		return nickName;
	}

	public String getThemeStyle() {
		return themeStyle;
	}

	public void setThemeStyle(String themeStyle) {
		this.themeStyle = themeStyle;
	}

	public HashMap<Integer, HashMap<String, Boolean>> getQueryRunCaseDataColumnHiddenMap() {
		return queryRunCaseDataColumnHiddenMap;
	}

	public void setQueryRunCaseDataColumnHiddenMap(
			HashMap<Integer, HashMap<String, Boolean>> queryRunCaseDataColumnHiddenMap) {
		this.queryRunCaseDataColumnHiddenMap = queryRunCaseDataColumnHiddenMap;
	}

	/**
	 * Replaces the list outright. A null argument makes later add and remove calls throw
	 * NullPointerException, and a list that already has repeats keeps them.
	 */
	public void setWorkflowInstanceIdList(List<String> workflowInstanceIdList) {
		this.workflowInstanceIdList = workflowInstanceIdList;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getWorkflowId() {
		return workflowId;
	}

	/**
	 * Stays false until setAdminRole is called.
	 */
	public boolean isAdminRole() {
		return isAdminRole;
	}

	public void setAdminRole(boolean isAdminRole) {
		this.isAdminRole = isAdminRole;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setLoginTo4AParam(Map<String, String> loginTo4AParam) {
		this.loginTo4AParam = loginTo4AParam;
	}
	
	public void setPriorityField(String priorityField) {
		this.priorityField = priorityField;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setUserId(String id) {
		this.userId = id;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	public void setWorkflowId(Integer workflowId) {
		this.workflowId = workflowId;
	}
	
	/**
	 * Finds duplicates with a linear contains scan before appending, so adding "a" twice leaves
	 * one entry; the cost grows with the length of the list.
	 */
	public void addWorkflowInstanceId(String instanceId){
		if(workflowInstanceIdList.contains(instanceId)){
			return;
		}
		workflowInstanceIdList.add(instanceId);
	}
	
	/**
	 * Returns the live list, so changes made through it skip the duplicate check in
	 * addWorkflowInstanceId.
	 */
	public List<String> getWorkflowInstanceIdList(){
		return 	workflowInstanceIdList;
	}
	
	/**
	 * remove(Object) drops only the first equal entry, which is the only one when the list was
	 * filled through addWorkflowInstanceId.
	 */
	public void removeWorkflowInstanceId(String instanceId){
		if(workflowInstanceIdList.contains(instanceId)){
			workflowInstanceIdList.remove(instanceId);
		}
	}
}
