/*
 * Reads and writes project templates and imports template plans over raw JDBC connections taken
 * from the PM Hibernate session. The template and EPS queries filter by the logged-in user's
 * manager value as tenant_id. The template writes turn off auto-commit and either commit or roll
 * back as one unit, and each standalone method releases its result set, statement, connection and
 * session through closeSession in a finally block. insertTaskList works on a connection its caller
 * supplies and runs the import steps in a fixed order, from tasks, project dates and links through
 * code groups, documents and assignments. It runs them between turning MySQL foreign key checks
 * off and back on, and it neither commits nor closes. updateExpectCompleteDate does only date
 * arithmetic over a weekly work calendar and uses no database.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.dao.impl;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dao.TempletManageDao;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ProjectTemplateDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.dto.DurationDto;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectForXmlDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**   
 * <p>Title:模板管理接口实现类  </p>
 */

public class TempletManageDaoImpl extends BaseDAO implements TempletManageDao {
	/** 
	 * 功能描述：查询当前租户的项目模板数据
	 */
	@Override
	public List<ProjectTemplateDto> getProjectTemplet(String projectId) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null ;
		ResultSet rs = null ;
		String sql = "select id,project_id,fileName,createDate,name from pm_project_templet where tenant_id=? order by createDate" ;
		List<ProjectTemplateDto> list = new ArrayList<ProjectTemplateDto>();
		try {
			pre = conn.prepareStatement(sql);
			// tenant_id is the manager value as text and is the only filter, so every template of
			// the tenant is returned, oldest createDate first.
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = pre.executeQuery() ;
			while(rs.next()) {
				ProjectTemplateDto dto= new ProjectTemplateDto();
				dto.setId(rs.getString(1));
				dto.setProjectId(rs.getString(2));
				dto.setFileName(rs.getString(3));
				dto.setCreateDate(rs.getString(4));
				dto.setName(rs.getString(5));
				list.add(dto) ;
			}
		} catch (SQLException e) {
			// On a SQL error the stack trace is printed, and the rows read so far are returned
			// instead of an exception.
			e.printStackTrace();
		}finally{
			// The connection belongs to the session, so all four are released together here and
			// none may be used afterwards.
			closeSession(rs, pre, conn, session);
		}
		return list;
	}
	/** 
	 * 功能描述：查询所有已经删除的项目的模板数据,以及导入的模板数据
	 */
	@Override
	public List<ProjectTemplateDto> getNullProjectTemplet() {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null ;
		ResultSet rs = null ;
		// The pe.isDelete condition in WHERE drops templates with no matching pm_eps row, so this
		// returns only templates whose project row exists and is flagged deleted, in no set order.
		String sql_deletePro = "select ppt.id,project_id,fileName,createDate,ppt.name from pm_project_templet ppt left join " +
				"pm_eps pe on ppt.project_id =pe.id where pe.isDelete=1 and pe.tenant_id=?";
		// Templates with a null project_id are appended after the deleted-project ones, ordered by
		// createDate.
		String sql_importTem = "select id,project_id,fileName,createDate,name from pm_project_templet where project_id is null and tenant_id=? order by createDate";
		List<ProjectTemplateDto> list = new ArrayList<ProjectTemplateDto>();
		String manager = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		try {
			pre = conn.prepareStatement(sql_deletePro);
			pre.setString(1, manager);
			rs = pre.executeQuery() ;
			while(rs.next()) {
				ProjectTemplateDto dto= new ProjectTemplateDto();
				dto.setId(rs.getString(1));
				dto.setProjectId(rs.getString(2));
				dto.setFileName(rs.getString(3));
				dto.setCreateDate(rs.getString(4));
				dto.setName(rs.getString(5));
				list.add(dto) ;
			}
			// The first result set and statement are closed before rs and pre are reassigned,
			// because closeSession in finally only sees the second pair.
			rs.close();
			pre.close();
			pre = conn.prepareStatement(sql_importTem);
			pre.setString(1, manager);
			rs = pre.executeQuery() ;
			while(rs.next()) {
				ProjectTemplateDto dto= new ProjectTemplateDto();
				dto.setId(rs.getString(1));
				dto.setProjectId(rs.getString(2));
				dto.setFileName(rs.getString(3));
				dto.setCreateDate(rs.getString(4));
				dto.setName(rs.getString(5));
				list.add(dto) ;
			}
		} catch (SQLException e) {
			// If the second query fails, the deleted-project rows already collected are still
			// returned.
			e.printStackTrace();
		}finally{
			closeSession(rs, pre, conn, session);
		}
		return list ;
	}
	/** 
	 * 功能描述：删除指定的项目模板
	 */
	@Override
	public int deleteTemplate(List<ProjectTemplateDto> deleteList) {
		// The method returns -1 on a SQL error or a count mismatch and 1 otherwise.
		int bak = -1 ;
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null ;
		// Each delete also requires the tenant to match, so an id belonging to another tenant
		// deletes nothing.
		String sql_deletePro = "delete  from pm_project_templet  where id=? and tenant_id=?";
		String manager = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		try {
			// All deletes run in one transaction that is committed after the batch or rolled back
			// on any SQLException.
			conn.setAutoCommit(false) ;
			pre = conn.prepareStatement(sql_deletePro);
			for(ProjectTemplateDto del: deleteList) {
				pre.setString(1, del.getId());
				pre.setString(2, manager);
				pre.addBatch();
			}
			int[] tem = pre.executeBatch() ;
			// executeBatch returns one count per batched statement, so this compares statements,
			// not affected rows. For example, three ids give length 3 and bak 1 even if some ids
			// matched no row.
			if(tem.length-deleteList.size()==0) {
				bak = 1 ;
			}
			conn.commit() ;
		} catch (SQLException e) {
			// This resets bak even when the failure comes from commit after bak was already set to
			// 1.
			bak = -1 ;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally {
			closeSession(null, pre, conn, session);
		}
		return bak ;
	}
	/** 
	 * 功能描述：修改模板名称
	 */
	@Override
	public int updateTemaplate(List<ProjectTemplateDto> updateList) {
		int bak = -1 ;
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null ;
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sql_deletePro = "update  pm_project_templet set name=?,createDate=? where id=? and tenant_id=?";
		String manager = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		try {
			conn.setAutoCommit(false);
			pre = conn.prepareStatement(sql_deletePro);
			for(ProjectTemplateDto upd: updateList) {
				pre.setString(1, upd.getName());
				// Besides the rename, each row's createDate is overwritten with the current time
				// as yyyy-MM-dd HH:mm:ss text, so a renamed template moves to the end of the
				// createDate ordering used by the list queries.
				pre.setString(2, sdfDate.format(new Date()) );
				pre.setString(3, upd.getId());
				pre.setString(4, manager);
				pre.addBatch();
			}
			int[] tem = pre.executeBatch() ;
			// As in deleteTemplate, a result of 1 means every statement ran, not that every id
			// existed.
			if(tem.length-updateList.size()==0) {
				bak = 1 ;
			}
			conn.commit() ;
		} catch (SQLException e) {
			bak = -1 ;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally {
			closeSession(null, pre, conn, session);
		}
		return bak ;
	}
	/** 
	 * 功能描述：增加项目模板
	 */
	@Override
	public int addProjectTemplet(String projectId, String fileName, String name) {

		Session session = getPMSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null ;
		ResultSet rs = null ;
		int bak = -1 ;
		// With no column list the values bind by position, so their order must match the table's
		// columns: new UUID, project id, file name, creation time text, name, tenant.
		String sql = "insert into  pm_project_templet values(?,?,?,?,?,?)" ;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			conn.setAutoCommit(false) ;
			pre = conn.prepareStatement(sql);
			pre.setString(1, UUUid.getUUID());
			pre.setString(2, projectId);
			pre.setString(3, fileName) ;
			pre.setString(4, sdf.format(new Date()));
			pre.setString(5, name);
			pre.setString(6, LoginSession.getinstance().getLoginUserSummary().getManager().toString() );
			// executeUpdate returns the inserted row count, and -1 marks a failed insert.
			bak = pre.executeUpdate() ;
			conn.commit() ;
		} catch (SQLException e) {
			bak = -1 ;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally {
			closeSession(rs, pre, conn, session);
		}
		return bak ;
	}
	/** 
	 * 功能描述：获得模板的预计开始时间、预计结束时间、总工期
	 * @param duration 正常工期
	 * @param calendarWeekList 日历时间
	 */
	@Override
	public DurationDto updateExpectCompleteDate(Date expectStartDate, Date expectCompleteDate, BigDecimal duration,
			List<CalendarWeekDto> calendarWeekList) {
		
		DurationDto durationDto = new DurationDto();
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(expectStartDate);  			//传入数据库中的预计开始时间
		int i;
	    //返回执行该操作的星期数
	    int dayOfWeek =calendar.get(Calendar.DAY_OF_WEEK);  //返回1就是星期天
	    int addDay = 0;									// 浮动天数
	    Boolean hasWork = false;								//周几是否是工作日
		// The loop tests at most one entry per list element, counting non-working days until the
		// first YES. For example, a Saturday start (DAY_OF_WEEK 7) checks index 6 (Saturday, NO),
		// then 0 (Sunday, NO), then 1 (Monday, YES), giving addDay 2. If no day is a working day,
		// addDay ends equal to the list size.
		for (i = dayOfWeek - 1; i < dayOfWeek - 1 + calendarWeekList.size(); i++) {	//列表从星期天(0)开始，越过星期六回到星期天
			if (calendarWeekList.get(i % calendarWeekList.size()).getIsWork().equals("YES")) {
				hasWork = true;
				break;
			}
			addDay += 1;
		}
		//设置开始时间
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + addDay);
		durationDto.setStartDate(calendar.getTime());
		System.out.println("开始日期："+calendar.getTime());
		// clear resets every field before the calendar is reloaded from the shifted start date for
		// the duration pass.
		calendar.clear();
		//设置工期
		addDay = 0; 									//清零
		calendar.setTime(durationDto.getStartDate()); 	//添加上开始日期
		i = 0; 											//作为循环变量  0到 tempDuration	
		// The start day counts as the first working day, so only ceil(duration) - 1 further
		// working days are added. For example, 2.5 becomes 2 steps, while a duration of 1 or less
		// (0 gives -1) adds none and leaves the finish equal to the start.
		int tempDuretion = (int)(Math.ceil(duration.doubleValue())-1);//进一法
		while (i < tempDuretion) {
			// Raising DAY_OF_MONTH past the month's end relies on the lenient Calendar rolling
			// over, so the 30th plus 1 in a 30-day month becomes the 1st of the next month.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			System.out.println(calendar.getTime());
			i += 1;
			//非工作日不计入工期
			if (calendarWeekList.get(calendar.getTime().getDay()).getIsWork().equals("NO")) {
				tempDuretion += 1;
			}
		}
		// The stored duration is the input value, not the calendar span between start and finish.
		durationDto.setDuration(duration);
		durationDto.setFinistDate(calendar.getTime());
		System.out.println("结束日期"+calendar.getTime());
		return durationDto;
	}	
	/** 
	 * 功能描述：导入模板内容中的活动表内容
	 */
	@Override
	public void insertTaskList(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception {

		//1、数据库禁用外键检查
		setFOREIGN_KEY_CHECKS(false, conn);
		
		//2、向活动表中插入活动数据
		String sql = "INSERT INTO pm_task_plan (id,name,original_duration,expect_start_date,expect_complete_date,"
				+ "parent_id,project_id,task_type,responsible_user,sequence,tenant_id) VALUES (?,?,?,?,?,?,?,?,?,?,?)";      
		// With foreign key checks off, tasks can be inserted even when a parentId refers to a row
		// not yet present. The caller owns conn, so exceptions propagate with checks still off,
		// and the final re-enable runs only when every step succeeds.
		PreparedStatement prest = conn.prepareStatement(sql  , ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		
		for (TaskDto taskDto : pmProject.getTasks()) {
			
			prest.setString(1, taskDto.getNewTaskId());
			prest.setString(2, taskDto.getName());
			//设置未经统计的估计工期
			prest.setBigDecimal(3, taskDto.getOriginalDuration());
			// expectStart and expectFinish are dereferenced for the Timestamp conversion, so each
			// task needs both.
			prest.setTimestamp(4,  new Timestamp(taskDto.getExpectStart().getTime()));
			prest.setTimestamp(5, new Timestamp(taskDto.getExpectFinish().getTime()));
			prest.setObject(6, taskDto.getParentId());
			// The project id and manager are turned into text by concatenation. The manager
			// doubles as tenant_id, and loginUserid becomes responsible_user.
			prest.setString(7,project.getId()+"");
			prest.setString(8, taskDto.getGanttType());
			prest.setString(9, project.getLoginUserid());
			prest.setInt(10, taskDto.getSequence());
			prest.setString(11, project.getManager()+"");
			prest.addBatch() ;
		}
		// Nothing is committed here, so the rows persist only once the caller commits conn.
		prest.executeBatch();
		prest.close();
		
		//3、更新项目表(修改项目的原定工期、预计开始时间和预计结束时间)
		updateProjectDuration(project, pmProject,conn);
		
		//4、插入逻辑关系表的数据
		insertpredecessorLinkTaskList(project, pmProject,conn);
		
		//5、活动定义表插入
		insertTaskCodeGroup(project, pmProject,conn);
		
		//6、project_info表中更新taskcodedefine_id
		updateProOtherinfo(project, pmProject,conn);
		
		//7、插入活动体系
		insertTaskCodeList(project, pmProject,conn);
		
		//8、插入活动代码分配
		insertTaskAssignmentList(project, pmProject,conn);
		
		//9、插入文档结构 
		insertDocStruct(project, pmProject,conn);
		
		//10、文档和活动关联
		insertDocAssignList(project, pmProject,conn);
		//数据库开启外键检查
		setFOREIGN_KEY_CHECKS(true, conn);
			
	}
	
	/** 
	 * 功能描述：插入活动逻辑关系数据
	 */
	@Override
	public void insertpredecessorLinkTaskList(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception {
		
		String  sql= "INSERT INTO pm_task_logic_plan (id,current_task_id,pre_task_id,logic_type,delay,tenant_id,project_id) VALUES (?,?,?,?,?,?,?)";
        PreparedStatement prest = conn.prepareStatement(sql,  ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Each link gets a fresh UUID, and its numeric predecessor type is mapped to a two-letter
		// code by changeType.
		for (LinkDto  predecessorLinkDto : pmProject.getPredecessorLinks()) {
			prest.setString(1, UUUid.getUUID());
        	prest.setString(2, predecessorLinkDto.getCurrentTaskId());
        	prest.setString(3, predecessorLinkDto.getPreTaksId());
        	prest.setString(4, changeType(predecessorLinkDto.getPreTaskType()));
        	prest.setBigDecimal(5, new BigDecimal(predecessorLinkDto.getLinkLag()));
        	prest.setString(6, project.getManager()+"");
        	prest.setString(7, project.getId()+"");
        	prest.addBatch();
		}
		prest.executeBatch();
		prest.close();
	}
	
	/** 
	 * 功能描述：将活动逻辑关系0,1,2,3转化成FF,FS,SF,SS
	 */
	@Override
	public String changeType(int type) {
		// Codes outside 0 to 3 reach the default branch and return the empty string, which is then
		// stored as logic_type. For example, 1 maps to FS and 4 maps to the empty string.
		String tempStr="";
		switch(type){
        case 0:
            tempStr="FF";
            break;
        case 1:
        	tempStr="FS";
            break;
        case 2:
        	tempStr="SF";
            break;
        case 3:
        	tempStr="SS";
            break;
        default:
            break;
		}
		return tempStr;
	}
	/** 
	 * 功能描述：插入活动定义表
	 */
	@Override
	public void insertTaskCodeGroup(ProjectTable project,ProjectForXmlDto  pmProject,Connection conn)throws Exception {
		// Exactly one row is inserted, with every value taken from the group dto. Its name gets an
		// underscore and the project id appended, so the name Codes for project 42 becomes
		// Codes_42.
		String sql = "insert into pm.pm_task_codes_define(id,define_type,name,max_length,is_confidential,eps_or_project_id,sequence,tenant_id) values(?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		stmt = conn.prepareStatement(sql);			
		stmt.setString(1, pmProject.getPmTaskCodeGroupDto().getId());
		stmt.setString(2, pmProject.getPmTaskCodeGroupDto().getDefine_type());
		stmt.setString(3, pmProject.getPmTaskCodeGroupDto().getName()+"_"+project.getId());
		stmt.setString(4, pmProject.getPmTaskCodeGroupDto().getMax_length());
		stmt.setString(5, pmProject.getPmTaskCodeGroupDto().getIs_confidential());
		stmt.setString(6, pmProject.getPmTaskCodeGroupDto().getEps_or_project_id());
		stmt.setString(7, pmProject.getPmTaskCodeGroupDto().getSequence());
		stmt.setString(8,project.getManager()+"");
		stmt.executeUpdate();
		stmt.close();
	}
	/** 
	 * 功能描述：更新pm_project_info表的taskcodedefine_id
	 */
	@Override
	public void updateProOtherinfo(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception {
	
		PreparedStatement stmt = null;
		String sql = "update pm_project_info set taskcodedefine_id=? where project_id=? " ;
		stmt = conn.prepareStatement(sql); 
		// This uses the same dto id that insertTaskCodeGroup inserted, and insertTaskList calls
		// this method right after that insert.
		String defineId=pmProject.getPmTaskCodeGroupDto().getId(); //不是esp级,taskcodedefine_id字段用define_id	
		stmt.setString(1, defineId);
        
        stmt.setString(2, project.getId()+"");		
        
        stmt.executeUpdate();
        stmt.close();
	}
	/** 
	 * 功能描述：插入活动体系表
	 */
	@Override
	public void insertTaskCodeList(ProjectTable project,ProjectForXmlDto  pmProject,Connection conn)throws Exception {

		PreparedStatement stmt = null;
		String sql = "insert into pm.pm_task_codes(id,code,description,define_id,parent_id,tenant_id,sequence) values(?,?,?,?,?,?,?)";		    
		stmt = conn.prepareStatement(sql);	
		
		// Every code attaches to this single group id with a null parent and sequence 0, so the
		// imported codes form a flat list.
		String defineId=pmProject.getPmTaskCodeGroupDto().getId();
		for (PmTaskCodeDto taskCode : pmProject.getTaskCodeList()) {
			stmt.setString(1, taskCode.getNewCodeId());
			stmt.setString(2, taskCode.getCode());
			stmt.setString(3, taskCode.getDescription());
	        stmt.setString(4, defineId);		
	        stmt.setString(5, null);
	        stmt.setString(6, project.getManager()+"");
	        stmt.setInt(7, 0);
	        stmt.addBatch();
		}
		
		stmt.executeBatch();
		stmt.close();
	}
	/** 
	 * 功能描述：插入活动代码分配表
	 */
	@Override
	public void insertTaskAssignmentList(ProjectTable project,ProjectForXmlDto  pmProject,Connection conn)throws Exception {

		PreparedStatement stmt = null;
		String sql = "insert into pm.pm_task_codes_ref_plan(id,code_id,task_id,tenant_id,project_id) values(?,?,?,?,?)";
		stmt = conn.prepareStatement(sql);
		for (TaskCodeDto assign : pmProject.getTaskCodeAssignments()) {
			// Each assignment row gets a new UUID, while the code and task ids are copied from the
			// dto as given.
			stmt.setString(1, UUUid.getUUID());
			stmt.setString(2,  assign.getTaskCodeId());
			stmt.setString(3, assign.getTaskId());
			stmt.setString(4, project.getManager()+"");
			stmt.setString(5, project.getId()+"");
			stmt.addBatch();
		}
		stmt.executeBatch();
		stmt.close();
	}

	/** 
	 * 功能描述：插入文档结构表
	 */
	@Override
	public void insertDocStruct(ProjectTable project,ProjectForXmlDto  pmProject,Connection conn)throws Exception {
		
		PreparedStatement stmt = null;
		String sql="insert into pm_projectDocumentStructure(id,nodeName,projectId,parentId,clock,authorId,tenant_id,strct_type,project_id) values(?,?,?,?,?,?,?,?,?)";
		stmt = conn.prepareStatement(sql);
		for (ProjectDocumentDto docSruct : pmProject.getProjectDocumentList()) {
			stmt.setString(1, docSruct.getNewId()); 
			// A parentId of "0" marks the root node, which gets _CX plus the project id appended
			// to its name and is typed project below. Every other node keeps its name and is typed
			// other. A null parentId throws here, so every node needs one.
			if (docSruct.getParentId().equals("0")) {
				stmt.setString(2,docSruct.getNodeName()+"_CX"+project.getId()); 
			} else {
				stmt.setString(2,docSruct.getNodeName()); 
			}
			// The project id is written to both the projectId and the project_id columns.
			stmt.setString(3, project.getId()+""); 
			stmt.setString(4, docSruct.getParentId());
			stmt.setString(5, "0"); 
			stmt.setString(6, project.getLoginUserid()); 
			stmt.setString(7,project.getManager()+""); 
			//设置strct_type
			if (docSruct.getParentId().equals("0")) {
				stmt.setString(8, "project"); 
			} else {
				stmt.setString(8, "other"); 
			}
			stmt.setString(9, project.getId()+""); 
			stmt.addBatch();
		}
		stmt.executeBatch();
		stmt.close();
	}
	/** 
	 * 功能描述：插入活动和文档分配表
	 */
	@Override
	public void insertDocAssignList(ProjectTable project,ProjectForXmlDto  pmProject,Connection conn)throws Exception {

		PreparedStatement stmt = null;
		String sql="insert into pm_docment_assign_plan(id,structure_id,task_id,project_id,tenant_id) values(?,?,?,?,?)";     
		stmt = conn.prepareStatement(sql);
		for (AssignDocDto docAssign : pmProject.getTaskDocAssignment()) {
			stmt.setString(1, UUUid.getUUID());
			stmt.setString(2, docAssign.getStructure_id());
			stmt.setString(3, docAssign.getTask_id());
			// Unlike the other import inserts, project_id here comes from the assignment dto
			// rather than from project.
			stmt.setString(4, docAssign.getProjectId());
			stmt.setString(5,project.getManager()+"");
			stmt.addBatch();
		}
		stmt.executeBatch();
		stmt.close();
	}
	
	/** 
	 * 功能描述：mysql启动或者禁用外键检查
	 */
	@Override
	public void setFOREIGN_KEY_CHECKS(boolean mysqlSwitch,Connection conn) throws Exception{
		// FOREIGN_KEY_CHECKS is a MySQL session variable, so the setting applies only to this
		// connection and stays until it is set again or the connection ends.
		String sql = "SET FOREIGN_KEY_CHECKS = ?";
	    PreparedStatement pre = conn.prepareStatement(sql);
	    if(mysqlSwitch){
	    	pre.setInt(1, 1);
	    }else{
	    	pre.setInt(1, 0);
	    }
	    pre.executeUpdate();
	    pre.close();
	}
	/** 
	 * 功能描述：更新项目工期,开始时间与结束时间
	 */
	@Override
	public void updateProjectDuration(ProjectTable project,ProjectForXmlDto  pmProject,Connection conn) throws Exception{
	
		 PreparedStatement stmt = null;
         // The duration and dates read from the template go into the pm_eps row whose id is the
         // project id, and this update has no tenant condition.
         String sql = "update pm_eps set original_duration=?,expected_start_date=?,expected_complete_date=? where id=? " ;
		 stmt = conn.prepareStatement(sql); 
		 stmt.setBigDecimal(1, pmProject.getOriginalDuration());
		 stmt.setTimestamp(2,new Timestamp(pmProject.getStartDate().getTime()));
         stmt.setTimestamp(3,new Timestamp(pmProject.getFinishDate().getTime()));
         stmt.setString(4, project.getId()+"");
         stmt.executeUpdate();
         stmt.close();
	}
	/**
	 * Returns every EPS row of the tenant that is not flagged deleted, mapping the twelve columns
	 * in select order, with dates as Timestamps and durations as BigDecimal. On a SQL error the
	 * rows read so far are returned.
	 */
	@Override
	public List<EpsForPortDto> getAllEps() {
		Session pmSession = getPMSession() ;
		Connection pmConn = pmSession.connection() ;
		PreparedStatement pre = null ;
		ResultSet rs = null ;
		String sql_eps_all = "select id,name,parent_id,expected_start_date,expected_complete_date,actual_start_date,"
				+ "actual_complete_date,original_duration,actual_duration,def_calendar,eps_type,status from pm_eps "
				+ "where  isDelete=0 and tenant_id=?";
		List<EpsForPortDto> list = new ArrayList<EpsForPortDto>();
		try {
			
			pre = pmConn.prepareStatement(sql_eps_all) ;
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = pre.executeQuery();
			while(rs.next()) {
				EpsForPortDto dto = new EpsForPortDto() ;
				dto.setId(rs.getString(1));
				dto.setEpsName(rs.getString(2));
				dto.setParentId(rs.getString(3));
				dto.setStartDate(rs.getTimestamp(4));
				dto.setFinishDate(rs.getTimestamp(5));
				dto.setActualStartDate(rs.getTimestamp(6));
				dto.setActualFinishDate(rs.getTimestamp(7));
				dto.setOriginalDuration(rs.getBigDecimal(8));
				dto.setActualDuration(rs.getBigDecimal(9));
				dto.setDefCalendar(rs.getString(10));
				dto.setEps_type(rs.getString(11));
				dto.setStatus(rs.getString(12));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			closeSession(rs, pre, pmConn, pmSession);
		}
		return list;
	}
	/** 
	 * 功能描述：查询templetId=？的eps节点
	 */
	@Override
	public List<EpsForPortDto> getAllEps(String id) {
		Session pmSession = getPMSession() ;
		Connection pmConn = pmSession.connection() ;
		PreparedStatement pre = null ;
		ResultSet rs = null ;
		String sql_eps_all = "select id,name,parent_id,expected_start_date,expected_complete_date,actual_start_date,"
				+ "actual_complete_date,original_duration,actual_duration,def_calendar,eps_type,status from pm_eps "
				+ "where  isDelete=0 and tenant_id=? and templetId=?";
		List<EpsForPortDto> list = new ArrayList<EpsForPortDto>();
		try {
			
			pre = pmConn.prepareStatement(sql_eps_all) ;
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			pre.setString(2, id);
			rs = pre.executeQuery();
			while(rs.next()) {
				EpsForPortDto dto = new EpsForPortDto() ;
				dto.setId(rs.getString(1));
				dto.setEpsName(rs.getString(2));
				dto.setParentId(rs.getString(3));
				dto.setStartDate(rs.getTimestamp(4));
				dto.setFinishDate(rs.getTimestamp(5));
				dto.setActualStartDate(rs.getTimestamp(6));
				dto.setActualFinishDate(rs.getTimestamp(7));
				dto.setOriginalDuration(rs.getBigDecimal(8));
				dto.setActualDuration(rs.getBigDecimal(9));
				dto.setDefCalendar(rs.getString(10));
				dto.setEps_type(rs.getString(11));
				dto.setStatus(rs.getString(12));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			closeSession(rs, pre, pmConn, pmSession);
		}
		return list;
	}
	
	/**
	 * Renames one template within the tenant and returns the affected row count, which is 0 when
	 * the id does not match, or -1 on a SQL error after a rollback. Unlike updateTemaplate, it
	 * leaves createDate unchanged.
	 */
	@Override
	public int updateTem(ProjectTemplateDto dto) {
		Session pmSession = getPMSession() ;
		Connection conn = pmSession.connection() ;
		PreparedStatement stmt = null ;
		int num = -1 ;
		String sql = "update pm_project_templet set name=? where id=? and tenant_id=?" ; 
		 try {  
			 	conn.setAutoCommit(false);
	            stmt = conn.prepareStatement(sql);
	            stmt.setString(1, dto.getName());
	            stmt.setString(2, dto.getId());
	            stmt.setString(3, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
	            num = stmt.executeUpdate();  
	            conn.commit() ;
	         }catch(SQLException e){
	        	 try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
	            e.printStackTrace();
	         }finally{
	        	 this.closeSession(null,stmt,conn,pmSession);
	         } 
		return num;
	}
	/** 
	 * 功能描述：导入项目模板
	 */
	@Override
	public void insertImportPlan(ProjectTable project,ProjectForXmlDto  pmProject) {
		// Writes only the tasks, project dates and links on its own session connection, which is
		// closed in finally. Code groups, documents and assignments are not written here.
		Session pmSession = getPMSession() ;
		Connection conn = pmSession.connection() ;
		try {
			// A failure to disable the checks is only printed, and the inserts still run.
			setFOREIGN_KEY_CHECKS(false,conn);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String sql = "INSERT INTO pm_task_plan (id,name,original_duration,expect_start_date,expect_complete_date,"
				+ "parent_id,project_id,task_type,responsible_user,sequence,tenant_id) VALUES (?,?,?,?,?,?,?,?,?,?,?)";     
		PreparedStatement prest = null ;
		try {
			prest = conn.prepareStatement(sql  , ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// When the task list is null, nothing is written, committed or rethrown.
			if(null != pmProject.getTasks()) {
				for (TaskDto taskDto : pmProject.getTasks()) {
					prest.setString(1, taskDto.getNewTaskId());
					prest.setString(2, taskDto.getName());
					//设置未经统计的估计工期
					prest.setBigDecimal(3, taskDto.getOriginalDuration());
					prest.setTimestamp(4,  new Timestamp(taskDto.getExpectStart().getTime()));
					prest.setTimestamp(5, new Timestamp(taskDto.getExpectFinish().getTime()));
					prest.setObject(6, taskDto.getParentId());
					prest.setString(7,project.getId()+"");
					prest.setString(8, taskDto.getGanttType());
					prest.setString(9, project.getLoginUserid());
					prest.setInt(10, taskDto.getSequence());
					prest.setString(11, project.getManager()+"");
					prest.addBatch() ;
				}
				prest.executeBatch();
				//更新项目表(修改项目的原定工期、预计开始时间和预计结束时间)
				updateProjectDuration(project, pmProject,conn);
				
				//插入逻辑关系表的数据
				insertpredecessorLinkTaskList(project, pmProject,conn);
				setFOREIGN_KEY_CHECKS(true, conn);
				// A single commit covers the tasks, the project update and the links together, so
				// an exception rolls back all three and reaches the caller.
				conn.commit() ;
			}
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			// Non-SQL exceptions from the helper steps are passed to connRollBack and then
			// rethrown unchecked, as SQL errors are.
			connRollBack(e, conn, null);
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally {
			closeSession(null, prest, conn, pmSession);
		}
	
	}
	
}
