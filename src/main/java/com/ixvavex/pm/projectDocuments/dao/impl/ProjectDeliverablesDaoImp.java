/*
 * Reads and writes a project's document structure tree, the documents filed under its nodes, and
 * the links between structure nodes and planned tasks, using plain JDBC on the connection behind a
 * Hibernate session. Each data method opens its own session, takes its connection, runs one or two
 * prepared statements, commits after writes and closes connection and session in a finally block
 * through closeSession. Tenant and user come from the LoginSession singleton: getManager() is
 * bound as the tenant id and getUserID() as the user or author id. Flat row lists become trees in
 * memory: initDocStructure links structure nodes by parentId under roots whose parentId is "0",
 * and initProjectStructure links plan tasks by parent id under a project node. SQL failures are
 * printed and turned into zero counts, empty lists, sentinel ids or null instead of being thrown.
 */
package com.ixvavex.pm.projectDocuments.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.projectDocuments.dao.IProjectDeliverablesDao;
import com.ixvavex.pm.projectDocuments.dto.AllprojectDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class ProjectDeliverablesDaoImp implements IProjectDeliverablesDao{
	/**
	 * Read once, when this DAO is constructed, from the logged-in user's summary; only
	 * getMyDocByProjectId uses it, so an existing instance keeps the project it started with.
	 * Method parameters named projectId shadow it.
	 */
	private String projectId=LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
	/**
	 * Each call returns a session from HibernateSessionFactory; callers only take its JDBC
	 * connection through session.connection().
	 */
	public Session openSession(){
		return HibernateSessionFactory.getSession();
	}
	
	/**
	 * Closes the connection before the session; either may be null. A failure closing the
	 * connection is printed and the session is still closed.
	 */
	protected void closeSession(Connection conn,Session session) {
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
	 * 获取主菜单数据
	 * 	flag标记：single 用于SOA项目综合管理查看某个选定项目文档结构
	 *            all 用于我的项目查看
	 */
	@Override
	public List<ProjectDocumentDto> getProjectDeliverablesByProjectId(String projectId,String flag) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		
		String sql="";
		// With "single", nodes are filtered only by the projectId argument.
		if("single".equals(flag)){
			sql= "SELECT  id,nodeName,projectId,parentId,clock,authorId,strct_type  from  pm_projectDocumentStructure  WHERE projectId =? ";
		}
		// With "all", the projectId argument is ignored; rows are limited to the current tenant
		// and to every project the current user holds a role in. Any flag other than these two
		// leaves the SQL empty.
		if("all".equals(flag)){
			sql="SELECT  id,nodeName,projectId,parentId,clock,authorId,strct_type  from  pm_projectDocumentStructure WHERE 1=1 "
				   +"and tenant_id=? AND projectId in (SELECT DISTINCT project_id FROM sys_user_role WHERE user_id=?);";
		}
		List<ProjectDocumentDto> dataProviderList = new ArrayList<ProjectDocumentDto>();
		List<ProjectDocumentDto> proDeliDtoList=new ArrayList<ProjectDocumentDto>();
		PreparedStatement pre=null;
		ResultSet rs=null;
		ProjectDocumentDto tempDto;
		ProjectDocumentDto root=new ProjectDocumentDto();
		try {
			pre= conn.prepareStatement(sql);
			if("single".equals(flag)){
				pre.setString(1, projectId);
			}else{
				pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
				pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			}
			rs=pre.executeQuery();
			// All rows are collected into a flat list before linking, because a child row may come
			// before its parent in the result set.
			while(rs.next()){
				tempDto=new ProjectDocumentDto();
				tempDto.setId(rs.getString("id"));
				tempDto.setNodeName(rs.getString("nodeName"));
				tempDto.setProjectId(rs.getString("projectId"));
				tempDto.setParentId(rs.getString("parentId"));
				tempDto.setClock(rs.getString("clock"));
				tempDto.setAuthorId(rs.getString("authorId"));
				tempDto.setTypeFlag(rs.getString("strct_type"));
				proDeliDtoList.add(tempDto);
			}
			// Every node whose parentId is "0" becomes its own root, so a project with two such
			// rows returns two entries.
			if("single".equals(flag)){
				//组装文档json树结构
				for(ProjectDocumentDto pdDto :proDeliDtoList){
					if(pdDto.getParentId().equals("0")){//设置根节点
						root=pdDto;
						initDocStructure(root,proDeliDtoList);
						dataProviderList.add(root);
					}
				}
			}
			// Roots of all the user's projects go into one list. Fresh rows have null children, so
			// presetting an empty list here gives the same start as initDocStructure's own null
			// check.
			if("all".equals(flag)){
				for(ProjectDocumentDto pdDto :proDeliDtoList){
					if(pdDto.getParentId().equals("0")){//设置根节点
						root=pdDto;
						root.setChildren(new ArrayList<ProjectDocumentDto>());
						initDocStructure(root,proDeliDtoList);
						dataProviderList.add(root);
					}
				}
			}
			// An empty list, not null, is returned when no root exists, and also after an SQL
			// failure.
			return dataProviderList;
		} catch (SQLException e) {
			e.printStackTrace();
			return dataProviderList;
		}finally{
			closeSession(conn, session);
		}
	}
	
	/**
	 * 组装文档结构
	 * @param root
	 * @param pdsList
	 */
	private void initDocStructure(ProjectDocumentDto root,List<ProjectDocumentDto> pdsList){
		// Gives the node a list to fill; for the "all" roots this list already exists.
		if(root.getChildren()==null){
			root.setChildren(new ArrayList<ProjectDocumentDto>());
		}
		// Scans the whole flat list for each node and recurses depth-first into each match.
		// Example: rows A (parent "0"), B (parent A), C (parent B) give A.children=[B],
		// B.children=[C], and C.children ends as null.
		for(ProjectDocumentDto tempDto:pdsList){
			if(tempDto.getParentId().equals(root.getId())){
				root.getChildren().add(tempDto);
				//递归
				initDocStructure(tempDto,pdsList);
			}
		}
		// Leaves end with null children rather than an empty list, so tree consumers see null on
		// every leaf.
		if(root.getChildren().size()==0){
			root.setChildren(null);
		}
	}
	/**
	 *根据传入文档结构编码获取下面挂的文档数据
	 * 
	 */
	@Override
	public List<ProjectDocumentDto> getDocByParentId(String parentId) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		// The left join makes author the user name and authorId the user table id; a document
		// whose authorId matches no user still appears, with both values null.
		String sql= "SELECT  ppd.id,ppd.title,ppd.titleRand ,ppd.revision_date,u.id as authorId,ppd.level,ppd.description,ppd.projectId,ppd.status,u.user_name  as author"
				   +",ppd.isDeliverable,ppd.isTransfer,ppd.privateUrl,ppd.parentId,ppd.clock  from  pm_projectDocument ppd left join sys_user u on ppd.authorId=u.id  WHERE parentId=?";
		List<ProjectDocumentDto> proDeliDtoList=new ArrayList<ProjectDocumentDto>();
		PreparedStatement pre=null;
		ResultSet rs=null;
		ProjectDocumentDto tempDto=new ProjectDocumentDto();
		try {
			pre= conn.prepareStatement(sql);
			pre.setString(1, parentId);
			rs=pre.executeQuery();
			while(rs.next()){
				tempDto=new ProjectDocumentDto();
				tempDto.setId(rs.getString("id"));
				tempDto.setTitle(rs.getString("title"));
				tempDto.setTitleRand(rs.getString("titleRand"));
				tempDto.setRevisionDate(rs.getString("revision_date"));
				tempDto.setAuthorId(rs.getString("authorId"));//取用户表中对应的用户id
				tempDto.setLevel(rs.getString("level"));
				tempDto.setDescription(rs.getString("description"));
				// Task id is always an empty string; the query does not read one.
				tempDto.setTaskId("");
				tempDto.setProjectId(rs.getString("projectId"));
				tempDto.setStatus(rs.getString("status"));
				tempDto.setAuthor(rs.getString("author"));
				tempDto.setIsDeliverable(rs.getString("isDeliverable"));
				tempDto.setIsTransfer(rs.getString("isTransfer"));
				tempDto.setPrivateUrl(rs.getString("privateUrl"));
				tempDto.setParentId(rs.getString("parentId"));
				tempDto.setClock(rs.getString("clock"));
				proDeliDtoList.add(tempDto);
			}
			
			// Rows come back in database order, unsorted; the list is empty on no match or SQL
			// failure.
			return proDeliDtoList;
		} catch (SQLException e) {
			e.printStackTrace();
			return proDeliDtoList;
		}finally{
			closeSession(conn, session);
		}
	}
	/**
	 * Inserts one document under a structure node with a new UUID, today's date as revision date,
	 * the current user as author, a fixed initial status literal and clock "1". Returns the
	 * affected row count, or 0 when the insert fails and is rolled back.
	 */
	@Override
	public int insertProjectDoc(ProjectDocumentDto projectDocumentDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		// Revision dates are stored as date-only text in yyyy-MM-dd form; the time of day is
		// dropped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String sql = "insert into  pm_projectDocument(id,title,titleRand,revision_date,authorId,projectId,status,isDeliverable,isTransfer,privateUrl,parentId,clock) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, UUUid.getUUID());
			pre.setString(2,projectDocumentDto.getTitle());
			pre.setString(3,projectDocumentDto.getTitleRand());
			pre.setString(4, format.format(new Date()));
			pre.setString(5, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			pre.setString(6, projectDocumentDto.getProjectId());
			pre.setString(7, "未分配");
			pre.setString(8, projectDocumentDto.getIsDeliverable());
			pre.setString(9, projectDocumentDto.getIsTransfer());
			pre.setString(10, projectDocumentDto.getPrivateUrl());
			pre.setString(11, projectDocumentDto.getParentId());
			pre.setString(12, "1");
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Overwrites title, both flags and the URL of the document with the given id, and restamps
	 * revision date and author with today and the current user; titleRand, level, status and clock
	 * keep their values. Returns the row count, 0 when the id matches nothing or the statement
	 * fails.
	 */
	@Override
	public int updateProductDeliverables(ProjectDocumentDto projectDocumentDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String sql = "update pm_projectDocument set title=?,revision_date=?,authorId=?,isDeliverable=?,isTransfer=?,privateUrl=? WHERE id =?";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectDocumentDto.getTitle());
			pre.setString(2, format.format(new Date()));
			pre.setString(3, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			pre.setString(4, projectDocumentDto.getIsDeliverable());
			pre.setString(5, projectDocumentDto.getIsTransfer());
			pre.setString(6, projectDocumentDto.getPrivateUrl());
			pre.setString(7, projectDocumentDto.getId());
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Changes only the level column of the document with the given id; returns the row count, 0 on
	 * no match or after rollback.
	 */
	@Override
	public int editProductDeliverables(
			ProjectDocumentDto ProjectDocumentDto1) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql = "update pm_projectdocument set level=? WHERE id =?";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, ProjectDocumentDto1.getLevel());
			pre.setString(2, ProjectDocumentDto1.getId());
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Deletes one document row by id; structure nodes and task assignments are not touched.
	 * Returns the row count.
	 */
	@Override
	public int deleteProductDeliverables(ProjectDocumentDto projectDocumentDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql = "delete  from pm_projectDocument WHERE id =? ";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectDocumentDto.getId());
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Adds a structure node. Synchronized on this instance, so the duplicate check and insert of
	 * two threads sharing this DAO do not interleave; other instances are not covered. The
	 * returned DTO carries the new UUID on success, "-1" when a sibling of the same name already
	 * exists in the tenant, and "-2" after an SQL failure.
	 */
	@Override
	public synchronized ProjectDocumentDto  addNode(ProjectDocumentDto projectDocumentDto) {
		Session session = openSession();
		Connection conn = session.connection();
		String selS="select * from pm_projectDocumentStructure where parentId=? and nodeName=? and tenant_id=?";
		String sql = "insert into pm_projectDocumentStructure(id,nodeName,projectId,parentId,clock,authorId,strct_type,tenant_id,project_id) values(?,?,?,?,?,?,?,?,?)";
		PreparedStatement pre = null;
		ResultSet rs=null;
		// The tenant id is used both to scope the duplicate check and as the stored tenant_id.
		String manager=LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		String author=LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		String thisId="0";
		try {
			pre=conn.prepareStatement(selS);
			pre.setString(1, projectDocumentDto.getParentId());
			pre.setString(2, projectDocumentDto.getNodeName());
			pre.setString(3, manager);
			rs=pre.executeQuery();
			if(rs.next()){//如果结果集不为空,直接反回
				projectDocumentDto.setId("-1");
				return projectDocumentDto;
			}
			// The id is produced here by UUUid, not read back from generated keys.
			pre = conn.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
			thisId=UUUid.getUUID();
			pre.setString(1,thisId);
			pre.setString(2, projectDocumentDto.getNodeName());
			pre.setString(3, projectDocumentDto.getProjectId());
			pre.setString(4, projectDocumentDto.getParentId());
			pre.setString(5, projectDocumentDto.getClock());
			pre.setString(6, author);
			pre.setString(7, projectDocumentDto.getTypeFlag());
			pre.setString(8, manager);
			// The same project id is written to both projectId and project_id.
			pre.setString(9, projectDocumentDto.getProjectId());
			pre.executeUpdate();
			projectDocumentDto.setId(thisId);
			projectDocumentDto.setAuthorId(author);//补充完整字段方便后面添加
			conn.commit();
			return projectDocumentDto;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		// Reached only after the catch block, because the duplicate and success paths return
		// inside the try.
		projectDocumentDto.setId("-2");
		return projectDocumentDto;
	}

	/**
	 * Deletes only the node row with this id; its child nodes and documents are not removed.
	 * isNodeHasChild reports whether child nodes exist.
	 */
	@Override
	public int deleteNode(String nodeId) {
		Session session = openSession();
		Connection conn = session.connection();
		String sql="delete  from pm_projectDocumentStructure where id=?";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, nodeId);
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Returns the number of direct child nodes, not a boolean; count(nodeName) skips children
	 * whose nodeName is null. Returns 0 also when the query fails.
	 */
	@Override
	public int isNodeHasChild(String nodeId) {
		Session session = openSession();
		Connection conn = session.connection();
		String sql="select count(nodeName) as nodesCount   from pm_projectDocumentStructure where parentId=?";
		PreparedStatement pre = null;
		ResultSet rs=null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1,nodeId);
			rs=pre.executeQuery();
			// A count query yields exactly one row, so this loop runs once.
			while(rs.next()){
				bak=rs.getInt("nodesCount");
			}
			return bak;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Return codes: 2 for a null or blank name, 3 when a node under the same parent already has
	 * that name, otherwise the update row count (1 on success, 0 for an unknown id or after
	 * rollback). Renaming a node to its current name returns 3, because the node matches itself.
	 */
	@Override
	public int changeNodeName(ProjectDocumentDto projectDocumentDto) {
		int bak=0;
		// Trimming is only for this check; the untrimmed name is what gets stored.
		if(projectDocumentDto.getNodeName()==null|| "".equals(projectDocumentDto.getNodeName().trim())){
			bak=2;
			return bak;
		}
		Session session = openSession();
		Connection conn = session.connection();
		// Unlike addNode, this duplicate check has no tenant filter.
		String selS="select * from pm_projectDocumentStructure where parentId=? and nodeName=?";
		String sql="update pm_projectDocumentStructure set nodeName=? where id=?";
		PreparedStatement pre = null;
		ResultSet rs=null;
		try {
			pre=conn.prepareStatement(selS);
			pre.setString(1, projectDocumentDto.getParentId());
			pre.setString(2, projectDocumentDto.getNodeName());
			rs=pre.executeQuery();
			if(rs.next()){//如果结果集不为空,直接反回,重名
				bak=3;
				return bak;
			}
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectDocumentDto.getNodeName());
			pre.setString(2,projectDocumentDto.getId());
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Sets clock to 1 on every structure node of the given project and returns how many rows
	 * changed; nothing here sets it back.
	 */
	@Override
	public int clockProject(ProjectDocumentDto projectDocumentDto) {
		Session session = openSession();
		Connection conn = session.connection();
		String sql2="update pm_projectDocumentStructure set clock=? where projectId=?";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql2);
			pre.setInt(1, 1);
			pre.setString(2, projectDocumentDto.getProjectId());
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
				e.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Lists undeleted PROJECT entries of the current tenant in which the current user holds a
	 * role, with the responsible user's name. The user id is bound first and the tenant second,
	 * the reverse of the "all" query. A user with several roles in one project gets that project
	 * once per role row, since the role subquery is not distinct.
	 */
	@Override
	public List<AllprojectDto> getProjectList() {
		Session session = openSession();
		Connection conn = session.connection();
		String sql="SELECT * FROM (SELECT project_id FROM sys_user_role WHERE user_id=?) sur INNER JOIN (select p.id,name,responsible_user,s.user_name from pm_eps  p  left join sys_user s on p.responsible_user=s.id  where  eps_type='PROJECT' and isDelete=0  and p.tenant_id=?) sss WHERE sur.project_id = sss.id;";
		PreparedStatement pre = null;
		ResultSet rs=null;
		List<AllprojectDto> list=new ArrayList<AllprojectDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs=pre.executeQuery();
			AllprojectDto alldto=null;
			while(rs.next()){
				alldto=new AllprojectDto();
				alldto.setProjectId(rs.getString("id"));
				alldto.setProjectName(rs.getString("name"));
				alldto.setProjectResponsiableUserId(rs.getString("responsible_user"));
				alldto.setUserName(rs.getString("user_name"));
				list.add(alldto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return list;
	}

	@Override
	public List<ProjectDocumentDto> getdocStructureList() {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="";
			sql="SELECT  id,nodeName,projectId,parentId,clock,authorId  from  pm_projectDocumentStructure WHERE  tenant_id=?";
		List<ProjectDocumentDto> dataProviderList = new ArrayList<ProjectDocumentDto>();
		List<ProjectDocumentDto> proDeliDtoList=new ArrayList<ProjectDocumentDto>();
		PreparedStatement pre=null;
		ResultSet rs=null;
		ProjectDocumentDto tempDto;
		ProjectDocumentDto root=new ProjectDocumentDto();
		try {
			pre= conn.prepareStatement(sql);
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs=pre.executeQuery();
			while(rs.next()){
				tempDto=new ProjectDocumentDto();
				tempDto.setId(rs.getString("id"));
				tempDto.setNodeName(rs.getString("nodeName"));
				tempDto.setProjectId(rs.getString("projectId"));
				tempDto.setParentId(rs.getString("parentId"));
				tempDto.setClock(rs.getString("clock"));
				tempDto.setAuthorId(rs.getString("authorId"));
				proDeliDtoList.add(tempDto);
			}
			return proDeliDtoList;
		} catch (SQLException e) {
			e.printStackTrace();
			return proDeliDtoList;
		}finally{
			closeSession(conn, session);
		}
	}

	/**
	 * Builds a tree whose root is the project: its name gets a fixed marker suffix, its type is
	 * "PROJECT", and its children are the top-level plan tasks, each filled by
	 * initProjectStructure. Returns null after an SQL failure in the project query.
	 */
	@Override
	public ProjectDto getSingleProject(String project) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="SELECT  pe.id uID,pe.name,pe.parent_id notes FROM pm_eps pe  where pe.id=?";
		PreparedStatement pre = null;
		ResultSet rs = null;
		ProjectDto Proroot=null;
		List<ProjectDto> list = new ArrayList<ProjectDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, project);
			rs=pre.executeQuery();
			// The filter is on the row id, so this loop sets Proroot at most once.
			while (rs.next()) {
				Proroot=new ProjectDto();
				Proroot.setuID(rs.getString("uID"));
				Proroot.setName(rs.getString("name")+"(项目任务)");//使用(项目任务)区分项目节点
				Proroot.setNotes(rs.getString("notes"));
				Proroot.setType("PROJECT");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeSession(conn, session);
		}
		// The first session is already closed here; getTasksByProjectId opens its own.
		list=getTasksByProjectId(project);
		Proroot.setChildren(new ArrayList<ProjectDto>());
		ProjectDto root=null;
		for (ProjectDto pdDto : list) {
			// A task with no parent id, null or empty, hangs directly under the project node.
			if ("".equals(pdDto.getNotes()) || pdDto.getNotes() == null) {
				root = pdDto;
				initProjectStructure(pdDto.getuID(), root, list);
				Proroot.getChildren().add(root);
			}
		}
		return Proroot;
	}
	
	/**
	 * Attaches every task whose parent id equals id, then recurses into it depth-first. A node
	 * that gains any child is retyped "WBS" whatever its task_type; example: top-level TASK T1
	 * with child T2 ends as WBS with children [T2]. Childless nodes keep null children.
	 */
	private void initProjectStructure(String id, ProjectDto root,List<ProjectDto> list) {
		for (ProjectDto tempDto : list) {
			if (tempDto.getNotes() != null && tempDto.getNotes().equals(id)) {
				if (root.getChildren() == null) {
					root.setChildren(new ArrayList<ProjectDto>());
				}
				root.getChildren().add(tempDto);
				root.setType("WBS");
				initProjectStructure(tempDto.getuID(), tempDto, list);
			}
		}
	}

	/**
	 * Reads the project's plan tasks, leaving out task_type '2'. The sequence order becomes the
	 * sibling order in the tree built by getSingleProject.
	 */
	@Override
	public List<ProjectDto> getTasksByProjectId(String project) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="SELECT  pw.id uID,pw.name,pw.parent_id notes,task_type,pw.project_id FROM pm_task_plan pw where pw.project_id =? and task_type!='2' order by sequence";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<ProjectDto> list = new ArrayList<ProjectDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, project);
			rs=pre.executeQuery();
			ProjectDto taskDto=null;
			while (rs.next()) {
				taskDto=new ProjectDto();
				taskDto.setuID(rs.getString("uID"));
				taskDto.setName(rs.getString("name"));
				taskDto.setNotes(rs.getString("notes"));
				taskDto.setType("TASK");
				// task_type "0" marks a WBS node; every other kept type stays "TASK".
				if(rs.getString("task_type").equals("0")){
					taskDto.setType("WBS");
				}
				taskDto.setProjectId(rs.getString("project_id"));
				list.add(taskDto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return list;
	}

	/**
	 * Lists task-to-node links for one task from pm_docment_assign, while assignDoc, cancelAssign
	 * and getAllassignByDocstructId use pm_docment_assign_plan. nodeName is null when the linked
	 * structure node no longer exists.
	 */
	@Override
	public List<AssignDocDto> getTaskDocById(String taskId) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="select pda.id assignId,pda.structure_id strucId ,pda.task_id taskId,ppd.nodeName nodeName from pm_docment_assign pda left join pm_projectdocumentstructure ppd on pda.structure_id=ppd.id  where task_id=?";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<AssignDocDto> list = new ArrayList<AssignDocDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, taskId);
			rs=pre.executeQuery();
			AssignDocDto tempDto=null;
			while (rs.next()) {
				tempDto=new AssignDocDto();
				tempDto.setId(rs.getString("assignId"));
				tempDto.setStructure_id(rs.getString("strucId"));
				tempDto.setTask_id(rs.getString("taskId"));
				tempDto.setStructName(rs.getString("nodeName"));
				list.add(tempDto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return list;
	}

	/**
	 * Inserts one link with a new UUID and no duplicate check, so assigning the same pair twice
	 * stores two rows. The tenant id is concatenated with "", so a null manager is stored as the
	 * text "null".
	 */
	@Override
	public int assignDoc(AssignDocDto assignDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql = "insert into pm_docment_assign_plan(id,structure_id,task_id,tenant_id,project_id) values(?,?,?,?,?)";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, UUUid.getUUID());
			pre.setString(2, assignDto.getStructure_id());
			pre.setString(3, assignDto.getTask_id());
			pre.setString(4, LoginSession.getinstance().getLoginUserSummary().getManager()+"");
			pre.setString(5, assignDto.getProjectId());
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Deletes every link matching the node and task pair, duplicates included, and returns how
	 * many were removed.
	 */
	@Override
	public int cancelAssign(AssignDocDto assignDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="delete from pm_docment_assign_plan where structure_id=? and task_id=?";
		PreparedStatement pre = null;
		int bak=0;
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1,assignDto.getStructure_id() );
			pre.setString(2, assignDto.getTask_id());
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	/**
	 * Returns id, title and private URL of the project's documents whose isDeliverable and
	 * isTransfer both hold the same fixed literal.
	 */
	@Override
	public List<ProjectDocumentDto> getDocUrlListByProjectId(String projectId) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql= "SELECT  ppd.id,ppd.title,ppd.privateUrl from  pm_projectDocument ppd "
				   +" WHERE projectId=? and isDeliverable=? and isTransfer=? ";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<ProjectDocumentDto> list=new ArrayList<ProjectDocumentDto>();
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1, projectId);
			pre.setString(2, "是");
			pre.setString(3, "是");
			ProjectDocumentDto dto=null;
			rs=pre.executeQuery();
			while(rs.next()){
				dto=new ProjectDocumentDto();
				dto.setId(rs.getString("id"));
				dto.setTitle(rs.getString("title"));
				dto.setPrivateUrl(rs.getString("privateUrl"));
				list.add(dto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			closeSession(conn, session);
		}
		return list;
	}

	/**
	 * Uses the projectId field captured at construction, not an argument. Returns distinct
	 * structure nodes assigned to tasks of that project where the current user is a task resource;
	 * the WHERE conditions on t and pr drop rows that the left joins leave unmatched.
	 */
	@Override
	public List<ProjectDocumentDto> getMyDocByProjectId() {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="select distinct(ppd.id),ppd.nodeName,ppd.clock from pm_docment_assign_plan pda  left join pm_projectDocumentStructure ppd on  pda.structure_id=ppd.id "
				 + "left join pm_task t  on pda.task_id=t.id  left join pm_task_resources ptr on pda.task_id=ptr.task_id  left join pm_resource pr on ptr.resource_id=pr.id where  t.project_id=?  and pr.user_id=?";
		List<ProjectDocumentDto> proDeliDtoList=new ArrayList<ProjectDocumentDto>();
		PreparedStatement pre=null;
		ResultSet rs=null;
		ProjectDocumentDto tempDto;
		String userId=LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		try {
			pre= conn.prepareStatement(sql);
			pre.setString(1, projectId);
			pre.setString(2, userId);
			rs=pre.executeQuery();
			while(rs.next()){
				tempDto=new ProjectDocumentDto();
				tempDto.setId(rs.getString("id"));
				tempDto.setNodeName(rs.getString("nodeName"));
				tempDto.setClock(rs.getString("clock"));
				tempDto.setProjectId(projectId);
				proDeliDtoList.add(tempDto);
			}
			return proDeliDtoList;
		} catch (SQLException e) {
			e.printStackTrace();
			return proDeliDtoList;
		}finally{
			closeSession(conn, session);
		}
	}

	/**
	 * Returns true only when the stored status equals "5"; false when the id has no row or the
	 * query fails.
	 */
	@Override
	public boolean isCurrentProjectComplete(String id) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs=null;
		boolean flag=false;
		String sql="select status from pm_eps where id=?";
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1, id);
			rs=pre.executeQuery();
			while(rs.next()){
				if("5".equals(rs.getString("status"))){//状态为5,项目完成
					flag=true;
				}
			}
			System.out.println(flag+"");
			return flag;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return flag;
	}

	/**
	 * Lists PERSON resources of a planned task. Unlike the other list readers it returns null, not
	 * an empty list, after an SQL failure.
	 */
	@Override
	public List<ResourceDto> getResourceByTaskId(String taskId) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		String sql = "SELECT ptr.id id,ptr.resource_id uid,ptr.res_type type,pr.name name,ptr.main_resource mainResource FROM pm_task_resources_plan ptr" 
					 +" left join pm_resource pr on ptr.resource_id=pr.id where ptr.task_id=? and ptr.res_type='PERSON'";
		ResultSet rs = null;
		List<ResourceDto> resultList = new ArrayList<ResourceDto>();
		try {
			try {
				PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				prest.setString(1, taskId);
				rs = prest.executeQuery();

				while (rs != null && rs.next()) {
					ResourceDto resource = new ResourceDto();
					resource.setuID(rs.getString("uid"));
					resource.setiD(rs.getString("id"));
					resource.setType(rs.getString("type"));
					resource.setName(rs.getString("name"));
					// A resource is main only when the column holds exactly "1"; any other value
					// gives false.
					if(rs.getString("mainResource").equals("1")){
						resource.setMainResource(true);
					}else{
						resource.setMainResource(false);
					}
					resultList.add(resource);
				}
				return resultList;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} finally {
			closeSession(conn, session);
		}
		return null;
	}

	/**
	 * Lists every task link of one structure node from the assignment plan table, with the node's
	 * name.
	 */
	@Override
	public List<AssignDocDto> getAllassignByDocstructId(String docStructId) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="select pda.id assignId,pda.structure_id strucId ,pda.task_id taskId,ppd.nodeName nodeName from pm_docment_assign_plan pda left join pm_projectdocumentstructure ppd on pda.structure_id=ppd.id  where pda.structure_id=?";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<AssignDocDto> list = new ArrayList<AssignDocDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, docStructId);
			rs=pre.executeQuery();
			AssignDocDto tempDto=null;
			while (rs.next()) {
				tempDto=new AssignDocDto();
				tempDto.setId(rs.getString("assignId"));
				tempDto.setStructure_id(rs.getString("strucId"));
				tempDto.setTask_id(rs.getString("taskId"));
				tempDto.setStructName(rs.getString("nodeName"));
				list.add(tempDto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return list;
	}
}
