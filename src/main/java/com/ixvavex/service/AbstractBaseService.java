/*
 * Abstract base that gives subclasses the Activiti ProcessEngine and seven of its services as
 * protected fields, each filled by @Resource injection.
 */
package com.ixvavex.service;

import javax.annotation.Resource;

import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;

/**
 * Service 基类：注入流程引擎及其各服务
 */
public abstract class AbstractBaseService {

	/**
	 * Injection only reaches instances the container creates; one made with new keeps all eight
	 * fields null.
	 */
	@Resource
	protected ProcessEngine processEngine;
	@Resource
	protected RepositoryService repositoryService;
	@Resource
	protected RuntimeService runtimeService;
	@Resource
	protected TaskService taskService;
	@Resource
	protected HistoryService historyService;
	@Resource
	protected FormService formService;
	@Resource
	protected IdentityService identityService;
	@Resource
	protected ManagementService managementService;
}
