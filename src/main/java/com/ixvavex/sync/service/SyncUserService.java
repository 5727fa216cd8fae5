package com.ixvavex.sync.service;

/**
 * 外部系统用户同步接口（Web Service）。返回 JSON 文本：
 * syncUserList → {"userlist":[{id,userName,realName,password,email}...]}，
 * syncUser → {"user":{id,userName,realName,password,email}}
 */
public interface SyncUserService {

	String syncUserList();

	String syncUser(String userId);
}
