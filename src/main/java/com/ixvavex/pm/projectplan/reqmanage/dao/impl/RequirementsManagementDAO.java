/*
 * Reads and writes requirement tree nodes in the pm_requirements table over plain JDBC, taking the
 * connection from a Hibernate session. Most methods follow one pattern: open a session, prepare a
 * statement, commit on success, roll back and print the stack trace on SQLException, and pass the
 * statement, result set, connection and session to closeSession in finally. Tree reads and inserts
 * are scoped to the project of the current login, taken from LoginSession. An edit lock lives in
 * req_edit_status plus req_edit_status_user_id: "1" with a user id marks the node as held by that
 * user. getRequirementsEditStatus takes the lock through updateRequirementsEditStatus, and
 * unLockEditStatus releases it through updateRequirementsEditStatusForEdit. Failures surface as
 * null, "", "0" or false rather than as exceptions.
 */
package com.ixvavex.pm.projectplan.reqmanage.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.projectplan.reqmanage.dao.IRequirementsManagementDAO;
import com.ixvavex.pm.projectplan.reqmanage.dto.RequirementsManagementDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class RequirementsManagementDAO extends BaseDAO implements IRequirementsManagementDAO{
	/**
	 * Current login user id, used as author, responsible person, editor and lock owner. If the
	 * summary holds no user id, the toString call throws NullPointerException.
	 */
	public String getSysUserId(){
			return LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
	}
	
	/**
	 * Current login project id, bound into the tree query, the insert and fileToHtml so that they
	 * only touch this project's rows.
	 */
	public String getProjectId(){
		return LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
	}
	/*
	 * 通过用户Id查询姓名；
	 * @param      用户ID；
	 */
	public String getUserNameById(String userId){
		// Opens its own session from the factory instead of calling getPMSession, so it can be
		// called while another method's result set is still open.
		Session session=HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn = null;
		String userName=null;
		String sql="select user_name from sys_user where id=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, userId);
			rs=ps.executeQuery();
			// Only the first matching row is used. A missing user gives "", but a row whose
			// user_name is NULL gives null.
			if(rs.next()){
				userName=rs.getString(1);	
			}
			else return "";
		}catch(SQLException e){
			// A database failure also returns "", so callers cannot tell it apart from an unknown
			// user id.
			e.printStackTrace();
			return "";
		}finally{			
			closeSession(rs,ps,conn,session);
		}
		return userName;
	}
	
	/*
	 * 列表树节点查询；
	 * @param      isRoot 为 true 表示根节点,为 false 或 Null 表示树子节点；
	 *             thisId 如果非 null 就附加条件 and id<>thisId(用于过滤本身选中的子树，防止树节点添加时的内循环现象)；   
	 */
	public List<RequirementsManagementDto> getRequirementsManagementTree(Boolean isRoot,String thisId){
		Session session=HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
		String sql="";
		// Boolean.TRUE.equals treats a null isRoot like false, so null selects the child rows
		// whose req_parent_id is not null.
		if(Boolean.TRUE.equals(isRoot)){
			sql = "select * from pm_requirements where req_parent_id is null and project_id=?";
		}else{
			sql = "select * from pm_requirements where req_parent_id is not null and project_id=?";
		}
		// The optional id filter must be appended after project_id, because the binds below are
		// positional: project_id is parameter 1 and thisId is parameter 2.
		if(thisId!=null){
			sql+=" and id<>?";
		}
		
		ResultSet rs=null;
		PreparedStatement ps=null;
		List<RequirementsManagementDto> list=new ArrayList<RequirementsManagementDto>();
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, getProjectId());
			if(thisId!=null){
				ps.setString(2, thisId);
			}
			rs=ps.executeQuery();
			conn.commit();
			// Each row issues three more queries through getUserNameById, each on its own session.
			// For 50 nodes that adds 150 lookups.
			while (rs!=null && rs.next()) {
				RequirementsManagementDto requirementsManagementDto = new RequirementsManagementDto();
				requirementsManagementDto.setDocId(rs.getString("id"));
				requirementsManagementDto.setDocName(rs.getString("req_name"));
				requirementsManagementDto.setDocAuthor(getUserNameById(rs.getString("req_createpername")));
				requirementsManagementDto.setDocAuthorId(rs.getString("req_createpername"));
				requirementsManagementDto.setDocCreateTime(rs.getString("req_createtime"));
				requirementsManagementDto.setDocDetail(rs.getString("req_description"));
				requirementsManagementDto.setDocEditAuthor(getUserNameById(rs.getString("req_edit_user_id")));
				requirementsManagementDto.setDocEditAuthorId(rs.getString("req_edit_user_id"));
				requirementsManagementDto.setDocResponsebleId(rs.getString("req_responsible_id"));
				requirementsManagementDto.setDocResponsebleName(getUserNameById(rs.getString("req_responsible_id")));
				requirementsManagementDto.setDocStatus(rs.getString("req_status"));
				requirementsManagementDto.setDocEditStatus(rs.getString("req_edit_status"));
				requirementsManagementDto.setDocEditStatusUserId(rs.getString("req_edit_status_user_id"));
				requirementsManagementDto.setDocEditTime(rs.getString("req_lastupdatetime"));
				requirementsManagementDto.setParentId(rs.getString("req_parent_id"));
				requirementsManagementDto.setReqDocId(rs.getString("req_doc_id"));
				// JDBC getInt returns 0 for a SQL NULL, so a row without a completion percentage
				// reads as 0.
				requirementsManagementDto.setReqCompletePercent(rs.getInt("req_complete_percent"));
				// The project id comes from the login rather than the row; the WHERE clause has
				// already limited rows to that project.
				requirementsManagementDto.setProjectId(getProjectId());
				list.add(requirementsManagementDto);
			}
			
		}catch(Exception e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}finally{			
			closeSession(rs,ps,conn,session);		}
		return list;
	}
	
	/*
	 * 查询需求编辑状态；
	 * @param      DTO对象；
	 */
	public String getEditorStatus(RequirementsManagementDto rmDto){
		// Read-only lock check that copies the stored status into rmDto and maps it to a code. It
		// returns "" when the status is null or empty, "2" when a status is set but has no owner,
		// and "1" when the status is "1" and is owned by the current user. Anything else gives
		// "0". Example: status "1", owner "u7", current user "u5" gives "0".
		String editStatusStr="";
		Session session = getPMSession();
		Connection conn=session.connection();
		String sql="select req_edit_status,req_edit_status_user_id from pm_requirements where id=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, rmDto.getDocId());
			rs=ps.executeQuery();
			// If no row matches, rmDto keeps whatever status values the caller passed in, and the
			// decision below runs on those.
			if(rs.next()){
				rmDto.setDocEditStatus(rs.getString("req_edit_status"));
				rmDto.setDocEditStatusUserId(rs.getString("req_edit_status_user_id"));
			}
			conn.commit();
			if(rmDto.getDocEditStatus()!=null && !rmDto.getDocEditStatus().equals("")){
				if(rmDto.getDocEditStatusUserId()==null || rmDto.getDocEditStatusUserId().equals("")){
				   editStatusStr= "2";
				}else if(rmDto.getDocEditStatus().equals("1")&&rmDto.getDocEditStatusUserId().equals(getSysUserId())){
					editStatusStr= "1";
				}
				else
					editStatusStr= "0";
			}
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{			
			closeSession(rs,ps,conn,session);
		}
		return editStatusStr;
	}
	
	/**
	 * Function:   添加列表树节点
	 * @param 		rmDto 	存放了将要添加节点的组织信息，直接调用其中的组织ID得到父节点，doIt表示父节点下添加还是同级下添加
	 * 				doIt = "children" 添加父节点在父节点下
	 * 				doIt = 其他 添加为父节点同级
	 * 				doIt = 空值  添加为父节点同级
	 * @return     存放了添加的节点信息
	 */
	
	public RequirementsManagementDto addRequirementsManagement(RequirementsManagementDto rmDto,String doIt) {

		// Builds the new node in memory first: a fresh UUID, a placeholder name and document id,
		// the current user as author, responsible person and editor, status "0" and an empty
		// description. The same object is then inserted and returned.
		RequirementsManagementDto resultDto = new RequirementsManagementDto();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String id = UUUid.getUUID();
		resultDto.setDocId(id);
		resultDto.setDocName("新建需求名称 ");
		resultDto.setReqDocId("NewRequirementsId");
		resultDto.setDocAuthorId(getSysUserId());
		// Each getUserNameById call opens its own session, so the same user name is looked up
		// three times here.
		resultDto.setDocAuthor(getUserNameById(getSysUserId()));
		resultDto.setDocResponsebleId(getSysUserId());
		resultDto.setDocResponsebleName(getUserNameById(getSysUserId()));
		
		// With "children", the selected node becomes the parent. With any other value, including
		// null, the new node takes the selected node's parent and becomes its sibling. Example:
		// adding a sibling of a root node copies a null parent, so the new node is also a root.
		if(doIt!=null && doIt.equals("children"))      //  添加为叶子节点
		    resultDto.setParentId(rmDto.getDocId());   //是本身的Id 
		else
			resultDto.setParentId(rmDto.getParentId());
		// Both timestamps come from the same Date, so a new node's creation and last-update times
		// are equal.
		resultDto.setDocCreateTime(format.format(date));
		resultDto.setDocEditTime(format.format(date));
		resultDto.setDocStatus("0");
		resultDto.setDocEditAuthorId(getSysUserId());
		resultDto.setDocEditAuthor(getUserNameById(getSysUserId()));
		resultDto.setDocEditStatus("0");
		resultDto.setDocDetail("");
		resultDto.setReqCompletePercent(0);

		Session session = getPMSession();
		Connection conn=session.connection();
		PreparedStatement ps=null;
		String sql="insert into pm_requirements (id,req_name,req_createpername,req_responsible_id,req_parent_id,req_createtime,req_lastupdatetime,req_status,req_edit_user_id,req_edit_status,req_description,req_doc_id,req_complete_percent,project_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql);
			ps.setString(1, resultDto.getDocId());
			ps.setString(2, resultDto.getDocName());
			ps.setString(3, resultDto.getDocAuthorId());
			ps.setString(4, resultDto.getDocResponsebleId());
			ps.setString(5, resultDto.getParentId());
			ps.setString(6, resultDto.getDocCreateTime());
			ps.setString(7, resultDto.getDocEditTime());
			ps.setString(8, resultDto.getDocStatus());
			ps.setString(9, resultDto.getDocEditAuthorId());
			ps.setString(10, resultDto.getDocEditStatus());
			ps.setString(11, resultDto.getDocDetail());
			ps.setString(12, resultDto.getReqDocId());
			ps.setInt(13, resultDto.getReqCompletePercent());
			ps.setString(14, getProjectId());
			int result=ps.executeUpdate();
			// If the row count is not 1, the method returns null without committing or rolling
			// back; finally still closes the resources.
			if(result!=1){
				return null;
			}
			conn.commit();
		}catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
				return null;
			}
			e.printStackTrace();
			return null;
		}finally{			
			closeSession(null,ps,conn,session);
		}
		return resultDto;
	}

	/*
	 * 修改需求树节点；
	 * @param      修改后的DTO对象；
	 */
	public RequirementsManagementDto updateRequirementsManagement(RequirementsManagementDto rmDto){
		// Overwrites every editable column from rmDto, so a null field in the DTO becomes NULL in
		// the row. It leaves the edit-lock columns and project_id untouched and stamps
		// req_lastupdatetime with the current time.
		Session session=getPMSession();
		Connection conn=session.connection();
		PreparedStatement ps = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String sql = "update pm_requirements set req_name=?,req_createpername=?,req_responsible_id=?,req_parent_id=?,req_createtime=?,req_lastupdatetime=?,req_status=?,req_edit_user_id=?,req_description=?,req_doc_id=?,req_complete_percent=? where id=?";
		try {
			ps=conn.prepareStatement(sql);
			ps.setString(1, rmDto.getDocName());
			ps.setString(2, rmDto.getDocAuthorId());
			ps.setString(3, rmDto.getDocResponsebleId());
			ps.setString(4, rmDto.getParentId());
			ps.setString(5, rmDto.getDocCreateTime());
			ps.setString(6, format.format(date));
			ps.setString(7, rmDto.getDocStatus());
			ps.setString(8, rmDto.getDocEditAuthorId());
			ps.setString(9, rmDto.getDocDetail());
			ps.setString(10, rmDto.getReqDocId());
			ps.setInt(11, rmDto.getReqCompletePercent());
			ps.setString(12, rmDto.getDocId());
			// The row count is not checked, so an unknown id still returns rmDto as success. The
			// returned DTO does not carry the new update timestamp.
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e,conn,null);
			e.printStackTrace();
			return null;
		}finally{
			closeSession(null, ps, conn, session);
		}
		return rmDto;
	}
	
	/*
	 * 删除结点；
	 * @param      DOT对象；
	 */
	public RequirementsManagementDto deleteRequirementsManagement(RequirementsManagementDto rmDto) {
		// Deletes only the row with this id; child rows are not touched here.
		// queryDeleteRequirments returns the direct children for a caller to walk.
		Session session= getPMSession();
		Connection conn=session.connection();
		PreparedStatement ps =null;
		String sql="delete from pm_requirements where id=?";
		try {
			ps= conn.prepareStatement(sql);
			ps.setString(1, rmDto.getDocId());
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e,conn,null);
			e.printStackTrace();
			return null;
		}finally{
			closeSession(null, ps, conn, session);
		}
		return rmDto;
	}
	
	/*
	 * 查询要删除的树子节点（递归查找中会用到）；
	 * @param      DOT对象； 
	 */
	public List<RequirementsManagementDto> queryDeleteRequirments(RequirementsManagementDto rmDto){
		Session session= getPMSession();
		Connection conn=session.connection();
		// Matches one level only, and without a project filter. The DTOs built below leave the
		// lock owner, document id, completion percentage and project id unset.
		String sql ="select * from pm_requirements where req_parent_id=?";
		ResultSet rs =null;
		PreparedStatement ps=null;
		List<RequirementsManagementDto> list=new ArrayList<RequirementsManagementDto>();
		try {
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps= conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, rmDto.getDocId());
			rs= ps.executeQuery();
			conn.commit();
			while (rs!=null&&rs.next()) {
				RequirementsManagementDto requirementsManagementDto = new RequirementsManagementDto();
				requirementsManagementDto.setDocId(rs.getString("id"));
				requirementsManagementDto.setDocName(rs.getString("req_name"));
				requirementsManagementDto.setDocAuthor(getUserNameById(rs.getString("req_createpername")));
				requirementsManagementDto.setDocAuthorId(rs.getString("req_createpername"));
				requirementsManagementDto.setDocCreateTime(rs.getString("req_createtime"));
				requirementsManagementDto.setDocDetail(rs.getString("req_description"));
				requirementsManagementDto.setDocEditAuthor(getUserNameById(rs.getString("req_edit_user_id")));
				requirementsManagementDto.setDocEditAuthorId(rs.getString("req_edit_user_id"));
				requirementsManagementDto.setDocResponsebleId(rs.getString("req_responsible_id"));
				requirementsManagementDto.setDocResponsebleName(getUserNameById(rs.getString("req_responsible_id")));
				requirementsManagementDto.setDocStatus(rs.getString("req_status"));
				requirementsManagementDto.setDocEditStatus(rs.getString("req_edit_status"));
				requirementsManagementDto.setDocEditTime(rs.getString("req_lastupdatetime"));
				requirementsManagementDto.setParentId(rs.getString("req_parent_id"));
				list.add(requirementsManagementDto);
			}
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}finally{
			closeSession(rs, ps, conn, session);
		}
		return list;
	}
	
	/*
	 *查询该需求的编辑状态;
	 *@param    dto      rmDto : 需求管理的dto;
	 */
	public String getRequirementsEditStatus(RequirementsManagementDto rmDto){
		// Acquiring form of the lock check. If the status is null or empty it returns "" and
		// writes nothing. If the node is already locked by the current user it returns "1". In
		// every other case it locks the node for the current user and returns "0". Example: status
		// "1" held by "u7", current user "u5": the row is rewritten to owner "u5" and the result
		// is "0".
		String editStatusStr="";
		Session session = getPMSession();
		Connection conn=session.connection();
		String sql="select req_edit_status,req_edit_status_user_id from pm_requirements where id=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, rmDto.getDocId());
			rs=ps.executeQuery();
			if(rs.next()){
				rmDto.setDocEditStatus(rs.getString("req_edit_status"));
				rmDto.setDocEditStatusUserId(rs.getString("req_edit_status_user_id"));
			}
			conn.commit();
			if(rmDto.getDocEditStatus()!=null && !rmDto.getDocEditStatus().equals("")){
				if(rmDto.getDocEditStatusUserId()==null || rmDto.getDocEditStatusUserId().equals("") ){
				   editStatusStr= "0";
				   // The nested update opens a separate session while this method's session is
				   // still open. If it fails, rmDto becomes null, but the returned code is already
				   // set.
				   rmDto=updateRequirementsEditStatus(rmDto);
				}else if(rmDto.getDocEditStatus().equals("1")&& rmDto.getDocEditStatusUserId().equals(getSysUserId())){
					editStatusStr= "1";
				}
				else{
					editStatusStr= "0";
					rmDto = updateRequirementsEditStatus(rmDto);
				}
			}
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{			
			closeSession(rs,ps,conn,session);
		}
		return editStatusStr;
	}
	
	/*
	 *修改需求的编辑状态；
	 *@param    dto     rmDto : 需求管理的dto;
	 */
	public RequirementsManagementDto updateRequirementsEditStatus(RequirementsManagementDto rmDto){
		// Writes status "1" and the current user as owner into both the DTO and the row, whoever
		// held the node before. Returns null on a SQL failure.
		Session session=getPMSession();
		Connection conn=session.connection();
		String sql="update pm_requirements set req_edit_status=?,req_edit_status_user_id=? where id=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql);
			rmDto.setDocEditStatus("1");   //对此需求编辑加锁
			rmDto.setDocEditStatusUserId(getSysUserId());
			ps.setString(1, rmDto.getDocEditStatus());
			ps.setString(2, getSysUserId());
			ps.setString(3, rmDto.getDocId());
			ps.executeUpdate();
			conn.commit();
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			} 
			e.printStackTrace();
			return null;
		}finally{			
			closeSession(rs,ps,conn,session);
		}
		return rmDto;
	}
	
	/*
	 *查询该用户正在编辑的需求；
	 *@param    editStatusUserId     编辑状态所属用户的ID;
	 */
	public List<RequirementsManagementDto> getEditStatusUserId(String editStatusUserId){
		// Returns DTOs that carry only docId, for every row whose owner column equals the
		// argument, in any project and with any status value. Rows released by
		// updateRequirementsEditStatusForEdit hold "" as owner and match an empty argument. Newly
		// added rows have a NULL owner and never match.
		List<RequirementsManagementDto> userIdList=new ArrayList<RequirementsManagementDto>();
		Session session = getPMSession();
		Connection conn=session.connection();
		String sql="select id from pm_requirements where req_edit_status_user_id=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, editStatusUserId);
			rs=ps.executeQuery();
			while(rs.next()){
				RequirementsManagementDto rmDto=new RequirementsManagementDto();
				rmDto.setDocId(rs.getString("id"));
				userIdList.add(rmDto);
			}
			conn.commit();
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}finally{			
			closeSession(rs,ps,conn,session);
		}
		return userIdList;
		
	}
	
	/*
	 *改变编辑状态（未实现，始终返回 false）；
	 *@param   userId   用户ID
	 */
	public boolean changeEditStatus(String userId){
		return false;
	}
	
	/*
	 *改变用户占用的需求编辑状态；
	 *@param dto   rmDto:需求管理的dto
	 */
	public  RequirementsManagementDto  updateRequirementsEditStatusForEdit(RequirementsManagementDto rmDto){
		// Clears the lock without checking who holds it: status "0" and owner "" (an empty string,
		// not NULL). unLockEditStatus only calls it when the current user is the owner.
		Session session=getPMSession();
		Connection conn=session.connection();
		String sql="update pm_requirements set req_edit_status=?,req_edit_status_user_id=? where id=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql);
			rmDto.setDocEditStatus("0");   //解锁此需求编辑
			rmDto.setDocEditStatusUserId("");
			ps.setString(1, rmDto.getDocEditStatus());
			ps.setString(2, "");
			ps.setString(3, rmDto.getDocId());
			ps.executeUpdate();
			conn.commit();
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}finally{			
			closeSession(rs,ps,conn,session);
		}
		return rmDto;
	}
	
	
	/*
	 *切换选择表的编辑框时，要进行 编辑状态的查询，这时调用本方法；
	 *@param    dto     rmDto : 需求管理的dto;
	 */
	public String unLockEditStatus(RequirementsManagementDto rmDto){
		// Releases the lock only when the status is "1" and the owner is the current user, and
		// returns "1" in that case. Other non-empty statuses return "0" without writing, a null or
		// empty status returns "", and a SQL failure returns "0".
		String editStatusStr="";
		Session session = getPMSession();
		Connection conn=session.connection();
		String sql="select req_edit_status,req_edit_status_user_id from pm_requirements where id=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		try{
			conn = session.connection(); 
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, rmDto.getDocId());
			rs=ps.executeQuery();
			if(rs.next()){
				rmDto.setDocEditStatus(rs.getString("req_edit_status"));
				rmDto.setDocEditStatusUserId(rs.getString("req_edit_status_user_id"));
			}
			conn.commit();
			if(rmDto.getDocEditStatus()!=null && !rmDto.getDocEditStatus().equals("")){
				if(rmDto.getDocEditStatusUserId()==null || rmDto.getDocEditStatusUserId().equals("") ){
				   editStatusStr= "0";
				}else if(rmDto.getDocEditStatus().equals("1")&& rmDto.getDocEditStatusUserId().equals(getSysUserId())){
					editStatusStr= "1";
					rmDto = updateRequirementsEditStatusForEdit(rmDto);
				}
				else{
					editStatusStr= "0";
				}
			}
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return "0";
		}finally{			
			closeSession(rs,ps,conn,session);
		}
		return editStatusStr;
	}
	
	/*
	 * 修改编辑框的名称（设置中进行）；
	 * @param      name（编辑框名称）, id（需求树节点的id）；
	 */
	public boolean updateName(String name,String id){
		Session session=getPMSession();
		Connection conn=session.connection();
		String sql="update pm_requirements set req_name=? where id=?";
		int index=-1;
		PreparedStatement ps=null;
		try{
			ps=conn.prepareStatement(sql);
			ps.setString(1, name);
			ps.setString(2, id);
			index=ps.executeUpdate();
			// A row count other than 1, such as for an unknown id, returns false without
			// committing. Unlike fileToHtml, this update is not limited to the current project.
			if(index!=1){
				return false;
			}
			conn.commit();
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}finally{			
			closeSession(null,ps,conn,session);
		}
		return true;
		
	}
	
	/*
	 * 将文本数据放入需求描述中
	 * @param      str（需求描述，为htmlcode）, id（需求树节点的id）；
	 */
	public boolean fileToHtml(String str,String id){
		Session session=getPMSession();
		Connection conn=session.connection();
		PreparedStatement ps=null;
		int index=-1;
		// The project_id condition means an id from another project updates no row, and the method
		// then returns false.
		String sql="update  pm_requirements set req_description=? where id=? and project_id=?";
		try{
			ps=conn.prepareStatement(sql);
			ps.setString(1, str);
			ps.setString(2, id);
			ps.setString(3, getProjectId());
			index=ps.executeUpdate();
			if(index!=1){
				return false;
			}
			conn.commit();
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}finally{			
			closeSession(null,ps,conn,session);
		}
		return true;
				
}
}
