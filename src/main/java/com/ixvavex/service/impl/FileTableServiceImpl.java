/*
 * Stores attachment files under the "00001" folder of the upload root and records each one as a
 * FileTable row through fileTableDao. A multipart upload also copies workflow context into the row
 * from the inherited history, repository and task engine services; a raw stream upload leaves
 * those fields blank. Deletion, zip download and a paged listing look rows up again by id, and the
 * listing decides per row whether the user may view the file. It does this first through
 * TmProcessConfig viewer roles (getFileQuity) and then through the process instances the user took
 * part in. All paths on disk are the upload root joined to the stored relative path.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.common.util.FileUtil;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IFileTableDao;
import com.ixvavex.dao.ITmProcessConfigDao;
import com.ixvavex.model.FileTable;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IFileTableService;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.task.Task;
import org.apache.commons.collections.CollectionUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <b>描述：</b>附件信息处理Service实现类
 * @ClassName FileTableServiceImpl
 */
@Service
public class FileTableServiceImpl extends AbstractBaseService implements IFileTableService {

	public static final Logger log =LoggerFactory.getLogger(FileTableServiceImpl.class);

	@Resource
	private IFileTableDao fileTableDao;
	@Resource
	private UserService userService;
	@Resource
	private ITmProcessConfigDao configDao;
	
    /**
     * <b>描述：</b>文件查询列表
     * @return
     */
    @Override
    public List<FileTable> findFileList() {
		List<FileTable> fileTables = fileTableDao.findFileList();
		return fileTables;
	}
	
	/**
     * <b>描述：</b>根据 processInstanceId 查询file 表的 id 返回附件的id 
     * @return
     */
    @Override
	public List<FileTable> queryFileByprocInstId(String procInstId) {
		List<FileTable> fileTables = fileTableDao.queryFileByProcInstId(procInstId);
		return fileTables;		
	}
	
	/**
	 * <b>描述：</b>处理附件上传
	 * @param mFile	文件流
	 * @param processInstanceId 流程实例id
	 * @param taskId 任务id
	 * 
	 * @exception ServiceException
	 */	
	@Override
	public FileTable uplodateFile(String usId , MultipartFile mFile ,String processInstanceId,String taskId, String remark)throws ServiceException {
		
		if (mFile != null && !mFile.isEmpty()) {
			
			// Both engine lookups run before the try block, so a failure here is not wrapped in
			// ServiceException.
			HistoricProcessInstance proInst = historyService.createHistoricProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
			ProcessDefinition proDef = repositoryService.getProcessDefinition(proInst.getProcessDefinitionId());
			
			Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
			String oriFileName = mFile.getOriginalFilename();
			//把路径和文件名放在一起，按照相对路径保存
			String fileName = "00001/"+System.currentTimeMillis()+"--"+oriFileName.replace(" ",  "");
			String tmpFilePath = FileUtil.getUploadFilePath();
			File uploadDir = new File(tmpFilePath + "00001");
			StringBuilder fileDirBuilder = new StringBuilder();
			fileDirBuilder.append(tmpFilePath);
			fileDirBuilder.append(fileName);
			tmpFilePath = fileDirBuilder.toString();
			File file = new File(tmpFilePath);
			try {
				// A name containing "../" can canonicalize outside the 00001 folder; such a name
				// is rejected before anything is written.
				if (!isInsideDirectory(file, uploadDir)) {
					throw new IOException("Invalid file name: " + oriFileName);
				}
				//当文件的上层路径不存在，或者上层路径是文件而不是目录时，创建目录
				File parentFile = file.getParentFile();
				if (!parentFile.exists() || parentFile.isFile()) {
					parentFile.mkdirs();
				}
				//保存文件
				mFile.transferTo(file);
				
				//更新数据库
				FileTable filetable = new FileTable();
				filetable.setName(oriFileName);
				filetable.setPath(fileName);
				filetable.setUsId(usId);
				filetable.setIssubmit("0");
				filetable.setTaskId(taskId);
				filetable.setTaskKey(task.getTaskDefinitionKey());
				filetable.setTaskName(task.getName());
				filetable.setProcinstId(processInstanceId);
				filetable.setProcName(proDef.getName());
				// Engine process definition ids have the form key:version:id, so this keeps only
				// the key. getFileSelectList later queries by that key.
				filetable.setProcdefid(task.getProcessDefinitionId().split(":")[0]);
				//增加项目ID，菜单层级
				HistoricVariableInstance proId = historyService.createHistoricVariableInstanceQuery()
										.processInstanceId(task.getProcessInstanceId())
										.variableName("SYS_PROJECTID")
										.singleResult();
				String prjectID = "";
				// The project id is left empty when the variable is missing or holds null. The
				// three lookups below check only that the variable exists, so a null value becomes
				// the text "null".
				if(proId != null && proId.getValue() != null){
					prjectID = String.valueOf(proId.getValue());
				}
				filetable.setProjectId(prjectID);
				
				String menuLevel = "";
				HistoricVariableInstance hiVarInstLevel = historyService.createHistoricVariableInstanceQuery()
														.processInstanceId(task.getProcessInstanceId())
														.variableName("Menu_Id_Level")
														.singleResult();
				if(hiVarInstLevel != null){
					menuLevel = String.valueOf(hiVarInstLevel.getValue());
				}
				filetable.setMenuLevel(menuLevel);
				
				//增加部门ID
				String departId = "";
				HistoricVariableInstance hiVarInstDepart = historyService.createHistoricVariableInstanceQuery()
														.processInstanceId(task.getProcessInstanceId())
														.variableName("DepartmentId")
														.singleResult();
				if(hiVarInstDepart != null){
					departId = String.valueOf(hiVarInstDepart.getValue());
				}
				filetable.setDepartId(departId);
				
				//增加部门相应的层级ID
				String depLevel = "";
				HistoricVariableInstance hiVarInstDepLevel = historyService.createHistoricVariableInstanceQuery()
														.processInstanceId(task.getProcessInstanceId())
														.variableName("depat_level")
														.singleResult();
				if(hiVarInstDepLevel != null){
					depLevel = String.valueOf(hiVarInstDepLevel.getValue());
				}
				filetable.setDepLevel(depLevel);
				
				// If adding the row fails, the catch wraps the error, but the file already written
				// to disk stays in place.
				fileTableDao.add(filetable);
				return filetable;
			} catch (Exception e) {
				log.error(file.getPath(), e);
				throw new ServiceException(e);
			}				
		}
		// A null or empty upload writes nothing and returns null.
		return null;
	}	

	/**
	 * <b>描述：</b>接收流文件
	 * 
	 * @param inputStream 数据流
	 */
	@Override
	public FileTable uplodateFile(DataInputStream  inputStream){
		
		DataOutputStream fileOut = null;
		FileTable filetable = null;
		String savePath = null;
		try {
			//文件上传到服务器
			String path = "00001/"+System.currentTimeMillis()+"--";
			String tmpFilePath = FileUtil.getUploadFilePath();
			StringBuilder fileDirBuilder = new StringBuilder();
			fileDirBuilder.append(tmpFilePath);			
			File parent = new File(fileDirBuilder.toString()+"00001");
			if (!parent.exists()) {
				parent.mkdirs();
			}
			// 文件保存目录
			savePath = fileDirBuilder.append(path).toString();
			int bufferSize = 8192;
			byte[] buf = new byte[bufferSize];
			int passedlen = 0;
			long len = 0;
			// Spaces are removed from the received name before it is used in both the disk path
			// and the stored path.
			String fileName = inputStream.readUTF().replace(" ",  "");
			savePath += fileName;			
			path += fileName;
			if (!isInsideDirectory(new File(savePath), parent)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			fileOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(savePath)));
			len = inputStream.readLong();

			log.info("文件的长度为:" + len +"\n");
			log.info("开始接收文件!" + "\n");

			// Stops when the announced length has been received; a stream that ends early fails.
			while (passedlen < len) {
				int read = 0;
				if (inputStream != null) {
					read = inputStream.read(buf);
				}
				passedlen += read;
				if (read == -1) {
					throw new IOException("文件未接收完整");
				}
				// Progress is passedlen * 100 / len, using long math; for example, 4096 bytes of
				// 8192 logs 50. When len is 0 the loop never runs, so there is no division by
				// zero.
				log.info("文件接收了======" + (passedlen * 100L / len) + "%\n");
				fileOut.write(buf, 0, read);
			}
			log.info("接收完成，文件存为" + savePath + "\n");			
			filetable = new FileTable();
			filetable.setName(fileName);
			filetable.setPath(path);
			filetable.setIssubmit("0");
			filetable.setUsId("");
			filetable.setProcinstId("");
			filetable.setProcdefid("");
			filetable.setProcName("");
			filetable.setTaskId("");
			filetable.setTaskKey("");
			filetable.setTaskName("");
			filetable.setCreateDate(new Date());
			fileTableDao.add(filetable);
		} catch (Exception e) {
			System.out.println("接收消息错误" + "\n");
			log.error("",e);
			// The partial file is removed only once the output stream was opened. Failures before
			// that point left no file to clean up, and every failure is rethrown as a
			// RuntimeException.
			if (fileOut != null) {
				new File(savePath).delete();
			}
			throw new RuntimeException(e);
		}finally{
			log.info("=======finally=============");
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				log.error("",e);
			}
		}
		return filetable;
	}
	
	// 获得文件对象
	@Override
	public FileTable queryFileById(String Id) {
		FileTable fileTable = fileTableDao.queryById(Id);
		return fileTable;
	}
	
	/**
     * <b>描述：</b>删除文件
     * @param deleteFile Json
     * @throws ServiceException
     */	
	@Override
	public void deleteFileInfos(String deleteFile) throws ServiceException{
		// The input is a JSON array of objects that each carry "id".
		JSONArray deleteFileArr = JSONArray.fromObject(deleteFile);
		if(deleteFileArr != null && deleteFileArr.size()>0){
			List<String> deleteIdList = new ArrayList<String>(deleteFileArr.size());
			//删除文件路径
			List<FileTable> fileNameList = new ArrayList<FileTable>(deleteFileArr.size());
			for(int i=0; i<deleteFileArr.size(); i++){
				JSONObject json = deleteFileArr.getJSONObject(i);
				deleteIdList.add(json.getString("id"));
				// Ids whose row is not found are still passed to the delete call; they simply
				// contribute no disk path.
				FileTable f = fileTableDao.queryById(json.getString("id"));
				if (f != null && f.getPath() != null) {
					fileNameList.add(f);
				}
			}
			// Database rows are deleted before the disk files. A path that is missing on disk or
			// resolves outside the upload root is skipped without error. The input must be a JSON
			// array of objects that each have "id"; the disk path is taken from the stored row.
			fileTableDao.deleteFileByIdList(deleteIdList);
			//删除磁盘上的文件
			String tmpFilePath = null;
			String filePath = FileUtil.getUploadFilePath();
			File baseDir = new File(filePath.concat(File.separator));
			for(FileTable f : fileNameList){
				tmpFilePath = filePath.concat(File.separator).concat(f.getPath());
				File deleteF = new File(tmpFilePath);
				if(deleteF.exists() && isInsideDirectory(deleteF, baseDir)){
					deleteF.delete();
				}
			}
		}
	}
	
	/**
	 * 描述：将文件打包成zip文件
	 * @param deleteIds
	 * @return
	 */
	@Override
	public JSONObject generateFileToZip(String deleteIds){
    	// Takes a JSON array of file ids and returns flag plus fileName and isDelete. One found
    	// row yields the stored file's own path with isDelete false. Two or more yield a newly
    	// built zip under the upload root with isDelete true. No rows, an empty array or any
    	// exception yields flag false.
    	JSONObject returnJson = new JSONObject();
        ZipOutputStream out = null;
        try {
        	List<String> outFileList = new ArrayList<String>();//需要经过压缩的文件
        	JSONArray jsonArr = JSONArray.fromObject(deleteIds);
        	if(jsonArr == null || jsonArr.size() == 0){  //如果没有选择文档   返回一个错误
        		returnJson.put("flag", false);
        		returnJson.put("message", "没有选择下载文档");
        		 return returnJson;
        	}
        	List<String> idsList = new ArrayList<String>(jsonArr.size());
        	for(int i=0; i<jsonArr.size(); i++){
        		idsList.add(jsonArr.getString(i));
        	}
        	List<FileTable> fileList = fileTableDao.getFileListByIds(idsList);
        	
        	//只选择一个文档的情况
        	if(fileList.size() == 1){
        		FileTable finfo = fileList.get(0);
        		// The single-file branch does not check that the file exists on disk before
        		// returning its path.
        		String fileName = FileUtil.getUploadFilePath() + finfo.getPath();
        		returnJson.put("fileName", fileName);
        		returnJson.put("isDelete", false);
        		returnJson.put("flag", true);      		
        	}else if(fileList.size() > 1){  //选择一个以上文档的情况        		
        		String filePath = FileUtil.getUploadFilePath();
        		for(int i=0;i<fileList.size();i++){
        			outFileList.add(fileList.get(i).getPath());
        		}        		
        		int BUFFER = 2048;
        		byte[] data = new byte[BUFFER];
        		// The zip is written straight into the upload root, named from FileUtil.getTime().
        		String zipFile = filePath + FileUtil.getTime() +".zip";
        		out = new ZipOutputStream(new FileOutputStream(zipFile));
        		// Entry names are encoded as GBK through the org.apache.tools.zip stream, which
        		// lets non-ASCII names be set this way.
        		out.setEncoding("gbk");
        		FileInputStream fileInputStream = null;
        		int count = 0;
        		int index = 1;
        		for (String fileName : outFileList) {
        			File outFile = new File(filePath.concat(fileName));
        			if(outFile.exists()){
        				// The entry name is "[n]" plus the stored name after its "<millis>--"
        				// prefix. The index prefix keeps entries distinct when
        				// two uploads share a name. Files missing on disk are skipped without
        				// using an index.
        				out.putNextEntry(new ZipEntry("["+index+++"]"+fileName.substring(fileName.indexOf("--")+2)));
        				fileInputStream = new FileInputStream(outFile);
        				try {
        					while ((count = fileInputStream.read(data, 0, BUFFER)) != -1) {
        						out.write(data, 0, count);
        					}
        				} finally {
        					fileInputStream.close();
        				}
        			}
        		}
        		
        		returnJson.put("fileName", zipFile);
        		returnJson.put("flag", true);
        		returnJson.put("isDelete", true);        		
        	}else {
        		returnJson.put("flag", false);
        	}
        } catch (Exception ex) {
            ex.printStackTrace();
            returnJson.put("flag", false);
        }
        finally{
        	if(out != null){
        		try {
        			out.close();        		
        		} catch (IOException e) {
        			e.printStackTrace();
        		}  
        	}
        }
        return returnJson;
	}
	
	
	/**
     * <b>描述：</b>根据文件名称，上传人，附件名称查询条件，分页显示附件列表
     * @param pageInfo 分页信息
     * @param map 查询条件
     * @return JSONObject
     */
    @Override
    public JSONObject getFileSelectList(PageInfo<FileTable> pageInfo,Map<String, Object> map ,String userId, String projectId){
		// For each row, the view flag starts from the process-config roles. Only when that denies
		// and a userId is given does it fall back to the history query below.
		List<FileTable> fileList = fileTableDao.getFileSelectList(pageInfo.getStart(), pageInfo.getPageSize(), map);
		JSONObject jsonObject = null; 
		JSONArray jsonArray = new JSONArray();
		int total = 0;
		if(fileList.size() > 0){
			for (FileTable fileTable : fileList) {
				//查询流程业务表是否有公共可见者
				TmProcessConfig config = new TmProcessConfig();
				config.setProcessdefineid(fileTable.getProcdefid());
				List<TmProcessConfig> configlist = configDao.queryProcessConfigList(config);
				boolean icCanView = getFileQuity(configlist, userId, projectId);
				//判断当前用户是否有权限查看流程业务
				if(userId != null && !"".equals(userId) && !icCanView){
					// Lists historic instances of this row's process definition key in which the
					// user was involved. The file is viewable when its own instance id is among
					// them.
					List<HistoricProcessInstance> list = historyService.createHistoricProcessInstanceQuery().processDefinitionKey(fileTable.getProcdefid()).involvedUser(userId).list();
					if(CollectionUtils.isNotEmpty(list)){
						List<String> processInstanceId = new ArrayList<String>();
						for(HistoricProcessInstance historicProcessInstance : list){
							processInstanceId.add(historicProcessInstance.getId());
						}
						//过滤流程ID
						HashSet<String> set = new HashSet<String>(processInstanceId);
						processInstanceId.clear();
						processInstanceId.addAll(set);
						//过滤之后保存
						if(processInstanceId.size() > 0){
							//可以看该文件;
							icCanView = processInstanceId.contains(fileTable.getProcinstId());
						}
					}
				}
				jsonObject = new JSONObject();
				jsonObject.put("id", fileTable.getId());
				jsonObject.put("name",fileTable.getName());
				// Each row calls the user service for the uploader's real name, so a page makes
				// one user lookup per file.
				jsonObject.put("usName", userService.queryUserById(fileTable.getUsId()).getRealName());
				jsonObject.put("procName", fileTable.getProcName());
				jsonObject.put("taskName", fileTable.getTaskName());
				jsonObject.put("createDate", StringUtil.getFormatDate(fileTable.getCreateDate()));
				jsonObject.put("download", fileTable.getId());
				jsonObject.put("menuLevel", fileTable.getMenuLevel() != null ? fileTable.getMenuLevel() : "");
				//是否可以查看附件
				jsonObject.put("icCanView", icCanView);
				jsonArray.add(jsonObject);
			}
			// The total is queried only when the page has rows; an empty page reports total 0.
			total = fileTableDao.getFileSelectListCount(map);
		}
		JSONObject json = new JSONObject();
		json.put("total", total);
		json.put("rows", jsonArray);
		return json;
    }
    
    /**
     * 判断用户是否有权限查看文件
     * @param configlist
     * @param userId
     * @return
     */
    public boolean getFileQuity(List<TmProcessConfig> configlist, String userId, String projectId){
    	// Only the first config is used. Its viewer field is a comma-separated list of role ids,
    	// and the user must be among the users holding those roles. If the config also lists
    	// priority project ids and a projectId is given, access further requires projectId to be
    	// in that list. Example: viewer "r1,r2", priority "p1,p3", projectId "p2" gives false even
    	// for a user in role r1. Without priority ids, or with an empty projectId, role membership
    	// alone grants true.
    	boolean icCanView = false;
		if(configlist != null && configlist.size() > 0){
			TmProcessConfig processConfig = configlist.get(0);//根据ID查询为唯一一个值
			if(processConfig.getViewer() != null && processConfig.getViewer().length() > 0){
				String viewIds[] = processConfig.getViewer().split(",");
				List<String> rolist = new ArrayList<String>();
				rolist.addAll(Arrays.asList(viewIds));
				List<User> userTables = userService.listUsersByRoleId(rolist);
				if(userTables.size() > 0){
					for(User table : userTables){
						if(table.getId().equals(userId)){
							//是否有项目优先权
							if(processConfig.getPriorityProjectId() != null && processConfig.getPriorityProjectId().length() > 0 && projectId != null && !"".equalsIgnoreCase(projectId)){
								String prorityIds [] = processConfig.getPriorityProjectId().split(",");
								//判断当前项目是否有权限查看
								boolean isPriority = false;
								for (String proId : prorityIds) {
									if(proId.equals(projectId)){
										isPriority = true;
										break;
									}
								}
								icCanView = isPriority;
							}else{
								//有权限
								icCanView = true;
							}
							break;
						}
					}
				}
			}
		}
		return icCanView;
    }

	@Override
	public void updateFileTable(FileTable fileTable) {
		fileTableDao.updateFileTable(fileTable);
	}

	/**
	 * Compares canonical paths, so "..", "." and links are resolved first. The separator is
	 * appended so that a sibling such as "00001x" does not pass as inside "00001". The directory
	 * itself is not counted as inside, and an IOException while resolving yields false.
	 */
	private static boolean isInsideDirectory(File file, File dir) {
		try {
			String dirPath = dir.getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}
	
}
