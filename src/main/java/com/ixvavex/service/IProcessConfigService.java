/*
 * Declares process configuration: finding the next step's user for a process key, activity and
 * user, and listing and editing TmProcessConfig entries. It also maps the user tasks of a process
 * and reads initial roles. Add, update and delete answer with JSON objects.
 */
package com.ixvavex.service;

import com.ixvavex.controller.dto.NextUserDto;
import com.ixvavex.model.TmProcessConfig;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public interface IProcessConfigService {

	public NextUserDto getNextStepUser(String proc_key,String activitiKey,String userName,
			String projectName);

	public List<TmProcessConfig> queryProcessConfigList(TmProcessConfig processConfig);

	public Map<String, String> queryActivitiUserTask(String proc_key);

	/**
	 * Being void, it can hand results back only by changing the passed map or other state.
	 */
	public void setFlowRoleID(Map<String, Object> queryParam);

	public JSONObject getInitRole(String processDefinitionId);

	public JSONObject addConfig(TmProcessConfig processConfig);

	public JSONObject updateConfig(TmProcessConfig processConfig);

	public JSONObject deleteConfig(TmProcessConfig processConfig);

	public List<TmProcessConfig> queryProcessDefinitionConfigList(TmProcessConfig processConfig);

	public JSONObject addOrUpdateConfigDefinition(TmProcessConfig processConfig);

	public JSONObject getInitRole2(String processDefinitionId);
}
