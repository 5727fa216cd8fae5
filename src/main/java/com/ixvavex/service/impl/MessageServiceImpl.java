/*
 * Records a user's comment on a workflow process instance and fans out notification messages for
 * it. sendMessageAuto turns @mentions into links and reads the Menu_Id_Level process variable. It
 * saves the Comment, then builds messages for mentioned users (type 1), the reply target (type 0)
 * and past task assignees not already covered (type 2). Each message starts unread only when the
 * recipient's setting enables messages, and all messages are inserted in one batch. register binds
 * a DWR script session to a user id once.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.util.UUIDUtil;
import com.ixvavex.dao.CommentDao;
import com.ixvavex.dao.IUserSettingDao;
import com.ixvavex.dao.MessageDao;
import com.ixvavex.model.Comment;
import com.ixvavex.model.Message;
import com.ixvavex.model.UserSetting;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.util.AtUserUtil;
import com.ixvavex.util.DwrScriptSessionManagerUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.ServletException;

import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.apache.commons.collections.CollectionUtils;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContextFactory;
import org.springframework.stereotype.Service;

@Service
public class MessageServiceImpl {

	@Resource
	private CommentDao commentDao;
	
	@Resource
	private MessageDao essageDao;
	
	@Resource
	protected HistoryService historyService;
	
	@Resource
	protected UserService userService;
	
	@Resource
	protected IUserSettingDao userSettingDao;
	
	@Resource
	protected ProcessEngine processEngine;
	@Resource
	protected RepositoryService repositoryService;
	@Resource
	protected RuntimeService runtimeService;
	@Resource
	protected TaskService taskService;
	@Resource
	protected ManagementService managementService;
	@Resource
	protected FormService formService;
	@Resource
	protected IdentityService identityService;
	
	public List<User> getAllUser(){
		// Loads the full user list on every call; sendMessageAuto uses it to resolve mentions.
		return userService.listAllUsers();
	}
	
	/**
	 * The first user id bound to a script session sticks, because later calls return early. A
	 * ServletException from init is printed and not rethrown.
	 */
	public void register(String userId) {
        ScriptSession scriptSessin=WebContextFactory.get().getScriptSession();
        if(scriptSessin.getAttribute("loginUserId")!=null){
        	return ;
        }
        scriptSessin.setAttribute("loginUserId", userId);
        DwrScriptSessionManagerUtil dwrScriptSessionManagerUtil=new DwrScriptSessionManagerUtil();
        try {
			dwrScriptSessionManagerUtil.init();
		} catch (ServletException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 评论并发发送消息
	 * @param userid
	 * @param userName
	 * @param message
	 * @param flowId
	 * @param replayTo
	 */
	public void sendMessageAuto(String userid, String userName , String message, String flowId, String replayTo){
		// Handed to AtUserUtil and read afterwards as the set of mentioned user ids.
		Set<String> atUsers = new HashSet<String>();
		String autoMessage =message;
		//将@转换成超连接
		autoMessage = AtUserUtil.generateRefererLinks(message, atUsers, getAllUser()) ;
		//获取菜单层级
		String level="";
		// singleResult fails if the instance has more than one variable with this name. When the
		// variable is absent, the level stays "".
		HistoricVariableInstance hiVarInstLevel=historyService.createHistoricVariableInstanceQuery().processInstanceId(flowId)
				                                  .variableName("Menu_Id_Level").singleResult();
		if(hiVarInstLevel!=null){
			level= String.valueOf(hiVarInstLevel.getValue());
		}
		//生成评论记录:Comment
		Comment comment = new Comment();
		comment.setId(UUIDUtil.uuid());
		comment.setCreateTime(new Date());
		comment.setCreateUserId(userid);//评论人
		comment.setCreateUserName(userName);
		comment.setContent(autoMessage);//评论内容
		comment.setFlowId(flowId);//流程id
		// A null, empty or whitespace-only replayTo counts as no reply, here and in the checks
		// below.
		if (replayTo != null && !"".equalsIgnoreCase(replayTo.trim())) {
			comment.setReplayToUserId(replayTo);//被回复人
			comment.setReplayToUser("");
		}
		comment.setMenuLevel(level);
		commentDao.addSingleEntity(comment);//保存评论
		
		// May hold the same id more than once, for example a mentioned user who is also an
		// assignee. It is used only to look up user settings.
		List<String> ids = new ArrayList<String>();
		//查出@的人
		if(CollectionUtils.isNotEmpty(atUsers)){
			ids.addAll(atUsers);
		}
		//增加回复人的id
		 if(replayTo != null  && !"".equalsIgnoreCase(replayTo.trim()) )
		 {
			 // Trimmed for the settings lookup, while the comment and message store replayTo as
			 // passed.
			 ids.add(replayTo.trim());
		 }
		 
		 //查询流程的经过人
		 List<HistoricTaskInstance> hisTasks  = historyService.createHistoricTaskInstanceQuery().processInstanceId(flowId).list();
		 Set<String> invokeIds = new HashSet<String>();
		 if(CollectionUtils.isNotEmpty(hisTasks))
		 {
			 for(HistoricTaskInstance t :hisTasks)
			 {
				 if(t.getAssignee() != null)
				 {
					 invokeIds.add(t.getAssignee());
				 }
			 }
			 ids.addAll(invokeIds);
		 }
		 
		 // Nobody to notify, but the comment has already been saved by this point.
		 if(CollectionUtils.isEmpty(ids))
		 {
			 return ;
		 }
		 
		 List<UserSetting> usList = userSettingDao.BatchFindEntity(ids);;
		 List<Message> msgs = new ArrayList<Message>();
		 Message msg = null;
		 //消息跟评论关联
		 if(CollectionUtils.isNotEmpty(atUsers))
		 {
			 for(String str :atUsers)
			 {
				 msg = new Message();
				 msg.setCreateDate(new Date());
				 msg.setId(UUIDUtil.uuid());
				 msg.setReferCommentId(comment.getId());
				 msg.setUserid(str);
				 msg.setType(1);
				 msg.setFlowId(flowId);
				 //根据用户的设置初始消息为已读 状态
				 if(isEnableMessage(usList,str)){
					 msg.setFlag(0); //未读
				 }else{
					 msg.setFlag(1); //已读
				 }
				 msg.setMenuLevel(level);
				 msgs.add(msg);
			 }
		 }
		 
		 // A reply target who was also mentioned receives both a type 1 and a type 0 message.
		 if(replayTo != null && !"".equalsIgnoreCase(replayTo.trim()) )
		 {
			 msg = new Message();
			 msg.setCreateDate(new Date());
			 msg.setId(UUIDUtil.uuid());
			 msg.setReferCommentId(comment.getId());
			 msg.setUserid(replayTo);	
			 msg.setType(0);
			 msg.setFlowId(flowId);
			 if(isEnableMessage(usList,replayTo))
			 {
				 msg.setFlag(0); //未读
			 }else
			 {
				 msg.setFlag(1); //已读
			 }
			 msg.setMenuLevel(level);
			 msgs.add(msg);
		 }
		 
		 //消息跟评论流程关联
		 if(CollectionUtils.isNotEmpty(invokeIds))
		 {
			 for(String invokeId :invokeIds)
			 {
				 // Assignees already notified as mentioned users or as the reply target are
				 // skipped; the reply match ignores case. equalsIgnoreCase(null) is false, so with
				 // no reply target only mentioned users are skipped.
				 if( !atUsers.contains(invokeId) && !invokeId.equalsIgnoreCase(replayTo))
				 {
					 msg = new Message();
					 msg.setCreateDate(new Date());
					 msg.setFlag(0); //未读
					 msg.setId(UUIDUtil.uuid());
					 msg.setReferCommentId(comment.getId());
					 msg.setUserid(invokeId);	
					 msg.setType(2);
					 msg.setFlowId(flowId);
					 // Overrides the unread flag set above, so the recipient's setting decides
					 // here too.
					 if(isEnableMessage(usList,invokeId)){
						 msg.setFlag(0); //未读
					 }else{
						 msg.setFlag(1); //已读
					 }
					 msg.setMenuLevel(level);
					 msgs.add(msg);
				 }
			 }
		 }
		 
		 // Messages are saved only when at least one was built.
		 if(msgs.size() > 0 )
			 essageDao.batchAddEntity(msgs);
	}
	
	/**
	 * Finds the first setting whose id matches uId ignoring case and returns true only when its
	 * messageFlag equals 1. A user with no setting, or an empty list, gets false, so that message
	 * is stored as already read.
	 */
	private boolean isEnableMessage(List<UserSetting> list,String uId){
		if(CollectionUtils.isNotEmpty(list)){
			for(UserSetting sets : list){
				if(uId.equalsIgnoreCase(sets.getId())){
					if(sets.getMessageFlag().equals(1))
						return true;
					else
						return false;
				}
			}
			return false;
		}else{
			return false;
		}
	}
}
