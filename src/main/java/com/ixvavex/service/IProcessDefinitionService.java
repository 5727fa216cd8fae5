/*
 * Declares process definition management on Activiti: deploying from an uploaded file, from a
 * model id with a process key, or from a web flow module name, and deleting deployments and
 * definitions. It also covers paged listings as JSON, saving a model as a definition for a user,
 * and deploying while generating a matching menu.
 */
package com.ixvavex.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.UserInfoBean;

import net.sf.json.JSONObject;

import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public interface IProcessDefinitionService {
	
	/**
	 * Overloaded with the modelId and processKey form below, and the argument types decide which
	 * one runs.
	 */
	void deployProcessDefinition(CommonsMultipartFile formFile) throws Exception;
	
	void deleteDeployment(String deploymentId, boolean isCascade) throws Exception;
	
	JSONObject findlist(PageInfo<ProcessDefinition> pageInfo,String name);

	void deployProcessDefinition(String modelId, String processKey) throws Exception;
	
	void saveProcessDefinition(String modelId, String name, UserInfoBean user, String description) throws Exception;

	JSONObject queryModelList(PageInfo<Model> pageInfo);

	void deleteWebFlowProcessDefintion(String processDefinitionId) throws Exception;

	JSONObject getDefintionData(String processId) throws Exception;

	void deployWebFlowProcessDefinition(String moduleName) throws Exception;
	
	/**
	 * 根据流程key名，生成对应的菜单
	 * @Title: deployWebFlowProcessDefinitionAndGenerateMenu
	 * @param resourceType 资源类型
	 * @param businessKey 业务id
	 * @param processKey 流程key
	 * @throws Exception
	 * @return: JSONObject
	 */
	public JSONObject deployWebFlowProcessDefinitionAndGenerateMenu(String resourceType,String businessKey,String processKey)throws Exception;
}
