package com.ixvavex.ws;

/**
 * 流程服务（Web Service），提供给外系统进行流程启动和待办任务查询等操作
 *
 */
public interface FlowServiceWS {

	/** 用户（id）的待办任务数 */
	String queryMyToDealCount(String userId);

	/** 按流程 key 启动流程，paras 为流程参数 XML，返回结果 XML */
	String startFlowByKey(String processKey, String userId, String optType, String no, String projectId, String paras);

	/** 获取我的待办任务数目（用户名），JSON */
	String getMyTasksCountInAC(String userName);

	/** 获取我的待办任务列表（用户名），JSON */
	String getMyTasksInAC(String userName);
}
