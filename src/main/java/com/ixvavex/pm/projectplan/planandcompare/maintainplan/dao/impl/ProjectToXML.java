/*
 * Takes a snapshot of one project's plan, writes it to a serialized file on the server and records
 * that file in project_goal. saveProject drives the work: getProjectByProjectId builds a root
 * TaskDto from the pm_eps row and adds a per-day count of active tasks, the task tree and the
 * milestones; that object is written with Java serialization, and then a row pointing at the file
 * is inserted and committed. The readers use a Connection passed in by the caller and leave
 * closing it to that caller. getProjectDocumentByProjectId is the exception: it opens and closes
 * its own Hibernate session.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.dao.impl;

import com.ixvavex.frame.util.Constant;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.personspace.util.MonthReportDateUtil;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectplan.plan.dto.PmTaskStepDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;

import flex.messaging.FlexContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.hibernate.Session;

public class ProjectToXML {
	/**
	 * Project ID of the logged-in user, captured once in the constructor; saveProject writes it as
	 * original_projectId.
	 */
	String project_Id;
	
	public ProjectToXML() {
		super();
		// The login session must already hold a project ID when this object is created, since
		// toString is called on it directly.
		project_Id = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
	}

	/**
	 * 得到链接
	 * @return
	 */
	public Session openSession(){
		
		// Each call takes a session from HibernateSessionFactory; the caller must release it
		// through closeSession.
		return HibernateSessionFactory.getSession();
	}
	/**
	 * 关闭连接
	 * @param conn
	 * @param session
	 */
	protected void closeSession(Connection conn,Session session){
		// Either argument may be null and is then skipped. A failure while closing the connection
		// is only printed, so the session is still closed after it.
		if(conn != null){
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		if(session!=null){
			session.close();
		}
	}
	
	/**
	 * 插入保存计划子
	 */
	@SuppressWarnings("deprecation")
	public int saveProject(PlanDto projectGoalDto,String desProjectId,Connection conn){
		SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String  sql = "insert into project_goal(id,title,title_rand,url,original_projectId,update_date) values(?,?,?,?,?,?) ";
		
		PreparedStatement pre = null;
		int bak = 0;
	    // The file name is the first 13 characters of a fresh UUID plus ".txt". The same value is
	    // used for the file on disk and for the title_rand and url columns.
	    projectGoalDto.setTitleRand(UUUid.getUUID().substring(0, 13)+".txt");
	    //==========对象流处理
	    TaskDto project = getProjectByProjectId(desProjectId, conn);//通过projectID获取项目中所有信息
	    
	    //存放文件的路径
	    File f = new File(FlexContext.getHttpRequest().getRealPath("/")+"/projectGoal"+File.separator+projectGoalDto.getOriginalProjectId());
	    // The plan folder is <web root>/projectGoal/<original project id>. If that id resolves
	    // outside projectGoal (for example through ".."), the method returns 0 and writes neither
	    // a file nor a row.
	    if(!isInsideFolder(new File(FlexContext.getHttpRequest().getRealPath("/")+"/projectGoal"), f)){
	    	return bak;
	    }
	    // mkdirs creates projectGoal and the project folder together. Its result is not checked,
	    // so a failure shows up as a FileNotFoundException when the stream opens.
	    if(!f.exists()){//父目录不存在，先建父目录
	    	f.mkdirs();
	    }
		String filePath = FlexContext.getHttpRequest().getRealPath("/")+"/projectGoal"+File.separator+projectGoalDto.getOriginalProjectId()+File.separator;
		//以title_rand作为文件名保存到服务器
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setRepository(new File(filePath+projectGoalDto.getTitleRand()));
	    factory.setSizeThreshold(1024000);  //缓冲区大小
	    
		try {
			// The whole TaskDto graph is serialized, so every object reachable from it must be
			// Serializable; otherwise writeObject throws an IOException, which is caught below.
			// The file is written before the insert, so a failed insert leaves the file on disk.
			ObjectOutputStream outSrt = new ObjectOutputStream(new FileOutputStream(filePath+projectGoalDto.getTitleRand()));
	        outSrt.writeObject(project);
	        outSrt.close();
			
			pre = conn.prepareStatement(sql);
			pre.setString(1, UUUid.getUUID());
		    pre.setString(2, projectGoalDto.getTitle());
		    pre.setString(3, projectGoalDto.getTitleRand());
		    // The url column holds the literal prefix "projectGoal\" followed by the file name.
		    pre.setString(4, "projectGoal\\"+projectGoalDto.getTitleRand());
	    	// This is the logged-in user's project ID from the constructor, not desProjectId and
	    	// not the DTO's original project id.
	    	pre.setString(5, project_Id);
	    	pre.setString(6, formatTime.format(new Date()));
		 	bak = pre.executeUpdate();
		 	// The explicit commit needs the connection in manual-commit mode. getMilestoneInfo,
		 	// reached earlier through getProjectByProjectId, switches this same connection to
		 	// auto-commit off.
		 	conn.commit();
		 	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			try {
				// Only the database work is undone; the serialized file already written stays in
				// place. With both the IO and SQL catches, bak is 1 after a successful single-row
				// insert and 0 after any failure.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} 
		return bak;
	}
	/**
	 * 根据项目id 得到 对应项目的信息 及相关 对应的计划任务，视图，文档，资源，工序，任务类型
	 * @param desProjectId
	 * @return
	 */
	public TaskDto getProjectByProjectId(String desProjectId,Connection conn){
		// id is the key of pm_eps, so at most one row is expected. If more rows matched, the loop
		// would keep the last one.
		String sql = "select id,code,name,responsible_user,expected_start_date,expected_complete_date,def_calendar from pm_eps where id=? ";
		PreparedStatement preps = null;
		ResultSet rts = null;
		ProjectDto project = null;
		try {
			preps = conn.prepareStatement(sql);
			preps.setString(1, desProjectId);
			rts = preps.executeQuery();
			
			while(rts.next()){
				project = new ProjectDto();
				project.setId(rts.getString("id"));
				project.setCode(rts.getString("code"));
				project.setName(rts.getString("name"));
				
				// A missing expected start or finish date becomes the current time, so the day
				// count and the per-day view below always have two dates to work with.
				if(rts.getDate("expected_start_date")==null){
					project.setStartDate(new Date());
				}else{
					project.setStartDate(rts.getDate("expected_start_date"));
				}
				if(rts.getDate("expected_complete_date")==null){
					project.setFinishDate(new Date());
				}else{
					project.setFinishDate(rts.getDate("expected_complete_date"));
				}
				project.setDefCalendar(rts.getString("def_calendar"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		TaskDto taskTOProject = new TaskDto();
		taskTOProject.setuID(project.getId());
		taskTOProject.setName(project.getName());
		
		taskTOProject.setExpectStart(project.getStartDate());
		taskTOProject.setExpectFinish(project.getFinishDate());
		// The millisecond span is divided by Constant.DAY_MILLISECONDS, and the int cast truncates
		// the result. A span of 10.5 such units becomes 10.
		int  count = (int) ((project.getFinishDate().getTime() - project.getStartDate().getTime()) / Constant.DAY_MILLISECONDS);
		taskTOProject.setProjectLengthDay(count);
		
		// The three lookups all run on the same connection. The last one, getMilestoneInfo, leaves
		// auto-commit off, which saveProject relies on.
		taskTOProject.setProjectSourceView(projectResourceView(project.getStartDate(), project.getFinishDate(),desProjectId, conn));
		taskTOProject.setChildren(getTasksByProjectId(desProjectId,conn) );
		taskTOProject.setMileStoneList(getMilestoneInfo(desProjectId, conn));
		return taskTOProject;
	}
	/**
	 * 得到项目使用资源的计划视图
	 * @param dateOne
	 * @param dateTwo
	 * @param desProjectId
	 * @param conn
	 * @return
	 */
	public List<NewSourcePlanDto> projectResourceView(Date dateOne,Date dateTwo,String desProjectId, Connection conn){
		// For one day, counts the project's tasks whose expected start is on or before that day's
		// midnight and whose expected completion is on or after it. The same string is bound to
		// both date parameters.
		String sql = "select count(id) as all_dura from pm_task where project_id=? and expect_start_date<=? and ?<=expect_complete_date";
		PreparedStatement pre = null;
		ResultSet rs = null;
		PreparedStatement pre1 = null;
		ResultSet rs1 = null;
		List<NewSourcePlanDto> list = new ArrayList<NewSourcePlanDto>();
		NewSourcePlanDto newSourcePlanDto = null;
		MonthReportDateUtil utilDate = new MonthReportDateUtil();
		String lastDay = "";
		String firstDay = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateOne);	
			// When the start date is not before the end date, no query runs and the list stays
			// empty.
			if(calendar.getTime().before(dateTwo)){//开始日期早于结束日期
				pre = conn.prepareStatement(sql);
				// The count query returns exactly one row, so each pass adds one entry for one
				// day. The calendar keeps dateOne's time of day for the comparison with dateTwo,
				// but only the date part is sent to the query.
				while(calendar.getTime().before(dateTwo)){
					pre.setString(1, desProjectId);
					pre.setString(2, dateFormat.format(calendar.getTime())+" 00:00:00");
					pre.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
					rs = pre.executeQuery();
					while(rs.next()){
						newSourcePlanDto = new NewSourcePlanDto();
						newSourcePlanDto.setOriginalDuration(rs.getDouble("all_dura"));
						newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(0, 10));
						list.add(newSourcePlanDto);
					}
					// Moves the calendar one day forward.
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				// After the loop the calendar sits on the first day at or past dateTwo, and this
				// extra query adds that day as well. With dateOne = day D 00:00 and dateTwo = D+3
				// 00:00, the loop covers D, D+1 and D+2, and this step adds D+3, giving 4 entries.
				pre1 = conn.prepareStatement(sql);
				pre1.setString(1, desProjectId);
				pre1.setString(2, dateFormat.format(calendar.getTime())+" 00:00:00");
				pre1.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
				rs1 = pre1.executeQuery();
				while(rs1.next()){
					newSourcePlanDto = new NewSourcePlanDto();
					newSourcePlanDto.setOriginalDuration(rs1.getDouble("all_dura"));
					newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(0, 10));
					list.add(newSourcePlanDto);
				}
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  list;
	}
	/**
	 * 根据项目id得到项目相关的所有的项目文档
	 * @param destnaProId
	 * @return ProjectDocumentDto
	 */
	public List<ProjectDocumentDto> getProjectDocumentByProjectId(String destnaProId){
		// Unlike the other readers, this method takes no connection. It opens its own session,
		// uses that session's JDBC connection and releases both in the finally block.
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		
		String sql="select id,title,revision_date,level,description,projectId,status,isDeliverable,isTransfer,clock from pm_projectdocument where projectId=? ";
		PreparedStatement pre = null;
		ResultSet rs = null;
		ProjectDocumentDto projectDocumentDto = null;
		List<ProjectDocumentDto> list = new ArrayList<ProjectDocumentDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, destnaProId);
			rs = pre.executeQuery();
			while(rs.next()){
				projectDocumentDto = new ProjectDocumentDto();
				projectDocumentDto.setId(rs.getString("id"));
				projectDocumentDto.setTitle(rs.getString("title"));
				projectDocumentDto.setRevisionDate(rs.getString("revision_date"));
				projectDocumentDto.setLevel(rs.getString("level"));
				projectDocumentDto.setDescription(rs.getString("description"));
				projectDocumentDto.setProjectId(rs.getString("projectId"));
				projectDocumentDto.setStatus(rs.getString("status"));
				projectDocumentDto.setIsDeliverable(rs.getString("isDeliverable"));
				projectDocumentDto.setIsTransfer(rs.getString("isTransfer"));
				projectDocumentDto.setClock(rs.getString("clock"));
				list.add(projectDocumentDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(conn,session);
		}
		return list;
	}
	/**
	 * 根据项目id 得到项目相关的所有的项目资源
	 * @param desProjectId
	 * @return
	 */
	public List<ResourceUseDto> getProjectResourceByProjectId(String desProjectId, Connection conn){
		// Only tasks of task_type '4' are included. Because of the left join, an assignment whose
		// pm_resource row is missing still yields an entry, with a null id and name but its
		// task_id set.
		String sql = "select pr.id,pr.name,ptr.task_id from pm_task_resources ptr left join pm_resource pr on ptr.resource_id=pr.id where task_id in (select id from pm_task where project_id=? and task_type='4') ";
		PreparedStatement pre = null;
		ResultSet rs = null;
		ResourceUseDto resourceUseDto = null;
		List<ResourceUseDto> list = new ArrayList<ResourceUseDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, desProjectId);
			rs = pre.executeQuery();
			while(rs.next()){
				resourceUseDto = new ResourceUseDto();
				resourceUseDto.setId(rs.getString("id"));
				resourceUseDto.setName(rs.getString("name"));
				resourceUseDto.setTaskId(rs.getString("task_id"));
				list.add(resourceUseDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 通过项目Id 得到所有任务相关的项目文档
	 * @param desProjectId
	 * @return
	 */
	public List<AssignDocDto> getAllTaskDocuemnts(String desProjectId, Connection conn){
		// Returns one row per document assignment on any task of the project. pda.id is aliased to
		// pdaId so that it does not clash with the document's id. When the document or its author
		// is missing, the left joins leave title and author null.
		String sql = "select pda.id as pdaId,pda.task_id,ppd.id,ppd.title,u.user_name  as author from (pm_docment_assign " +
				"pda left join pm_projectdocument ppd on pda.structure_id=ppd.id ) " +
				" left join sys_user u on ppd.authorId=u.id " +
				" where pda.task_id in(select id from pm_task where project_id =? )";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<AssignDocDto> list = new ArrayList<AssignDocDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, desProjectId);
			rs = pre.executeQuery();
			while(rs.next()){
				AssignDocDto tempDto = new AssignDocDto();
		        tempDto.setId(rs.getString("pdaId"));
			    tempDto.setTask_id(rs.getString("task_id"));
			    tempDto.setStructure_id(rs.getString("id"));
			    tempDto.setStructName(rs.getString("title"));
			    tempDto.setStructAuthor(rs.getString("author"));
			    list.add(tempDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 通过项目ID 得到所有任务，重构后返回所有最外围的WRB结构的所有的任务
	 * @param desProjectId
	 * @return
	 */
	public List<TaskDto> getTasksByProjectId(String desProjectId,Connection conn){
		// Reads every task of the project, whatever its type, into a flat list. The tree is then
		// built from parent_id below.
		String sql = "SELECT * FROM pm_task where project_id =? ";
		PreparedStatement pre = null;
		ResultSet rsss = null;
		List<TaskDto> list = new ArrayList<TaskDto>();
		TaskDto task = null;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1,desProjectId);
			rsss = pre.executeQuery();
			while(rsss.next()){
				task = new TaskDto();
				task.setuID(rsss.getString("id"));
				task.setName(rsss.getString("name"));
				task.setOriginalDuration(rsss.getBigDecimal("original_duration"));
				task.setActualDuration(rsss.getBigDecimal("actual_duration"));
				task.setParentId(rsss.getString("parent_id"));
				task.setActualStart(rsss.getTimestamp("actual_start_date"));
				task.setActualFinish(rsss.getTimestamp("actual_complete_date"));
				task.setExpectStart(rsss.getTimestamp("expect_start_date"));
				task.setExpectFinish(rsss.getTimestamp("expect_complete_date"));
				task.setPercentComplete(rsss.getInt("percent_complete_num"));
				task.setDurationPercent(rsss.getBigDecimal("duration_percent"));
				task.setCompleteStatus(rsss.getString("complete_status"));
				list.add(task);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		List<TaskDto> Reallist = new ArrayList<TaskDto>();
		TaskDto root=null; 

		// Resources and document assignments are fetched once for the whole project and then
		// matched to tasks in memory by task id.
		List<ResourceUseDto> projectResourceList = getProjectResourceByProjectId(desProjectId,conn);
		List<ResourceUseDto> taskresources = new ArrayList<ResourceUseDto>();
		List<AssignDocDto> projectDocs = getAllTaskDocuemnts(desProjectId,conn);
		List<AssignDocDto> taskDocs = new ArrayList<AssignDocDto>();
		List<PmTaskStepDto> alltaskSteps = new ArrayList<PmTaskStepDto>();
		
		for(TaskDto taskDto : list){ 
			root = taskDto;
			// Only tasks with a null parent_id become roots of the result. A task whose parent_id
			// points to a task that is not in this project never appears in the tree.
			if(taskDto.getParentId() ==null){ //开始递归重构树结构
				taskresources = new ArrayList<ResourceUseDto>();
				taskDocs = new ArrayList<AssignDocDto>();
				// 给root对象的taskResources,taskDocs赋值
				for (ResourceUseDto resourceiterator : projectResourceList) {
					// The task_id of a resource row always comes from the subquery, so calling
					// equals on it directly is fine. Document task ids are checked for null first.
					if (resourceiterator.getTaskId().equals(root.getuID())) {
						taskresources.add(resourceiterator);
					}
				}
				for (AssignDocDto dociterator : projectDocs) {
					if (dociterator.getTask_id() != null) {
						if (dociterator.getTask_id().equals(root.getuID())) {
							taskDocs.add(dociterator);
						}
					}
				}
				
				root.setTaskresources(taskresources);
				root.setTaskDocs(taskDocs);
				this.initProjectStructure(root, list,projectResourceList,projectDocs,alltaskSteps);
				Reallist.add(root);
			}
		}
		return Reallist;
	}
	// 重构结构
		private void initProjectStructure(TaskDto root, List<TaskDto> list, List<ResourceUseDto> projectResourceList,
							List<AssignDocDto> projectDocs, List<PmTaskStepDto> alltaskSteps) {
			// Makes sure the node's three lists exist before children, resources or documents are
			// added to them.
			if (root.getChildren() == null) {
				root.setChildren(new ArrayList<TaskDto>());
			}
			
			if(root.getTaskresources() == null){
				root.setTaskresources(new ArrayList<ResourceUseDto>());
			}
			if(root.getTaskDocs() == null){
				root.setTaskDocs(new ArrayList<AssignDocDto>());
			}
			

			
			// For each node the whole flat list is scanned for its direct children. Each child is
			// attached and given its resources and documents, and then its own subtree is built.
			// The parent_id links must form a tree; a cycle would recurse without end.
			for (TaskDto tempDto : list) {
				if (tempDto.getParentId() !=null && tempDto.getParentId().equals(root.getuID())) {
					root.getChildren().add(tempDto);
					for (ResourceUseDto resourceiterator : projectResourceList) {
						if (resourceiterator.getTaskId().equals(tempDto.getuID())) {
							tempDto.getTaskresources().add(resourceiterator);
						}
					}
					for (AssignDocDto dociterator : projectDocs) {
						if (dociterator.getTask_id() != null) {
							if (dociterator.getTask_id().equals(tempDto.getuID())) {
								tempDto.getTaskDocs().add(dociterator);
							}
						}
					}
					
					this.initProjectStructure(tempDto, list,projectResourceList,projectDocs,alltaskSteps);
				}
			}
		}
		
		
	
	/**
	 * 得到项目下所有任务的所有工序
	 * @param desProjectId
	 * @return
	 */
	public List<PmTaskStepDto> getAllPmTaskStepByProjectId(String desProjectId, Connection conn){
		// Returns the steps of the project's tasks whose is_plan column is null.
		String sql = "SELECT id,name,step_weight,sequence,description,completed,task_id FROM pm_task_step where task_id in(select id from pm_task where project_id =? and is_plan is null )";
		PreparedStatement pre = null;
		ResultSet resu = null;
		PmTaskStepDto pmTaskStepDto = null;
		List<PmTaskStepDto> list = new ArrayList<PmTaskStepDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, desProjectId);
			resu = pre.executeQuery();
			while(resu.next()){
				pmTaskStepDto = new PmTaskStepDto();
				pmTaskStepDto.setId(resu.getString("id"));
				pmTaskStepDto.setName(resu.getString("name"));
				pmTaskStepDto.setStepWeight(resu.getBigDecimal("step_weight"));
				pmTaskStepDto.setSequence(resu.getInt("sequence"));
				pmTaskStepDto.setCompleted(resu.getString("completed"));
				pmTaskStepDto.setTaskId(resu.getString("task_id"));
				list.add(pmTaskStepDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据项目ID 得到所有里程碑信息
	 */
	public List<TaskDto> getMilestoneInfo(String desProjectId, Connection conn) {
		// Milestones are the tasks with task_type '2', ordered by expected start date. The table
		// is qualified with the pm schema.
		String sql = "SELECT id,name,original_duration,actual_duration,task_type,parent_id,actual_start_date,actual_complete_date,expect_start_date,expect_complete_date,"
				+ "percent_complete_num,duration_percent,sequence,project_id,complete_status FROM pm.pm_task where project_id=?"
				+ " and task_type='2' order by expect_start_date";
		ResultSet rs = null;
		List<TaskDto> resultList = new ArrayList<TaskDto>();
		try {
			// Turns auto-commit off on the caller's connection, and it stays off after this method
			// returns. saveProject's later commit depends on this.
			conn.setAutoCommit(false);
			PreparedStatement prest = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			prest.setString(1,desProjectId);
			
			rs = prest.executeQuery();
			while (rs != null && rs.next()) {
				TaskDto task = new TaskDto();
				task.setuID(rs.getString("id"));
				task.setName(rs.getString("name"));
				task.setOriginalDuration(rs.getBigDecimal("original_duration"));
				task.setActualDuration(rs.getBigDecimal("actual_duration"));
				task.setParentId(rs.getString("parent_id"));
				task.setActualStart(rs.getDate("actual_start_date"));
				task.setActualFinish(rs.getDate("actual_complete_date"));
				task.setExpectStart(rs.getDate("expect_start_date"));
				task.setExpectFinish(rs.getDate("expect_complete_date"));
				task.setPercentComplete(rs.getInt("percent_complete_num"));
				task.setDurationPercent(rs.getBigDecimal("duration_percent"));
				task.setSequence(rs.getInt("sequence"));
				task.setProjectId(rs.getString("project_id"));
				task.setCompleteStatus(rs.getString("complete_status"));
				task.setGanttType(rs.getString("task_type"));
				task.setCritical(0);   //给定一个初始值:0。 0非关键路径，1是关键路径。
				resultList.add(task);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			// On a SQL error this method returns null, where the other readers return whatever
			// they have collected so far.
			return null;
		}
		return resultList;
	}
	
	
	/**
	 * 将日期转时间字符串
	 * @param date
	 * @return
	 */
	private boolean isInsideFolder(File base, File target) {
		try {
			// Canonical paths resolve ".." and symbolic links before the two paths are compared.
			// With base /w/projectGoal, the target /w/projectGoal/../etc resolves to /w/etc and is
			// rejected.
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The separator is appended so that a sibling folder such as /w/projectGoalX is not
			// taken as inside /w/projectGoal.
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			// If a path cannot be resolved, the target counts as outside, so saveProject stops
			// without writing anything.
			return false;
		}
	}

	/**
	 * Joins the date and time parts with a "T", giving yyyy-MM-dd'T'HH:mm:ss. A moment at 9:05:03
	 * ends in "T09:05:03", and a null date gives an empty string.
	 */
	private String getDateTimeStr(Date date) {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
		if (date != null) {
			return sdfDate.format(date) + "T" + sdfTime.format(date);
		}
		return "";
	}

}
