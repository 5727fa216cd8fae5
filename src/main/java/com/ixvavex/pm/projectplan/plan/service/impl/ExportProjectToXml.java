/*
 * Builds a project's schedule as a Microsoft Project XML (MSPDI) document and returns it as a
 * dom4j tree or as text. The project's Gantt task tree is loaded over the JDBC connection of a
 * Hibernate session and flattened depth-first into a numbered outline. Each entry becomes an MPXJ
 * task with predecessor links, and the MPXJ project is written to a temporary file under the web
 * root and parsed back with dom4j. For the "progress" type, task codes, code assignments, the
 * document tree and document assignments are then added as extra root elements.
 * createDocByProjectId owns the session and the temporary file and releases both in its finally
 * block.
 */
package com.ixvavex.pm.projectplan.plan.service.impl;

import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectplan.plan.dao.impl.CreateProjectForXml;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import flex.messaging.FlexContext;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIWriter;
import net.sf.mpxj.writer.ProjectWriter;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.hibernate.Session;

public class ExportProjectToXml {
	/**
	 * The session comes from HibernateSessionFactory; createDocByProjectId pairs it with
	 * closeSession.
	 */
	public Session openSession(){
    	Session session = HibernateSessionFactory.getSession();
		return session;
    }
	/**
	 * Either argument may be null, and the connection is closed before the session; an
	 * SQLException on closing the connection is only printed, so the session is still closed.
	 */
	protected void closeSession(Connection conn, Session session) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if (session != null) {
			session.close();
		}
	}
	/**
	 * Always builds the "plan" variant. A null document means the build failed before the written
	 * file was parsed, and that is reported as an IOException instead of an empty string.
	 */
	public String exportXML(String projectId) throws IOException{
		  	String strXml="";
		 	Document doc = createDocByProjectId(projectId,"plan");
		 	if(doc == null){
		 		throw new IOException("Could not build the project XML document for project " + projectId);
		 	}
		     //Document转String,并采用指定编码输出
	       OutputFormat outFmt = OutputFormat.createPrettyPrint();//格式化输出
	       outFmt.setEncoding("UTF-8");
	       outFmt.setIndent("    ");//四个空格缩进
 
	       StringWriter stringWriter = new StringWriter();
	       XMLWriter writer = new XMLWriter(stringWriter,outFmt);
	       writer.write(doc);
	       writer.close();
	       strXml = stringWriter.toString();
		
		return strXml;
	}
	/**
	 * Any xmlType other than "plan" or "progress" leaves pro null, so pro.getuID() throws, the
	 * exception is swallowed and null is returned.
	 */
	public Document createDocByProjectId(String projectId,String xmlType){

		MainServiceImpl mainService = new MainServiceImpl();
		Session session = openSession();
		Connection conn = session.connection();
		TaskDto pro = null;
		Document doc = null;
		File file = null;
		CreateProjectForXml createProjectForXml = new CreateProjectForXml();
		List<PmTaskCodeDto> taskCodeList = new ArrayList<PmTaskCodeDto>();
		List<ProjectDocumentDto> docStructList = new ArrayList<ProjectDocumentDto>();

		try{
			if("plan".equals(xmlType)){
				pro = mainService.getProjectPlanGantt(projectId,conn);
			}else if("progress".equals(xmlType)){
				pro = mainService.getProjectProgressGantt(projectId,conn);
				taskCodeList = createProjectForXml.getTaskCodeList(projectId, conn);
				docStructList = createProjectForXml.getDocstruct(projectId, conn);
			}
			List<TaskDto> plist = new  ArrayList<TaskDto>();
			//获取firstDto
			TaskDto firstDto= new TaskDto();
			firstDto.setuID(pro.getuID());
			firstDto.setName(pro.getName());
			firstDto.setOutlineLevel(0);
			firstDto.setOutlineNumber("0");
			firstDto.setExpectStart(pro.getExpectStart());
			firstDto.setExpectFinish(pro.getExpectFinish());
			firstDto.setPercentComplete(0);
			firstDto.setGanttType("0");
			firstDto.setOriginalDuration(pro.getOriginalDuration());
			plist.add(firstDto);
			// Top-level children are numbered "1", "2" and so on, and each subtree is appended
			// right after its parent by getTasksutil. plist is therefore in pre-order, with every
			// task following its ancestors.
			int i = 1;
			List<TaskDto> children = pro.getChildren();
			for(TaskDto t : children){
				t.setOutlineLevel(1);
				t.setOutlineNumber(i+"");
				plist.add(t);
				i++;
				getTasksutil(t,t.getChildren(),plist);
			}
		
			ProjectWriter writer = new MSPDIWriter();
 
			ProjectFile mpxjProject = new ProjectFile();
			// Both UniqueID and ID count up from 1 in plist order, so the project root is task 1
			// and the third entry of plist is task 3.
			int uid = 1;
	        int j = 0;
			List<Task> addTaskList = new ArrayList<Task>();
			//添加任务
	        for(TaskDto t : plist){
	        	Task task = mpxjProject.addTask();
	        	task.setName(t.getName());
				task.setUniqueID(uid);
				task.setID(uid);
				task.setOutlineLevel(t.getOutlineLevel());
				task.setOutlineNumber(t.getOutlineNumber());
				// Starts are moved to 08:00 and finishes to 17:00 on the same dates, so a start
				// stored at 00:00 becomes 08:00 that day. expectStart, expectFinish and
				// originalDuration must not be null.
				Calendar c = Calendar.getInstance(); 
				c.setTime(t.getExpectStart());
				c.set(Calendar.HOUR_OF_DAY, 8);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				task.setStart(c.getTime());
				Calendar c2 = Calendar.getInstance(); 
				c2.setTime(t.getExpectFinish());
				c2.set(Calendar.HOUR_OF_DAY, 17);
				c2.set(Calendar.MINUTE, 0);
				c2.set(Calendar.SECOND, 0);
				task.setFinish(c2.getTime());
				
				task.setDuration(net.sf.mpxj.Duration.getInstance(t.getOriginalDuration().doubleValue(), net.sf.mpxj.TimeUnit.DAYS));
				// Notes carry the source uID so that predecessor links can be matched below. The
				// root's notes are empty, so a link can never resolve to the project entry.
				if(j == 0){
					task.setNotes("");
				}else{
					task.setNotes(t.getuID());
				}
				// WBS is used as a flag: "1" for gantt type "0" (summary) and "0" otherwise. Its
				// value is read back when the parsed XML is adjusted.
				if("0".equals(t.getGanttType())){
					task.setWBS("1");
				}else{
					task.setWBS("0");
				}
				if("2".equals(t.getGanttType())){
					task.setMilestone(true);
				}else{
					task.setMilestone(false);
				}
				
				addTaskList.add(task);
	        	uid++;
	        	j++;
			}
	        //添加关联
	        for(Task temp : addTaskList){
	        	for(TaskDto t : plist){
	        		if(temp.getNotes().equals(t.getuID())){
	        			if(t.getPredecessorLinks() != null){
	        				//有先决条件关联即先决条件放入temp task对象
	        				for(LinkDto l : t.getPredecessorLinks()){
		        				for(Task ta : addTaskList){
		        					if(l.getPreTaksId().equals(ta.getNotes())){
		        						RelationType re = RelationType.getInstance(l.getPreTaskType());
		        						net.sf.mpxj.Duration lagTime = net.sf.mpxj.Duration.getInstance(l.getLinkLag(), net.sf.mpxj.TimeUnit.DAYS);
		        						temp.addPredecessor(ta,re,lagTime);
		        					}
		        				}
	        				}
	        			}
	        		}
	        	}
	        }
	        // A UUID-based file name keeps concurrent exports apart, and the projectXML directory
	        // is created the first time it is needed.
	        String tempFileName = UUUid.getUUID()+".xml";
	        String dir = FlexContext.getHttpRequest().getRealPath("/")+"/projectXML";
	        String path = FlexContext.getHttpRequest().getRealPath("/")+"/projectXML/project_"+tempFileName;
	         file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
	         file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			writer.write(mpxjProject, file);
	       // The file is parsed back so that dom4j can edit it and add elements outside the MPXJ
	       // model; the file itself is deleted in finally.
	       SAXReader saxReader = new SAXReader();
	       doc = saxReader.read(file);
	       Element rootElt = doc.getRootElement();
	       Element tasks = rootElt.element("Tasks"); 
	       // Non-summary tasks (WBS "0") that have no PredecessorLink get Manual set to 1, which
	       // relies on the written Task containing a Manual element.
	       Iterator task = tasks.elementIterator("Task") ; 
	       while (task.hasNext()) { 
	           Element taskInfo = (Element) task.next(); 
	           if(taskInfo.element("PredecessorLink") == null){
	        	   if(taskInfo.element("WBS") != null){
	        		   if(taskInfo.elementTextTrim("WBS").equals("0")){
	        			   taskInfo.element("Manual").setText("1");
	        		   }
	        	   }
	           }
	       }
	       //添加关于进度视图的数据
	       if("progress".equals(xmlType)){
			   //TaskCode数据
			   Element TaskCodesElement = rootElt.addElement("TaskCodes");
			   for(PmTaskCodeDto pdto:taskCodeList){
				   Element TaskCodeElement = TaskCodesElement.addElement("TaskCode");//添加内容
				   Element ALMResourceIdElement = TaskCodeElement.addElement("TaskCodeId");
				   ALMResourceIdElement.setText(pdto.getId());
				   Element tNameElement = TaskCodeElement.addElement("Name");
				   tNameElement.setText(pdto.getCode());
				   Element tDescripetionElement = TaskCodeElement.addElement("Descripetion");
				   tDescripetionElement.setText(pdto.getDescription());
			   }
			   //assignment数据
			   Element TaskCodeAssignmentsElements = rootElt.addElement("TaskCodeAssignments");
			   // Assignment ids come from each TaskDto's own code list, not from the MPXJ
			   // UniqueIDs assigned above.
			   for(TaskDto t:plist){
				   if(t.getTaskCodeList()!=null){
					   List<TaskCodeDto> taskCodeDtoList = t.getTaskCodeList();
					   for( TaskCodeDto pdto:taskCodeDtoList){
						   Element TaskCodeAssignmentElement = TaskCodeAssignmentsElements.addElement("TaskCodeAssignment");//添加内容
						   Element TaskUIDElement = TaskCodeAssignmentElement.addElement("TaskUID");
						   TaskUIDElement.setText(pdto.getTaskId());
						   Element TaskCodeUIDElement = TaskCodeAssignmentElement.addElement("TaskCodeUID");
						   TaskCodeUIDElement.setText(pdto.getTaskCodeId());
					   }
				   } 
			   }
			   //文档树
			   Element DocStructsElement = rootElt.addElement("DocStructs");
			   for(ProjectDocumentDto pDto:docStructList){
				   Element DocStructElement = DocStructsElement.addElement("DocStruct");//添加内容
				   Element DocStructIdElement = DocStructElement.addElement("ID");
				   // Concatenating with "" turns the numeric ids into text.
				   DocStructIdElement.setText(pDto.getId()+"");
				   Element DocStructNodeNameElement = DocStructElement.addElement("NodeName");
				   DocStructNodeNameElement.setText(pDto.getNodeName());
				   Element DocStructParentIdElement = DocStructElement.addElement("ParentId");
				   DocStructParentIdElement.setText(pDto.getParentId()+"");
				   
			   }
			   //文档和任务间的关系
			   Element DocAssignmentsElements = rootElt.addElement("DocAssignments");
			   for(TaskDto t:plist){
				   if(t.getTaskDocs()!=null){
					   List<AssignDocDto> taskCodeDtoList = t.getTaskDocs();
					   for( AssignDocDto pdto:taskCodeDtoList){
						   Element DocAssignmentElement = DocAssignmentsElements.addElement("DocAssignment");//添加内容
						   Element DocIDElement = DocAssignmentElement.addElement("DocID");
						   DocIDElement.setText(pdto.getStructure_id());
						   Element TaskIdElement = DocAssignmentElement.addElement("TaskId");
						   TaskIdElement.setText(pdto.getTask_id());
					   }
				   } 
			   }
			}

			
		}catch (Exception e) {
			// Every exception is printed and swallowed. The caller gets null if the failure
			// happened before parsing, and otherwise a document that may be only partly filled.
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
			// The temporary file is removed even when the build fails after creating it.
			if(file != null && file.exists()){
				file.delete();
			}
		}
		return doc;
	}
	/**
	 * Numbers each child as its parent's number plus "." plus its 1-based position and at the
	 * parent's level plus one, so the children of "2" become "2.1" and "2.2" at level 2. A null
	 * child list ends the recursion.
	 */
	private void getTasksutil(TaskDto pTemp,List<TaskDto> childrenTasks,List<TaskDto> plist){
		if(childrenTasks != null){
			int i = 1;
			for(TaskDto t : childrenTasks){
				t.setOutlineNumber(pTemp.getOutlineNumber() + "." + i);
				t.setOutlineLevel(pTemp.getOutlineLevel() + 1);
				i++;
				plist.add(t);
				getTasksutil(t,t.getChildren(),plist);
			}
		}
		
	}
}
