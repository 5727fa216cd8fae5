/*
 * Spring MVC controller under /jsflow that connects Activiti process definitions with a browser
 * flow editor. Read handlers load a deployed BPMN resource through RepositoryService, turn it into
 * editor JSON with WebFlowUtil, and hand it to a view as request attributes. Write handlers take
 * editor JSON and either pass it unchanged to IProcessDefinitionService to be stored, or first
 * convert it to Activiti XML and then deploy it. The AJAX-style handlers write a JSON object
 * carrying a boolean "flag" through writeResponse and return null, so no view is rendered.
 * RuntimeService, HistoryService and TaskService are used only to build the instance image view.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.WebFlowUtil;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.service.IProcessDefinitionService;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 流程相关
 */
@Controller
@RequestMapping("/jsflow")
public class WebFlowController extends BaseController {

    @Resource
    private IProcessDefinitionService processDefinitionService;
    @Resource
    protected RepositoryService repositoryService;

    @Resource
    protected RuntimeService runtimeService;

    @Resource
    protected HistoryService historyService;

    @Resource
    protected TaskService taskService;

    /**
     * Opens an existing definition in the editor: the definition id resolves to a deployment id
     * and resource name, that resource's stream is parsed into editor JSON, and the editor view
     * gets the JSON with the ids it needs. If the XML cannot be parsed, a DocumentException is
     * caught, its stack trace printed, and null returned instead of a view name.
     */
    @SuppressWarnings("unused")
    @RequestMapping("/getWebFlowData")
    public String getWebFlowData(HttpServletRequest request,
                          HttpServletResponse response) throws IOException {
    	 
    	String processDefinitionId=request.getParameter("processDefinitionId");

        try {
        	//根据流程定义id获取流程定义
            ProcessDefinition processDefinition = repositoryService
                    .getProcessDefinition(processDefinitionId);
            //获取资源名称
            String resourceName = processDefinition.getResourceName();
            //获取流程定义文件流
            InputStream resourceAsStream = repositoryService
                    .getResourceAsStream(processDefinition.getDeploymentId(),
                            resourceName);
            // The same deployment id that opened the resource stream is also passed to the view.
            String deploymentId=processDefinition.getDeploymentId();
  
            JSONObject flowInfo=null;
			flowInfo = WebFlowUtil.analyzeActivityXMLToWebFlowJson(resourceAsStream);
            System.out.println(flowInfo.toString());
            request.setAttribute("webFlowData", flowInfo.toString());
            request.setAttribute("activitiDefintionId", processDefinition.getId());
            request.setAttribute("flowName", resourceName);
            request.setAttribute("deploymentId", deploymentId);
         	return "/webflow/webflowEdit";
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Shows a diagram of one process instance, with the node it is waiting at marked. The
     * instance's definition id is looked up first among running instances, then in history, and
     * that definition's BPMN is converted just as in getWebFlowData.
     */
    @RequestMapping("/showWebflowImg")
    public String showWebflowImg(HttpServletRequest request, HttpServletResponse response) throws IOException {
    	String processInstanceId=request.getParameter("processInstanceId");
    	try {
    		//获取流程实例
    		ProcessInstance processInstance=runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
    		String processDefinitionId=null;
    		// The runtime query returns null once an instance has ended, so finished instances are
    		// resolved through HistoryService instead.
    		if(processInstance!=null){
    			processDefinitionId=processInstance.getProcessDefinitionId();
    		}else{
    			HistoricProcessInstance historicProcessInstance=historyService.createHistoricProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
    			processDefinitionId=historicProcessInstance.getProcessDefinitionId();
    		}
    		 //根据流程定义id获取流程定义
            ProcessDefinition processDefinition = repositoryService
                    .getProcessDefinition(processDefinitionId);
            //获取资源名称
            String resourceName = processDefinition.getResourceName();
            //获取流程定义文件流
            InputStream resourceAsStream = repositoryService
                    .getResourceAsStream(processDefinition.getDeploymentId(),
                            resourceName);
  
            JSONObject flowInfo=null;
			flowInfo = WebFlowUtil.analyzeActivityXMLToWebFlowJson(resourceAsStream);
			List<Task> tasks = taskService.createTaskQuery()
                    .processInstanceId(processInstanceId).list();
			// A finished instance has no active tasks, so no node is marked and the diagram is
			// shown plain.
			if(tasks!=null&&tasks.size()>0){
				//进行中
				if(!"".equals(tasks.get(0).getTaskDefinitionKey())){
					// "states" holds the editor nodes keyed by activity id, so the task definition
					// key selects the node directly.
					JSONObject state=flowInfo.getJSONObject("states");
					JSONObject task=state.getJSONObject(tasks.get(0).getTaskDefinitionKey());
					task.put("selected", true);
				}
			}
            request.setAttribute("webFlowData", flowInfo.toString());
         	return "/webflow/imgView";
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    	return null;
    }
   
   /**
    * Stores editor data without deploying it: the raw flowdata JSON, flowName, the user from
    * getUserInfo and the optional processDefintionId request parameter all go to the service. Any
    * exception produces flag false; the outcome is written to the response directly.
    */
   @RequestMapping("/saveProcessDefintion")
    public String saveProcessDefintion(String flowdata,String flowName,HttpServletRequest request,
                                HttpServletResponse response) throws IOException {
        JSONObject returnInfo = new JSONObject();
        String processDefintionId=request.getParameter("processDefintionId");
        try {
            UserInfoBean userInfo = getUserInfo(request);
            System.out.println(flowdata);
            processDefinitionService.saveProcessDefinition(flowdata, flowName, userInfo, processDefintionId);
            returnInfo.put("flag", true);
        } catch (Exception e) {
            returnInfo.put("flag", false);
            e.printStackTrace();
        }
        writeResponse(response, returnInfo.toString());
        return null;
    }
   
    /**
     * Converts editor JSON to BPMN XML and deploys it under flowName in one step.
     */
    @RequestMapping("/deployProcessDefintion")
    public String deployProcessDefintion(String flowdata,String flowName,HttpServletRequest request,
                                HttpServletResponse response) throws IOException {
        JSONObject returnInfo = new JSONObject();
        // Parsing happens outside the try block, so malformed flowdata propagates as an exception
        // instead of producing a flag false reply.
        JSONObject obj=JSONObject.fromObject(flowdata);
        String xml=null;
        try {
			xml=WebFlowUtil.analyzeJsonToActivityString(obj).toString();
			processDefinitionService.deployProcessDefinition(xml, flowName);
			returnInfo.put("flag", true);
		} catch (Exception e) {
			returnInfo.put("flag", false);
			// The client only ever gets this fixed message; error details go only to the stack
			// trace.
			returnInfo.put("msg", "系统错误请联系管理员");
			e.printStackTrace();
		}
        writeResponse(response, returnInfo.toString());
        return null;
    }
    
    /**
     * Like deployProcessDefintion, but the service builds the whole reply object, so whatever it
     * puts there reaches the client.
     */
    @RequestMapping("/deployWebFlowProcessDefinitionAndGenerateMenu")
    public String deployWebFlowProcessDefinitionAndGenerateMenu(String flowdata,String flowName,String workflowName,HttpServletRequest request,
                                HttpServletResponse response) throws IOException {
        JSONObject returnInfo = null;
        JSONObject obj=JSONObject.fromObject(flowdata);
        String xml=null;
        try {
			xml=WebFlowUtil.analyzeJsonToActivityString(obj).toString();
			returnInfo=processDefinitionService.deployWebFlowProcessDefinitionAndGenerateMenu(xml, flowName,workflowName);
		} catch (Exception e) {
			// If the service call did not finish, no reply object was assigned, so one is built
			// here to carry the failure.
			if(returnInfo==null){
				returnInfo=new JSONObject();
			}
			returnInfo.put("flag", false);
			returnInfo.put("msg", "系统错误请联系管理员");
			e.printStackTrace();
		}
        writeResponse(response, returnInfo.toString());
        return null;
    }
    
    /**
     * Builds a blank editor document that holds only the name and key properties. For example,
     * workflowName "Leave" and workflowCode "leave" give
     * {"props":{"name":{"value":"Leave"},"key":{"value":"leave"}}} and flowName "leave.bpmn".
     */
    @RequestMapping("/toCreate")
    public String toCreate(HttpServletRequest request, HttpServletResponse response) throws IOException {
    	JSONObject data=new JSONObject();
    	String workflowName=request.getParameter("workflowName");
    	String workflowCode=request.getParameter("workflowCode");
    	JSONObject props=new JSONObject();
    	// isNotEmpty rejects both null and "", so an absent parameter leaves that property out.
    	if(StringUtils.isNotEmpty(workflowName)){
    		JSONObject flag=new JSONObject();
    		flag.put("value", workflowName);
        	props.put("name", flag);
    	}
    	if(StringUtils.isNotEmpty(workflowCode)){
    		JSONObject flag=new JSONObject();
    		flag.put("value", workflowCode);
        	props.put("key", flag);
    	}
    	data.put("props", props);
        request.setAttribute("webFlowData", data.toString());
        // Plain concatenation: when workflowCode is absent, the text "null.bpmn" is used.
        request.setAttribute("flowName", workflowCode+".bpmn");
        return "/webflow/webflowEdit";
    }
     
    //跳转到webflow流程定义列表
    @RequestMapping("/toListDefintion")
    public String toListDefintion(HttpServletRequest request, HttpServletResponse response) throws IOException {
        return "/webflow/defintion-list";
    }
    
    //获取模版列表
    @RequestMapping("/listDefintion")
    public String listDefintion(HttpServletRequest request,
                               HttpServletResponse response) throws IOException {
        // The encoding must be set before getWriter is called, or the writer would not use UTF-8.
        response.setContentType("application/json");
        response.setCharacterEncoding("utf-8");
        // "page" and "rows" are both required; a missing or non-numeric value throws
        // NumberFormatException out of the handler. "rows" is the page size.
        Integer page = Integer.parseInt(request.getParameter("page"));
        Integer pageNumber = Integer.parseInt(request.getParameter("rows"));
        PageInfo<Model> pageInfo = new PageInfo<Model>();
        pageInfo.setPageNo(page);
        pageInfo.setPageSize(pageNumber);
        JSONObject result = processDefinitionService.queryModelList(pageInfo);
        response.getWriter().print(result.toString());
	    return null;
    }
    
    
    //删除
    @RequestMapping("/delDefintion")
    public String delDefintion(HttpServletRequest request,HttpServletResponse response) throws IOException {
    	// Deletes the stored definition named by defintionId and replies with flag true or false.
    	String defintionId=request.getParameter("defintionId");
    	JSONObject returnInfo = new JSONObject();
        try {
            processDefinitionService.deleteWebFlowProcessDefintion(defintionId);
            returnInfo.put("flag", true);
        } catch (Exception e) {
            returnInfo.put("flag", false);
            e.printStackTrace();
        }
        writeResponse(response, returnInfo.toString());
        return null;
    }
    
    //编辑
    @RequestMapping("/editDefintion")
    public String editDefintion(HttpServletRequest request,
                               HttpServletResponse response) throws IOException {
    	// Reopens a stored definition in the editor. The service returns an object holding
    	// "webFlowData" and "flowName".
    	String defintionId=request.getParameter("defintionId");
    	try {
			JSONObject json=processDefinitionService.getDefintionData(defintionId);
			// Here webFlowData is passed as a JSONObject, whereas the other handlers pass a
			// string.
			request.setAttribute("webFlowData", json.getJSONObject("webFlowData"));
	    	request.setAttribute("flowName", json.get("flowName"));
	    	// The id is stored under the same name that saveProcessDefintion reads from the
	    	// request.
	    	request.setAttribute("processDefintionId", defintionId);
	    	return "/webflow/webflowEdit";
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the JSON handlers, failure here is reported as an HTTP 500 status.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
    	return null;
    }
    
    
    //部署
    @RequestMapping("/depolyDefintion")
    public String depolyDefintion(HttpServletRequest request,
                               HttpServletResponse response) throws IOException {
    	// Deploys a definition that was stored earlier, addressed by id, and replies with flag
    	// true or false.
    	String defintionId=request.getParameter("defintionId");
    	JSONObject returnInfo = new JSONObject();
        try {
             processDefinitionService.deployWebFlowProcessDefinition(defintionId);
            returnInfo.put("flag", true);
        } catch (Exception e) {
            returnInfo.put("flag", false);
            e.printStackTrace();
        }
        writeResponse(response, returnInfo.toString());
        return null;
    }
    
    
   
    
}
