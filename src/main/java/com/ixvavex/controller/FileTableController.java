/*
 * Spring MVC controller under filetable that handles workflow attachments: listing a process
 * instance's files with per-file flags, multipart upload, single and batch download, deletion and
 * a filtered paged document search. Listing and upload both turn FileTable records into JSON with
 * the uploader's real name from UserService, a formatted date, a display name and a download URL.
 * Batch download takes two requests that share the HTTP session: saveLoadFileInfo stores the
 * decoded detail under "detail", and downloadMul reads and removes it before passing it to
 * generateFileToZip, so the save must come first in the same session. Activiti's HistoryService
 * supplies the task history used to compute each file's flag.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.FileUtil;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.model.FileTable;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.IFileTableService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.activiti.engine.HistoryService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
@RequestMapping("filetable")
public class FileTableController extends BaseController{
	
	public static final  Logger log = LoggerFactory.getLogger(FileTableController.class);
	
	@Resource
	protected UserService userService; //引入用户Service
	
	@Resource
	protected IFileTableService  fileTableService; 
	/**
	 * Activiti history access used only by getFileAttachments to look up historic tasks.
	 */
	@Resource
	protected HistoryService historyService;
	
	/**
	 * 查询当前流程表单对应附件信息
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@ResponseBody 
	@RequestMapping("/fileinfo")
	public List<JSONObject> queryFileInfo(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The current user id comes from BaseController.getUserInfo and is compared with each
		// file's uploader when the flags are computed.
		String userId=super.getUserInfo(request).getUserId();
		String processInstanceId= request.getParameter("processInstanceId");
		String taskId=request.getParameter("taskId");
		String contextPath=request.getContextPath();
		List<FileTable> filetableList=fileTableService.queryFileByprocInstId(processInstanceId);
		return getFileAttachments(contextPath,filetableList,taskId,userId);
	}
	/**
	 * Builds one JSON object per record; a "flag" key is set only when taskId is present and not
	 * the string "undefined", and otherwise the key is absent.
	 */
	private List<JSONObject> getFileAttachments(String contextPath ,List<FileTable> fileInfoList,String taskId,String userId) throws UnsupportedEncodingException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		HistoricTaskInstance task=null;
		HistoricTaskInstance nowTask=null;
		for (FileTable info : fileInfoList) {
			JSONObject tmp = new JSONObject();
			tmp.put("id", info.getId());
			// queryUserById must return a user for every uploader id, otherwise getRealName throws
			// NullPointerException.
			tmp.put("userName",userService.queryUserById(info.getUsId()).getRealName());
			tmp.put("createDateStr", StringUtil.getFormatDate(info.getCreateDate()));
			tmp.put("isSubmitString", info.getIssubmit());
			tmp.put("taskkey", info.getTaskKey());
			String fileName="";
			// 判断是否存在"--"
			if(info.getName().indexOf("--")!=-1){
				fileName=info.getName().split("--")[1];
			}else{
				fileName=info.getName();
			}
			tmp.put("name",fileName);
			tmp.put("taskId", info.getTaskId());
			if(taskId!=null&&!"undefined".equalsIgnoreCase(taskId)){
				// singleResult returns null when no historic task matches, which drives the flag
				// checks below.
				task=historyService.createHistoricTaskInstanceQuery().taskId(info.getTaskId()).singleResult();
				nowTask=historyService.createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
				// flag is "0" when the current task has the file's task key and the file's
				// uploader is the current user, when the current task key is "usertask1", or when
				// the file belongs to the requested task. Otherwise it is "0" only if the file's
				// own task has a history record, and "1" if it has none.
				if(nowTask!=null&&nowTask.getTaskDefinitionKey().equalsIgnoreCase(info.getTaskKey())&&userId!=null&&userId.equalsIgnoreCase(info.getUsId())){
					tmp.put("flag", "0");
				}else if(nowTask!=null&&"usertask1".equalsIgnoreCase(nowTask.getTaskDefinitionKey())){
					tmp.put("flag", "0");
				}else if(info.getTaskId()!=null&&info.getTaskId().equals(taskId)){
						tmp.put("flag", "0");
				}else{
					if(task!=null){
						tmp.put("flag", "0");
					}else{
						tmp.put("flag", "1");
					}
				}
			}
			// This URL is relative, without the context path, unlike the one built in uploadFile.
			String url = "filetable/downloadFile.do?id="+info.getId();
			tmp.put("url",url);
			tmp.put("path", info.getPath());
			result.add(tmp);
		}
		
		return result;
	}
	
	/**
	 * 上传文件
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/uploadFile")
	public void uploadFile(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The encoding is set before any parameter is read so form fields decode as UTF-8.
		request.setCharacterEncoding("UTF-8");
		String contextPath=request.getContextPath();
		List<FileTable> fileInfoList =new ArrayList<FileTable>();
		try{
			// A non-multipart request fails this cast with ClassCastException, which is logged and
			// rethrown below.
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
			
			// The check returns JSON with a boolean "flag"; when it is false, that JSON is written
			// as text/html and no file is stored.
			JSONObject jsonObject = FileUtil.checkUploadFile(multipartRequest);
			boolean flag=jsonObject.getBoolean("flag");
			if(flag==false){
				response.setCharacterEncoding("UTF-8");
		        response.setContentType("text/html");
		        response.getWriter().print(jsonObject.toString());
				return ;
			}
			System.out.println("------------flag:"+flag);
			Iterator<String> fileNames = multipartRequest.getFileNames();
			MultipartFile mFile=null;
			String processInstanceId=request.getParameter("processInstanceId");
			String taskId=request.getParameter("taskId");
			String remark=request.getParameter("remark");
			String fileType=request.getParameter("fileType");
			String usId=super.getUserInfo(request).getUserId().toString();
			int i = 0;
			// Every uploaded file field is stored with the same process instance, task and remark;
			// fileType is only logged.
			while (fileNames.hasNext()) {
				i+=1;
				mFile = multipartRequest.getFile(fileNames.next());
				System.out.println(mFile.getContentType());
				System.out.println(mFile.getSize());
				fileInfoList.add(fileTableService.uplodateFile(usId,mFile, processInstanceId,taskId,remark));
			}
			log.info(i+" ===================== "+fileType);
		}catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (FileTable info : fileInfoList) {
			// Records for which the service returned null are left out of the reply.
			if(info==null){
				continue;
			}
			JSONObject tmp = new JSONObject();
			tmp.put("id", info.getId());
			tmp.put("userName",userService.queryUserById(info.getUsId()).getRealName());
			tmp.put("createDateStr", StringUtil.getFormatDate(info.getCreateDate()));
			tmp.put("isSubmitString", info.getIssubmit());
			String fileName="";
			// 判断是否存在"--"
			if(info.getName().indexOf("--")!=-1){
				fileName=info.getName().split("--")[1];
			}else{
				fileName=info.getName();
			}
			tmp.put("name",fileName);
			tmp.put("taskId", info.getTaskId());
			tmp.put("taskkey", info.getTaskKey());
			String path=info.getPath();
			// The URL here is prefixed with the context path, unlike in getFileAttachments.
			String url = contextPath+"/filetable/downloadFile.do?id="+info.getId();
			tmp.put("url",url);
			tmp.put("path",path);
			result.add(tmp);
		}
		response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html");
        // Every "<" in the serialized list is replaced with "&lt;" before it is written as
        // text/html.
        response.getWriter().print(result.toString().replaceAll("<", "&lt;"));
	}
	
	@RequestMapping("/downloadFile")
	public void download(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id=request.getParameter("id");
		FileTable filetable=fileTableService.queryFileById(id);
		String fileName=filetable != null ? filetable.getName() : null;
        if (filetable != null) {
            // The record's stored path is appended directly to the upload root from
            // FileUtil.getUploadFilePath().
            File downFile = new File(FileUtil.getUploadFilePath() + filetable.getPath());
            log.info("path:--------------" + downFile.getPath());
            if (downFile.exists()) {
                // The download name is the stored name passed through
                // StringUtil.getFileNameFormateTime.
                FileUtil.downLoad(downFile.getPath(), response, StringUtil.getFileNameFormateTime(fileName));
            } else {
            	// A missing file on disk and an unknown id both get the same plain "file does not
            	// exist" message.
            	writeResponse(response,"文件不存在！");
            }
        } else {
        	writeResponse(response,"文件不存在！");
        }
	}
	
	/**
	 * 保存需要批量下载的文件信息
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("saveLoadFileInfo")
	public void saveTmpDownLoadFileInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String detail=request.getParameter("detail");
		// The one-argument URLDecoder.decode uses the platform default encoding and throws
		// NullPointerException when detail is absent.
		detail=URLDecoder.decode(detail);
		// getSession(false) returns null when no session exists, so this endpoint needs an
		// existing session or setAttribute throws.
		HttpSession session  = request.getSession(false);
		session.setAttribute("detail", detail);
		JSONObject returnJson = new JSONObject();
		returnJson.put("flag", true);
		writeResponse(response, returnJson.toString());
		
	}
	
	@RequestMapping("downloadMul")
	public void downloadMul(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The detail is read and then removed, so each saved selection serves a single downloadMul
		// call; a repeat call passes null to the service.
		String detail=(String) request.getSession(false).getAttribute("detail");
		request.getSession(false).removeAttribute("detail");
		// The returned JSON carries "flag", the zip path under "fileName", and "isDelete".
		JSONObject returnObj=fileTableService.generateFileToZip(detail);
		
		if(returnObj.getBoolean("flag")){
			File downFile = new File(returnObj.getString("fileName"));
            if (downFile.exists()) {
                FileUtil.downLoad(downFile.getPath(), response, StringUtil.getFileNameFormateTime(downFile.getName()));
                // The zip is deleted after streaming only when the service marked it with
                // isDelete.
                if(returnObj.getBoolean("isDelete")){
                	downFile.delete();
                }
            } else {
            	writeResponse(response, "文件下载失败！");
            }
		}else{
			writeResponse(response, "文件下载失败！");
		}
	}
	
	/**
	 * 删除文件信息
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/deleteFile")
	public String deleteFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
		JSONObject returnJson=new JSONObject();
		String fileIds=request.getParameter("fileIds");
		try{
			// fileIds is passed as the raw parameter string; any exception becomes flag false and
			// is not logged.
			fileTableService.deleteFileInfos(fileIds);
			returnJson.put("flag",true);
		}catch(Exception ex){
			returnJson.put("flag",false);
		}
		writeResponse(response, returnJson.toString());
		// The JSON is already written to the response, so null is returned.
		return null;
	}
	
	/**
	 * 按条件分页查询文档
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/queryDocumentSelect")
	public String queryDocumentSelect(HttpServletRequest request,HttpServletResponse response) throws Exception{
		Map<String ,Object> map=new HashMap<String,Object>();
		String processKey=request.getParameter("processKey");
		// Blank filter values are turned into null here and below.
		processKey = !StringUtil.isNotBlank(processKey) ? null: processKey;
		
		String selectModel = getSelectModel(request);
		String level=request.getParameter("level");
		// selectModel "0" or "1" replaces the level parameter with a fixed pattern ending in "%";
		// otherwise the request's level is used.
		if(selectModel!=null && selectModel.equals("0"))level="0.01%";
		else if(selectModel!=null && selectModel.equals("1"))level="0.02%";
		level = !StringUtil.isNotBlank(level) ? null: level;
		
		String depLevel=request.getParameter("depLevel");
		// depLevel gets a trailing "%" for a prefix match, e.g. "02" becomes "02%".
		depLevel = !StringUtil.isNotBlank(depLevel) ? null: depLevel+"%";
		
		String userId=super.getUserInfo(request).getUserId().toString();
		String projectId=request.getParameter("projectId");
		projectId = !StringUtil.isNotBlank(projectId) ? null: projectId;
	    String documentName=request.getParameter("documentName");
	    // documentName is wrapped in "%" for a substring match, e.g. "plan" becomes "%plan%".
	    documentName=!StringUtil.isNotBlank(documentName) ? null: "%"+documentName+"%";
	    String startTimeStr1=request.getParameter("startTime1");
	    String startTimeStr2=request.getParameter("startTime2");
	    
	    // The start bound gets " 00:00:00" and the end bound " 23:59:59", so both chosen days are
	    // fully included.
	    Date startTime1=StringUtil.isNotBlank(startTimeStr1) ? StringUtil.getFormatDate(startTimeStr1+" 00:00:00"): null;
	    Date startTime2=StringUtil.isNotBlank(startTimeStr2) ? StringUtil.getFormatDate(startTimeStr2+" 23:59:59"): null;
		// page and rows are required; a missing or non-numeric value throws NumberFormatException.
		Integer page=Integer.parseInt(request.getParameter("page"));
		Integer pageNumber=Integer.parseInt(request.getParameter("rows"));
		PageInfo<FileTable> pageInfo=new PageInfo<FileTable>();
		pageInfo.setPageNo(page);
		pageInfo.setPageSize(pageNumber);
		
		if(projectId!=null){
			// projectId goes into the map as a one-element list, and is also passed to the service
			// on its own.
			map.put("projectId", Arrays.asList(projectId));
		}
		map.put("name", documentName);
		map.put("startTime1", startTime1);
		map.put("startTime2", startTime2);
		map.put("level", level);
		map.put("depLevel", depLevel);
		JSONObject json=new JSONObject();
		json = fileTableService.getFileSelectList(pageInfo,map,userId,projectId);
		
		response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // The service's JSON is written directly as application/json, and the null return leaves
        // that body as the reply.
        response.getWriter().print(json);
        return null;
	}
}
