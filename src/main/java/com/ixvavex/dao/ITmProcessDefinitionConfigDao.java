package com.ixvavex.dao;

import com.ixvavex.model.TmProcessConfig;

import java.util.List;
import java.util.Map;

/**
 * @description 流程表单配置
 */
public interface ITmProcessDefinitionConfigDao extends CommonDao<TmProcessConfig> {

	/**
	 * 查询流程配置列表
	 *
	 * @param processConfig 流程配置
	 * @return 返回流程配置列表
	 */
	public List<TmProcessConfig> queryProcessConfigList(
			TmProcessConfig processConfig);
	/**
	 * 根据参数查询流程配置
	 *
	 * @param processConfig 流程配置
	 * @return 返回流程配置
	 */
	public TmProcessConfig queryProcessConfigListById(
			TmProcessConfig processConfig);

	/**
	 * 根据标识修改流程角色
	 */
	public void setFlowRoleByID(Map<String, Object> map);

	/***
	 * 新增流程配置
	 *
	 * @param processConfig 流程配置
	 */
	public void addConfig(TmProcessConfig processConfig);

	/**
	 * 修改流程配置
	 *
	 * @param processConfig 流程配置
	 */
	public void updateConfig(TmProcessConfig processConfig);

	/**
	 * 删除流程配置
	 * 
	 * @param processConfig 流程配置
	 */
	public void deleteConfig(TmProcessConfig processConfig);

}
