package com.ixvavex.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.controller.dto.MyAssigneeHistoryDto;
import com.ixvavex.controller.dto.MyTaskDto;
import com.ixvavex.model.UserInfoBean;

import java.io.InputStream;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.task.Task;

public interface IProcessBusinessService {

	/**
	 * 启动流程实例并运行到下一节点
	 * @param proc_key
	 * @param projectId
	 * @param userId
	 * @param jsonData
	 * @return 包含流程实例id
	 */
	public Map<String, String> startAndRunProcessBusiness(
			String proc_key, String projectId, String userId,
			String jsonData);

	/**
	 * 获取流程下一操作人节点
	 * @param processInstanceId
	 * @param taskId
	 * @return 下一节点操作人id
	 */
	public Map<String,String> initTask(String processInstanceId,String taskId);

	/**
	 * 提交用户任务
	 * @param request
	 * @param currentNodeId 当前用户的任务id
	 * @param nextJSONStr
	 * @return 
	 */
	public Task completeTask(HttpServletRequest request, String currentNodeId,String nextJSONStr)throws ServiceException;

	/**
	 * 获取流程节点图片
	 * @param processInstanceId
	 * @return
	 */
	public InputStream queryProcessImage(String processInstanceId);

	/**
	 * 获取我的任务项
	 * @param userId
	 * @param pageInfo 分页查询对象
	 * @param sortField 排序字段
	 * @param sortOrder 排序方式(正序，逆序)
	 * @return
	 */
	public JSONObject getOwnerTasks(String userId, String processName,
			String assignee, String projectName, Integer status,
			Date startTime, Date endTime,PageInfo<MyTaskDto> pageInfo,String sortField,String sortOrder,String currentUserId);
	
	public PageInfo<MyAssigneeHistoryDto> getAssigneeHistory(String userId, String processName,
			String assignee, String projectName, Integer status,
			Date startTime, Date endTime,String currentUserId,PageInfo<MyAssigneeHistoryDto> pageInfo);

	/**
	 * 退回到上一节点
	 * @param user
	 * @param taskId
	 */
	void returnTask(UserInfoBean user, String taskId,String comment,String processDefinitionId);

	/**
	 * 启动的流程
	 * @param operator
	 * @return
	 */
	PageInfo<MyAssigneeHistoryDto> getStartHistory(String operator,String bizType,
			String projectId, String comment, Date startTime, Date endTime,String currentUserId,PageInfo<MyAssigneeHistoryDto> pageInfo);

	/**
	 * 删除流程
	 * @param processInstance
	 */
	void deleteProcessInstance(String processInstance);
	
	public String queryProjectIdByTaskId(String taskId);

	public boolean isTaskUnSubmit(String taskId,String isUnSubmit);

	JSONArray getActivitiJIE(String processInstanceId);

	public String getErrorMsg();

	PageInfo<MyAssigneeHistoryDto> getAllProcessHistory(String operator, String bizType, String projectId,
			String comment, Integer status, Date startTime, Date endTime, String currentUserId, PageInfo<MyAssigneeHistoryDto> pageInfo) throws ServiceException;
	
	JSONObject getStandApplyReport(String userName,String processBusinessKey,String proc_Key);
}
