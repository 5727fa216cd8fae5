/*
 * Declares Activiti model operations: create by name and key, paged listing as JSON, deploy,
 * delete, and converting a process definition back to a model id. Each method declares Exception.
 */
package com.ixvavex.service;

import com.ixvavex.common.PageInfo;

import net.sf.json.JSONObject;

import org.activiti.engine.repository.Model;

public interface IModelerService {

	String createModel(String name, String key) throws Exception;
	
	JSONObject queryModelList(PageInfo<Model> pageInfo) throws Exception;
	
	void deployModel(String modelId) throws Exception;
	
	void deleteModel(String modelId) throws Exception;
	
	String convertToModel(String processDefinitionId) throws Exception;

}
