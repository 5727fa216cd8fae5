package com.ixvavex.dao;

import org.apache.ibatis.annotations.Param;

/**
 * @description 扩展表单数据 Dao 层
 */
public interface IExtendFormDao {

    /**
     * 保存流程实例 ID 和扩展表单值
     * 
     * @param processInstanceId 流程实例 ID
     * @param val 扩展表单值
     */
	void save(@Param("processInstanceId") String processInstanceId,
			@Param("val") String val);

	/**
	 * 更新流程实例 ID 对应的扩展表单值
	 * 
	 * @param processInstanceId 流程实例 ID
	 * @param val 扩展表单值
	 */
	void update(@Param("processInstanceId") String processInstanceId,
			@Param("val") String val);

	/**
	 * 获取流程实例 ID 对应的扩展表单值
	 * 
	 * @param processInstanceId 流程实例 ID
	 * @return 返回扩展表单值
	 */
	String getValue(@Param("processInstanceId") String processInstanceId);

	/**
	 * 删除流程实例 ID 对应的扩展表单值
	 * 
	 * @param processInstanceId 流程实例ID
	 */
	void deleteExtendForm(@Param("processInstanceId") String processInstanceId);

}
