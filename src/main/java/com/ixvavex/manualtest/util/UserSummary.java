/*
 * Holds the logged-in user's state for the current project, such as project identity, user
 * identity, role level, workflow, permissions and language, plus account fields. Per-project
 * snapshots can be kept in projectUserInfo: copy captures the project-scoped fields, addUserInfo
 * stores a snapshot under a project id, and getUserInfoByProjectId loads one back into this object
 * when switching projects. avaliable and isProjectInfoExist report what that map holds.
 */
package com.ixvavex.manualtest.util;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSummary {
	//当前项目id
	private Integer projectID;
	//当前项目的编码
	private String proCode;
	//当前项目名称
	private String projectName;
	//当前用户id
	private Integer userID;
	//userOrAdmin
	private String userORadmin;
	//当前用户名称
	private String userName;
	//是否有管理user的权限
	private boolean Permissions;
	//当前user的可操作范围可以对应role里面的activitystatus表
	private UserDataCondition uction;
	// 登录用户在当前project中的role角色
	private int accessLevel;
	private int workflowId;
	//上次login时间
	private Timestamp lastAccessTime;
	
	private boolean isVersionFree;
	// 用户选择的语言环境
	private String lang;
	
	//经理 (VMS 使用）
	private Integer manager = 0;
	
	//sysUser sysflag
	private String sysFlag;
	
	// 各项目对应的用户信息
	Map<Integer, UserSummary> projectUserInfo = null; 
	
	/**
	 * Held by reference: the setter stores the caller's list and the getter returns it, and
	 * neither copy nor a project switch carries it over.
	 */
	private List<String> rightSet;
	
	private String password;

	private String loginname;
	
	
	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public List<String> getRightSet() {
		return rightSet;
	}

	public void setRightSet(List<String> rightSet) {
		this.rightSet = rightSet;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public java.sql.Timestamp getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(java.sql.Timestamp lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public int getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(int workflowId) {
		this.workflowId = workflowId;
	}
	public UserDataCondition getUction() {
		return uction;
	}

	public void setUction(UserDataCondition uction) {
		this.uction = uction;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public String getUserORadmin() {
		return userORadmin;
	}

	public void setUserORadmin(String userORadmin) {
		this.userORadmin = userORadmin;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public boolean isPermissions() {
		return Permissions;
	}

	public void setPermissions(boolean permissions) {
		Permissions = permissions;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

		
	/**
	 * True only when accessLevel is exactly 7; every other level, including the default 0, is not
	 * admin.
	 */
	public boolean isAdminRole(){
		if(accessLevel == 7) return true;
		else return false;
	}
	public void setAccessLevel(int accessLevel){
		this.accessLevel = accessLevel;
	}
	public int getAccessLevel(){
		return accessLevel;
	}

	public boolean isVersionFree() {
		return isVersionFree;
	}

	public void setVersionFree(boolean isVersionFree) {
		this.isVersionFree = isVersionFree;
	}
	
	
	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	/**
	 * Creates the map on first use and keeps the first snapshot per project; a later call with the
	 * same id is ignored, so replacing one needs removeProjectUserInfo first.
	 */
	public void addUserInfo(Integer projectId, UserSummary userInfo){
		if(projectUserInfo == null)
			projectUserInfo = new HashMap<Integer, UserSummary>();
		if(!projectUserInfo.containsKey(projectId))
			projectUserInfo.put(projectId, userInfo);
	}
	
	/**
	 * Absent ids and a not-yet-created map leave everything unchanged.
	 */
	public void removeProjectUserInfo(Integer _projectId) {
		if(projectUserInfo != null && projectUserInfo.containsKey(_projectId))
			projectUserInfo.remove(_projectId);
	}
	
	/**
	 * Does nothing when projectId equals the current project. Otherwise the map must hold an entry
	 * for it and both ids must be non-null, or a NullPointerException follows. It overwrites the
	 * same twelve fields that copy captures; manager, sysFlag, the version flag, rights, password,
	 * login name and the map itself keep their current values.
	 */
	public void getUserInfoByProjectId(Integer projectId){
		if(this.projectID.intValue() != projectId.intValue()){
			UserSummary tmpUser = projectUserInfo.get(projectId);
			this.projectID = tmpUser.getProjectID();
			this.proCode = tmpUser.getProCode();
			this.projectName = tmpUser.getProjectName();
			this.userID = tmpUser.getUserID();
			this.userORadmin = tmpUser.getUserORadmin();
			this.userName = tmpUser.getUserName();
			this.Permissions = tmpUser.isPermissions();
			this.uction = tmpUser.getUction();
			this.accessLevel = tmpUser.getAccessLevel();
			this.workflowId = tmpUser.getWorkflowId();
			this.lastAccessTime = tmpUser.getLastAccessTime();
			this.lang = tmpUser.getLang();
		}
	}
	
	/**
	 * 复制当前summary
	 * @return
	 */
	public UserSummary copy(){
		// The snapshot gets no projectUserInfo, so its avaliable() is false, and it shares the
		// same UserDataCondition and Timestamp objects as this one.
		UserSummary tmpUser = new UserSummary();
		tmpUser.setProjectID(this.projectID);
		tmpUser.setProCode(this.proCode);
		tmpUser.setProjectName(this.projectName);
		tmpUser.setUserID(this.userID);
		tmpUser.setUserORadmin(this.userORadmin);
		tmpUser.setUserName(this.userName);
		tmpUser.setPermissions(this.Permissions);
		tmpUser.setUction(this.uction);
		tmpUser.setAccessLevel(this.accessLevel);
		tmpUser.setWorkflowId(this.workflowId);
		tmpUser.setLastAccessTime(this.lastAccessTime);
		tmpUser.setLang(this.lang);
		return tmpUser;
	}
	
	/**
	 * 判断UserSummary是否可用（已有项目的用户信息）
	 * @return
	 */
	public boolean avaliable() {
		// True once at least one project snapshot has been added.
		if(projectUserInfo != null && projectUserInfo.size() > 0){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 判断是否存在项目的用户信息
	 * @param projectId
	 * @return
	 */
	public boolean isProjectInfoExist(Integer projectId) {
		if(projectUserInfo != null && projectUserInfo.containsKey(projectId)){
			return true;
		}else {
			return false;
		}
	}

	public Integer getManager() {
		return manager;
	}

	public void setManager(Integer manager) {
		this.manager = manager;
	}
	
	public String getSysFlag() {
		return sysFlag;
	}

	public void setSysFlag(String sysFlag) {
		this.sysFlag = sysFlag;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
