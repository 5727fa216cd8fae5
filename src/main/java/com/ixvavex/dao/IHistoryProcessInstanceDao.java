package com.ixvavex.dao;

import com.ixvavex.model.MyHistoryProcessInstance;

import java.util.List;
import java.util.Map;

/**
 * @description: 流程实例历史表 Dao 层
 */
public interface IHistoryProcessInstanceDao extends CommonDao<MyHistoryProcessInstance> {

    /**
     * 获取流程定义id下所有的流程实例
     * 
     * @param param 查询条件
     * @return 返回流程实例列表
     */
	List<MyHistoryProcessInstance> getValue(Map<String, Object> param);

	/**
	 * 获取流程定义id下所有完成的流程实例
	 * 
	 * @param param 查询条件
	 * @return 返回历史流程实例列表
	 */
	List<MyHistoryProcessInstance> getCompleteInstanse(
			Map<String, Object> param);

	/**
	 * 获取流程定义id下所有完成的流程实例数量
	 * 
	 * @param param 查询条件
	 * @return 返回完成的流程实例数量
	 */
	int getCompleteInstanseCount(Map<String, Object> param);

	/**
	 * 获取流程定义id下所有的流程实例数量
	 * 
	 * @param param 查询条件
	 * @return 返回流程实例数量
	 */
	int getCount(Map<String, Object> param);

	/**
	 * 获取指定用户所有的流程实例
	 * 
	 * @param param 查询条件
	 * @return 返回历史流程实例列表
	 */
	List<MyHistoryProcessInstance> getAllValue(Map<String, Object> param);

	/**
	 * 获取指定用户所有的流程实例数量
	 * 
	 * @param param 查询条件
	 * @return 返回流程实例数量
	 */
	int getAllCount(Map<String, Object> param);

    /**
     *
     * 获取指定用户所有的已发起的流程实例列表
     *
     * @param param 查询条件
     * @return 返回历史流程实例列表
     */
    List<MyHistoryProcessInstance> getAllInstanse(Map<String, Object> param);

	/**
	 * Counts the instances getAllInstanse returns. Pass the same param map as the list call so
	 * page totals match the rows.
	 */
	int getAllInstanseCount(Map<String, Object> param);

}
