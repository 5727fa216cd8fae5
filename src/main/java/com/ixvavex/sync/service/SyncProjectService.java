package com.ixvavex.sync.service;

/**
 * 外部系统（TC）项目同步接口（Web Service）。返回 JSON 文本：
 * syncProjectList → {"projectList":[{id,parentId,projectCode,projectName,user:[...]}...]}，
 * syncProject → {"project":{id,parentId,projectCode,projectName,user:[...]}}
 */
public interface SyncProjectService {

	String syncProjectList();

	String syncProject(String sourceId);
}
