/*
 * Plan-comparison goals are stored in the project_goal table, with serialized project snapshots on
 * disk, and accessed through plain JDBC on the connection behind a Hibernate session. Each public
 * method opens its own session, takes its connection and runs prepared statements. Writes commit
 * or roll back explicitly, and every method ends by closing the connection and then the session.
 * Queries scoped to "this project" use the project_Id field, captured from the login session when
 * the DAO is constructed. Snapshot files sit under projectGoal in the web root, in a folder named
 * after the original project id and a file named by titleRand. deletePlan and
 * getProjectAndPlanproject check those paths with isInsideDir before touching the file.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.projectDocuments.util.FileUtil;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dao.MaintainDao;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PlanDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PmCategoryDto;

import flex.messaging.FlexContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class MaintainDaoImpl  implements MaintainDao {
	/**
	 * Read once at construction, so later changes to the session's project are not seen by this
	 * instance.
	 */
	String  project_Id  = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
	/**
	 * 打开session.
	 */
	public Session openSession() {
		return HibernateSessionFactory.getSession(); // 获得session
	}
	  
	/**
	 * The connection is closed first and each resource is null-checked. A failure closing the
	 * connection is printed and swallowed, so the session is still closed.
	 */
	protected void closeSession(Connection conn,Session session){
		if(conn != null){
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		if(session != null){
			session.close();
		}
	}
	
	/**
	 * Canonical paths resolve "." and ".." first. For example, with base /app/projectGoal, the
	 * path /app/projectGoal/p1/../../x becomes /app/x and is rejected. The appended separator also
	 * rejects a sibling such as /app/projectGoal2 and the base itself. An IOException gives false.
	 */
	private static boolean isInsideDir(String baseDir, String path){
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	/**
	 * 查询计划.
	 */
	public List<PlanDto>  selectProjectAndPlan(){
		// Used both to parse and to re-format update_date, so any text after the seconds, such as
		// a fractional part, is dropped; text that cannot be parsed is kept as stored.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		String sqlProjectGoal = "select id,title,title_rand,url,original_projectId,goal_sequence,update_date,plan_type from project_goal " +
								" where original_projectId=?";
		
		PreparedStatement  pre = null;
		ResultSet rs = null;
		List<PlanDto> list = new ArrayList<PlanDto>();
		PlanDto  planDto = null;
		PlanDto  planDto1 = null;
		
		try {
			pre = conn.prepareStatement(sqlProjectGoal);
			pre.setString(1, project_Id);
			rs = pre.executeQuery();
			while(rs.next()){
				planDto1 = new PlanDto();
			    planDto1.setId(rs.getString("id"));
			    planDto1.setTitle(rs.getString("title"));
			    planDto1.setTitleRand(rs.getString("title_rand"));
			    planDto1.setUrl(rs.getString("url"));
			    planDto1.setOriginalProjectId(rs.getString("original_projectId"));
			    planDto1.setGoalSequence(rs.getString("goal_sequence"));
			    String updateDate = rs.getString("update_date");
			    try {
			    	planDto1.setUpdateDate(df.format(df.parse(updateDate)));
			    } catch (ParseException e) {
			    	planDto1.setUpdateDate(updateDate);
			    }
			    planDto1.setPlanTypeId(rs.getString("plan_type"));
			    list.add(planDto1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			closeSession(conn,session);
		}
		return list;
	}
	
	
	/**
	 * 获取字典.
	 */
	public List<PmCategoryDto> getCategoryByCode(){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		PreparedStatement  pre = null;
		ResultSet rs = null;
		
		String sql = "select pct.id,pct.code,pct.name from pm_category pct where pct.type_id =? and tenant_id=?";
		List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
		try {
			pre = conn.prepareStatement(sql);
			// The category type is a fixed constant, while the tenant_id filter is bound to the
			// session's manager value.
			pre.setString(1, "pct_000");
			pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = pre.executeQuery();
			PmCategoryDto dto = null;
			while(rs.next()){
				dto = new PmCategoryDto();
				dto.setId(rs.getString("id"));
				dto.setCode(rs.getString("code"));
				dto.setName(rs.getString("name"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			closeSession(conn,session);
		}
		
		return list;
	}
	
	/**
	 * 修改计划.
	 */
	public int updateProjectAndPlan(List<PlanDto> list){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		PreparedStatement  pre = null;
		ResultSet rs = null;
		int bak = 0;
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		String sql = "update project_goal set title=?,plan_type=?,goal_sequence=? where id =?";
		
		try {
			pre = conn.prepareStatement(sql);
			
			// Every DTO becomes one batched update keyed by id; title, plan type and sequence are
			// overwritten together.
			for(int i = 0;i<list.size();i++){
				PlanDto dto = list.get(i);
				pre.setString(1, dto.getTitle());
				pre.setString(2, dto.getPlanTypeId());
				pre.setString(3, dto.getGoalSequence());
				pre.setString(4, dto.getId());
				pre.addBatch();
			}
				int  len[] = pre.executeBatch();
				
				// Success means one batch result per DTO, not that rows changed. Three DTOs give
				// three results and a return of 1, even if an id matched no row.
				if(len.length ==  list.size())
					bak = 1;
				conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally{
			closeSession(conn,session);
		}
		
		return bak;
	}
	
	
	/**
	 * Uses the caller's connection and leaves it open. If no row matches, null is returned; if
	 * several match, the last one read is kept.
	 */
	public ProjectDto getProjectByProjectId(String proId,Connection conn){
		
		String sql = "select id,code,name from pm_eps where id=? ";
		PreparedStatement  pre = null;
		ResultSet rs = null;
		
		ProjectDto project = null;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, proId);
			rs = pre.executeQuery();
			
			while(rs.next()){
				project = new ProjectDto();
				project.setId(rs.getString("id"));
				project.setCode(rs.getString("code"));
				project.setName(rs.getString("name"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return project;
	}
	
	
	/**
	 * 获取当前账号对应的所有项目编号.
	 */
	public List<ProjectDto> getAllproject(){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		
		// Lists the tenant's entries of type PROJECT, excluding those with isDelete set to 1.
		String sql = "select id,code,name from pm_eps where eps_type=? and tenant_id=? and isDelete<>1";
		PreparedStatement  pre = null;
		ResultSet rs = null;
		ProjectDto project = null;
		List<ProjectDto> list = new ArrayList<ProjectDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, "PROJECT");
			pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = pre.executeQuery();
			while(rs.next()){
				project = new ProjectDto();
				project.setId(rs.getString("id"));
				project.setName(rs.getString("name"));
				project.setCode(rs.getString("code"));
				list.add(project);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			closeSession(conn,session);
		}
		
		
		
		return list;
	}
	
	
	/**
	 * 添加其他项目至本项目范围.
	 */
	public int insertProjectGoal(PlanDto planDto){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		
		ProjectToXML projectToXML = new ProjectToXML();
		
		String projectId = "";
		// An empty or null goal project id falls back to the current project, so the snapshot is
		// then of this project itself.
		if(!"".equals(planDto.getGoalProjectId()) && planDto.getGoalProjectId() != null){
			projectId = planDto.getGoalProjectId();
		}else{
			projectId = project_Id;
		}
		int  num = 0;
		try {
			ProjectDto  projectGoalDto = getProjectByProjectId(projectId, conn);
			
			// The goal is always owned by the current project, and its title is the pm_eps name of
			// the chosen project.
			planDto.setOriginalProjectId(project_Id);
			planDto.setTitle(projectGoalDto.getName());
			// ProjectToXML writes the goal on the same connection; its return value is passed back
			// as the insert count.
			num = projectToXML.saveProject(planDto, projectId, conn);
		} finally {
			closeSession(conn,session);
		}
		return num;
	}
	
	
	/**
	 * 删除曲线.
	 */
	public int deletePlan(PlanDto  planDto){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		
		PreparedStatement  pre = null;
		ResultSet rs = null;
		int bak = 0;
		
		String sql = "delete from project_goal where id=?";
		//删除对应文件
		String goalDir = FlexContext.getHttpRequest().getRealPath("/")+ "/projectGoal";
		String storeDir = goalDir+File.separator
		+planDto.getOriginalProjectId()+File.separator;
		String goalFile = storeDir + planDto.getTitleRand();
		
		boolean flag = isInsideDir(goalDir, goalFile);
		//如果文件删除不成功  就不进行数据库的删除
		if(flag){
			try {
				pre = conn.prepareStatement(sql);
				pre.setString(1, planDto.getId());
				// The row is deleted but not yet committed. The file is removed next, and the
				// commit happens only if that succeeds. Otherwise the row deletion is rolled back
				// and 0 is returned, so the row and the file go together.
				bak = pre.executeUpdate();
				if(FileUtil.deleteFile(goalFile)){
					conn.commit();
				}else{
					conn.rollback();
					bak = 0;
				}
			} catch (SQLException e) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			} finally{
				closeSession(conn,session);
			}
		}else{
			closeSession(conn,session);
			return bak;
		}
		return bak;
	}
	
	
	/**
	 * 对属性进行修改.
	 */
	public int savePlanAttributeUpdate(String  jsonStr){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		
		PreparedStatement  pre = null;
		ResultSet rs = null;
		int bak = 0;
		
		// Changes are not applied here. They are queued as an approval record holding the raw
		// JSON, tagged PLAN with status NOCOMMIT under the current user and a fresh id, and the
		// method returns the inserted row count.
		String sql = "insert into pm_approve(id,user_id,json_string,do_what,is_approve) values(?,?,?,?,?) ";
		
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, UUUid.getUUID());
			pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			pre.setString(3, jsonStr);
			pre.setString(4, "PLAN");
			pre.setString(5, "NOCOMMIT");
			bak = pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally{
			closeSession(conn,session);
		}
		
		return bak;
	}
	
	
	
	public List<SysUser> getUserList(String projectId){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		
		PreparedStatement  pre = null;
		ResultSet rs = null;
		
		// Returns the users responsible for at least one task in the given project. It uses the
		// parameter, not the project_Id field.
		String sql = "select id,login_id from sys_user where id in " +
					  "(select distinct(responsible_user) from pm_task where project_id=?) ";
		List<SysUser> list = new ArrayList<SysUser>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectId);
			rs = pre.executeQuery();
			SysUser  user = null;
			while(rs.next()){
				user = new SysUser();
				user.setId(rs.getString("id"));
				user.setLoginId(rs.getString("login_id"));
				list.add(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(conn,session);
		}
		
		return list;
	}
	
	public int setGoalSequence(PlanDto planDto){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		
		PreparedStatement  pre = null;
		
		int bak = 0;
		
		// Two steps in one transaction keep a sequence value unique within the current project.
		// First, any goal already holding the requested value is set to an empty string. Then the
		// target goal gets that value. Example: A holds "2" and B requests "2"; A becomes "" and B
		// becomes "2".
		String sql = "update project_goal set goal_sequence=? where goal_sequence =? and original_projectId=?";
		String sql2 = "update project_goal set goal_sequence=? where id =?";
		
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, "");
			pre.setString(2, planDto.getGoalSequence());
			pre.setString(3, project_Id);
			bak = pre.executeUpdate();
			
			pre = conn.prepareStatement(sql2);
			pre.setString(1, planDto.getGoalSequence());
			pre.setString(2, planDto.getId());
			// The returned count is only that of the second update.
			bak = pre.executeUpdate();
			
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			closeSession(conn,session);
		}
		
		return bak;
	}
	
	/**
	 * 查询当前项目和比较项目.
	 * 
	 * @param  projectGoalDto 为要比较的目标项目信息
	 */
	public List  getProjectAndPlanproject (PlanDto projectGoalDto){
		Session session = this.openSession();//打开session
		Connection conn = null;
		conn = session.connection();//获取数据库连接
		ProjectToXML  projectToXML = new ProjectToXML();
		List list = new ArrayList();
		TaskDto  currentProject = new TaskDto();
		TaskDto planProject = new TaskDto();
		String goalDir = FlexContext.getHttpRequest().getRealPath("/")+ "/projectGoal";
		String storeDir = goalDir+File.separator
		+projectGoalDto.getOriginalProjectId()+File.separator;
		FileInputStream fis = null;
		try {
			String goalFile = storeDir + projectGoalDto.getTitleRand();
			// A path outside the goal directory is treated as a missing file.
			if(!isInsideDir(goalDir, goalFile)){
				throw new FileNotFoundException(goalFile);
			}
			fis = new FileInputStream(goalFile);
			ObjectInputStream  is = new ObjectInputStream(fis);
			planProject = (TaskDto) is.readObject();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The current project is rebuilt from the database on the same connection, after the file
		// read.
		currentProject = projectToXML.getProjectByProjectId(project_Id, conn);
		
		list.add(currentProject);
		list.add(planProject);
		// Closes inline in the same order as closeSession: the connection, then the session.
		if(conn != null){
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(session != null){
				session.close();
			}
		}
		// Index 0 is the current project and index 1 is the compared plan.
		return list;
	}
}
