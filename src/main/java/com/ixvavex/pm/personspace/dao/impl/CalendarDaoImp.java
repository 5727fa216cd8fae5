/*
 * Stores and reads calendar entries and calendar-share date ranges in pm_calendar_new and
 * pm_calendar_share, using raw JDBC on the connection of a Hibernate session. Most queries are
 * scoped to the logged-in user taken from LoginSession. Each data method opens its own session
 * with openSession and hands the connection and session to closeSession in a finally block, so no
 * state is kept between calls. A meeting is stored as a parent row owned by its creator plus one
 * read-only copy per attendee, whose parent_id holds the parent's cid; insert, update and delete
 * keep these copies in step. Reads wrap failures in RuntimeException, while writes catch
 * SQLException, roll back and return 0, -1 or false.
 */
package com.ixvavex.pm.personspace.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.personspace.dao.ICalendarDao;
import com.ixvavex.pm.personspace.dto.CalendarDto;
import com.ixvavex.pm.personspace.dto.UserSharedCalendarDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * 日程实现
 *
 */
public class CalendarDaoImp implements ICalendarDao {
	/**
	 * 获取sessionFactory
	 *
	 */
	public Session openSession() {
		// Each call returns a session from HibernateSessionFactory, and each data method below
		// takes one per call.
		return HibernateSessionFactory.getSession();
	}
	/**
	 * 关闭连接
	 * @param conn
	 * @param session
	 */
	protected void closeSession(Connection conn ,Session session){
		// The connection is closed before the session. A failure to close the connection is only
		// printed, so closing the session is still attempted. The null checks let this run even
		// when session.connection() was never reached.
		if(conn!=null){
			try{
				conn.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		if(session!=null){
			session.close();
		}
	}
	
	/**
	 * Returns every row owned by the logged-in user, parent rows and attendee copies alike, with
	 * could_edit taken from the column. Returns an empty list when the user has no entries.
	 */
	public List<CalendarDto> selectCalendarInfo() {
		List<CalendarDto> list = new ArrayList<CalendarDto>();
		CalendarDto calendarDtoItem = new CalendarDto();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Session session = openSession();
		try {
			// 创建连接
			session.beginTransaction();
			String sql = "select * from pm_calendar_new where user_id=?";
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The user id comes from the login session rather than a parameter, so this overload
			// reads only the caller's own calendar.
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				calendarDtoItem = new CalendarDto();
				calendarDtoItem.setCid(rs.getInt("cid"));
				calendarDtoItem.setContent(rs.getString("content"));
				System.out.println(rs.getTimestamp("startDateTime"));
				calendarDtoItem.setStartDateTime(rs.getTimestamp("startDateTime"));
				calendarDtoItem.setEndDateTime(rs.getTimestamp("endDateTime"));
				calendarDtoItem.setTheme(rs.getString("theme"));
				calendarDtoItem.setType(rs.getString("type"));
				calendarDtoItem.setUser_id(rs.getString("user_id"));
				calendarDtoItem.setColor(rs.getInt("color"));
				calendarDtoItem.setMeetUserList(rs.getString("meet_userlist"));
				calendarDtoItem.setMeetUserIdList(rs.getString("meet_useridlist"));
				// As written by insertCalendarInfo, could_edit 0 marks the creator's row and 1
				// marks an attendee copy. A parent_id of 0 marks a top-level entry; otherwise it
				// holds the cid of the meeting the row was copied from.
				calendarDtoItem.setCouldEdit(rs.getInt("could_edit"));
				calendarDtoItem.setParentId(rs.getInt("parent_id"));
				list.add(calendarDtoItem);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			closeSession(conn,session);
		}
	}

	/**
	 * Inserts the entry for the logged-in user and returns its generated cid, or 0 on
	 * SQLException. For a meeting it also adds one copy per attendee that points back to that cid.
	 */
	public long insertCalendarInfo(CalendarDto caDto) {
		int count = 0;
		long ret_id=0;
		Session session = openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		// Parameter indexes 1 to 11 follow this column order, and the same text is reused for the
		// attendee copies below.
		String sql = "insert into pm_calendar_new(theme,type,startDateTime,endDateTime,content,user_id,color,meet_userlist,could_edit,meet_useridlist,parent_id) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
		try {
			conn = session.connection();
			// Generated keys are requested so the new cid can be read back and stored as parent_id
			// in each attendee copy.
			ps = conn.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, caDto.getTheme());
			ps.setString(2, caDto.getType());
			ps.setTimestamp(3, new Timestamp(caDto.getStartDateTime().getTime()));
			ps.setTimestamp(4, new Timestamp(caDto.getEndDateTime().getTime()));
			ps.setString(5, caDto.getContent());
			ps.setString(6, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			ps.setInt(7, caDto.getColor());
			ps.setString(8, caDto.getMeetUserList());
			// The creator's own row is editable (could_edit 0) and top-level (parent_id 0).
			ps.setInt(9,0);
			ps.setString(10, caDto.getMeetUserIdList());
			ps.setInt(11,0);
			count = ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			if (rs.next()) {
				ret_id = rs.getLong(1);
			}
			
			// Only entries of type "会议" with a non-empty attendee id list get copies. For example,
			// meetUserIdList "3,7" splits into two rows owned by users "3" and "7", and each row
			// stores the full attendee name and id lists.
			if(caDto.getType().equals("会议")&&caDto.getMeetUserIdList().length()>0){
				ps = conn.prepareStatement(sql);
				String[] idList=caDto.getMeetUserIdList().split(",");
				for(int i =0;i<idList.length;i++){
					ps.setString(1, caDto.getTheme());
					ps.setString(2, caDto.getType());
					ps.setTimestamp(3, new Timestamp(caDto.getStartDateTime().getTime()));
					ps.setTimestamp(4, new Timestamp(caDto.getEndDateTime().getTime()));
					ps.setString(5, caDto.getContent());
					ps.setString(6, idList[i]);
					ps.setInt(7, caDto.getColor());
					ps.setString(8, caDto.getMeetUserList());
					// Copies are read-only (could_edit 1) and carry the parent's cid, which
					// updateCalendarInfo and deleteCalendarInfo use to find them.
					ps.setInt(9, 1);
					ps.setString(10, caDto.getMeetUserIdList());
					ps.setInt(11, (int)ret_id);
					ps.addBatch();
				}
				ps.executeBatch();
				
				
			}
			
			
			// The commit happens only after both the parent insert and the copy batch have run.
			// Any SQLException before it rolls back and makes the method return 0.
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return 0;
		}finally{
			closeSession(conn,session);
		}
		return ret_id;
	}

	/**
	 * Rewrites an existing entry by cid and returns the row count of the final UPDATE, or -1 on
	 * SQLException. For a meeting it first deletes all attendee copies and recreates them from the
	 * new times, text and attendee list.
	 */
	public int updateCalendarInfo(CalendarDto caDto) {
		int count = -1;
		Session session = openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		String sqlDel = "delete from  pm_calendar_new where parent_id=?";
		String sqlInsert = "insert into pm_calendar_new(theme,type,startDateTime,endDateTime,content,user_id,color,meet_userlist,could_edit,meet_useridlist,parent_id) VALUES(?,?,?,?,?,?,?,?,?,?,?);";
		
		// Type and color are not in the SET list, so an entry keeps the type and color it was
		// inserted with.
		String sql = "UPDATE pm_calendar_new SET theme=?,startDateTime=?,endDateTime=?,content=?,meet_userlist=?,meet_useridlist=? where cid=?";
		try {
			conn = session.connection();
			// The copy delete runs for every meeting, even when the new attendee list is empty, so
			// clearing the list removes all copies.
			if(caDto.getType().equals("会议")){
				ps = conn.prepareStatement(sqlDel);
				ps.setInt(1, caDto.getCid());
				ps.executeUpdate();
				if(caDto.getMeetUserIdList().length()>0){
					ps = conn.prepareStatement(sqlInsert);
					String[] idList=caDto.getMeetUserIdList().split(",");
					for(int i =0;i<idList.length;i++){
						ps.setString(1, caDto.getTheme());
						ps.setString(2, caDto.getType());
						ps.setTimestamp(3, new Timestamp(caDto.getStartDateTime().getTime()));
						ps.setTimestamp(4, new Timestamp(caDto.getEndDateTime().getTime()));
						ps.setString(5, caDto.getContent());
						ps.setString(6, idList[i]);
						ps.setInt(7, caDto.getColor());
						ps.setString(8, caDto.getMeetUserList());
						ps.setInt(9, 1);
						ps.setString(10, caDto.getMeetUserIdList());
						// Recreated copies take the edited entry's cid as parent_id, the same link
						// insertCalendarInfo gave the originals.
						ps.setInt(11, caDto.getCid());
						ps.addBatch();
					}
					// This batch count is overwritten by the UPDATE below, so callers only see the
					// UPDATE's row count.
					count=ps.executeBatch().length;
				}
			}

			ps = conn.prepareStatement(sql);
			ps.setString(1, caDto.getTheme());
			ps.setTimestamp(2, new Timestamp(caDto.getStartDateTime().getTime()));
			ps.setTimestamp(3, new Timestamp(caDto.getEndDateTime().getTime()));
			ps.setString(4, caDto.getContent());
			ps.setString(5, caDto.getMeetUserList());
			ps.setString(6, caDto.getMeetUserIdList());
			ps.setInt(7, caDto.getCid());
			count = ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return -1;
		}finally {
			closeSession(conn, session);
		}
		return count;
	}

	/**
	 * Deletes the entry by cid and returns the number of rows removed, or 0 on SQLException. A
	 * top-level entry (parentId 0) takes its attendee copies with it, while deleting a copy
	 * removes only that copy.
	 */
	public int deleteCalendarInfo(CalendarDto caDto) {
		int count = 0;
		Session session = openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "delete from  pm_calendar_new where cid="+caDto.getCid();
		// Example: cid 12 with parentId 0 builds "where cid=12 or parent_id=?" bound to 12, which
		// removes the meeting and every copy. A copy with parentId 12 keeps only "where cid=..."
		// and needs no binding; the same test below decides whether a placeholder exists.
		if(caDto.getParentId() == 0){
			sql += " or parent_id=?";
		}
		try {
			conn = session.connection();
			ps = conn.prepareStatement(sql);
			if(caDto.getParentId() ==0){
				ps.setInt(1, caDto.getCid());
			}
			count = ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return 0;
		}finally {
			closeSession(conn, session);
		}
		return count;
	}
	
	
	
	/**
	 * Lists share ranges published by users other than the current one whose sys_user tenant_id
	 * equals the login summary's getManager() value. Each item pairs the user id and login id with
	 * start and end values read through getDate.
	 */
	public List<UserSharedCalendarDto> getProjectUserList(){
		List<UserSharedCalendarDto> list = new ArrayList<UserSharedCalendarDto>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Session session = openSession();
		// Because b.tenant_id is tested in WHERE, share rows without a matching sys_user row are
		// dropped even though the join is a left join.
		String sql = "SELECT a.user_id,a.start_time,a.end_time,b.login_id FROM pm.pm_calendar_share a left join sys_user b on a.user_id = b.id where a.user_id !=? and b.tenant_id=?";
		UserSharedCalendarDto temp=null;
		try {
			// 创建连接
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			stmt.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				temp=new UserSharedCalendarDto();
				temp.setId(rs.getString(1));
				temp.setStartTime(rs.getDate(2));
				temp.setEndTime(rs.getDate(3));
				temp.setLoginId(rs.getString(4));
				list.add(temp);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			closeSession(conn,session);
		}
	}

	/**
	 * Returns the id and login id of every other user holding a role in the current project. GROUP
	 * BY su.id yields one entry per user even when that user has several roles there; the list is
	 * empty when nobody else is assigned.
	 */
	public List<SysUserDto> getUserListByProject(){
		List<SysUserDto> list = new ArrayList<SysUserDto>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Session session = openSession();
		String sql = "SELECT su.id,su.login_id from sys_user su INNER JOIN sys_user_role sur on sur.user_id=su.id where sur.project_id=? and sur.user_id != ? GROUP BY su.id";
		SysUserDto temp=null;
		try {
			// 创建连接
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			stmt.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				temp=new SysUserDto();
				temp.setId(rs.getString(1));
				temp.setLoginId(rs.getString(2));
				list.add(temp);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			closeSession(conn,session);
		}
	}
	
	/**
	 * Replaces the logged-in user's share range: deleting the old row first means this method
	 * leaves at most one row per user. Both dates must be non-null because getTime is called on
	 * them. Returns false after a rollback on SQLException.
	 */
	public Boolean addShare(Date startDate,Date endDate){
		Session session = openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		String sqlDel = " delete from pm_calendar_share where user_id = ?";
		String sql = " insert into pm_calendar_share set user_id=?,start_time=?,end_time=?";
		try {
			conn = session.connection();
			ps = conn.prepareStatement(sqlDel);
			ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			ps.executeUpdate();
			
			ps = conn.prepareStatement(sql);
			ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			ps.setTimestamp(2, new Timestamp(startDate.getTime()));
			ps.setTimestamp(3, new Timestamp(endDate.getTime()));
			ps.executeUpdate();
			conn.commit();
			return true;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}finally{
			closeSession(conn,session);
		}
	}
	
	/**
	 * Returns a two-element array of start and end for the logged-in user's share. Both are null
	 * when no share row exists, and if several rows match, the last one read wins.
	 */
	public Date[] getShare() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Session session = openSession();
		String sql = "select start_time,end_time from pm_calendar_share where user_id=?";
		Date[] returnDate = new Date[2];
		try {
			// 创建连接
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				returnDate[0]=rs.getDate(1);
				returnDate[1]=rs.getDate(2);
				
			}
			return returnDate;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			closeSession(conn,session);
		}
	}
	
	/**
	 * Removes the logged-in user's share, after which getShare returns nulls. Returns true even
	 * when no row existed, and false after a rollback on SQLException.
	 */
	public Boolean delShare(){
		Session session = openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		String sqlDel = " delete from pm_calendar_share where user_id = ?";
		try {
			conn = session.connection();
			ps = conn.prepareStatement(sqlDel);
			ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			ps.executeUpdate();
			conn.commit();
			return true;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}finally{
			closeSession(conn,session);
		}
	}
	
	
	/**
	 * Returns the given user's entries that lie wholly inside the range: starting at or after
	 * startTime and ending no later than the extended end bound below. Unlike the no-argument
	 * overload, the user id is a parameter and every result is marked read-only.
	 */
	@Override
	public List<CalendarDto> selectCalendarInfo(String userId, Date startTime,
			Date endTime) {
		List<CalendarDto> list = new ArrayList<CalendarDto>();
		CalendarDto calendarDtoItem = new CalendarDto();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Session session = openSession();
		try {
			// 创建连接
			session.beginTransaction();
			String sql = "select * from pm_calendar_new where user_id=? and startDateTime>=? and endDateTime<=?";
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1,userId);
			stmt.setTimestamp(2, new Timestamp(startTime.getTime()));
			// Adds 86,399,999 ms (23 h 59 min 59.999 s) to endTime. For example, an endTime at
			// midnight becomes 23:59:59.999 the same day, so entries ending at any time that day
			// match. The constant fits in an int before it is added to the long.
			stmt.setTimestamp(3, new Timestamp(endTime.getTime()+23*60*60*1000+59*60*1000+59*1000+999));
			rs = stmt.executeQuery();
			while (rs.next()) {
				calendarDtoItem = new CalendarDto();
				calendarDtoItem.setCid(rs.getInt("cid"));
				calendarDtoItem.setContent(rs.getString("content"));
				System.out.println(rs.getTimestamp("startDateTime"));
				calendarDtoItem.setStartDateTime(rs.getTimestamp("startDateTime"));
				calendarDtoItem.setEndDateTime(rs.getTimestamp("endDateTime"));
				calendarDtoItem.setTheme(rs.getString("theme"));
				calendarDtoItem.setType(rs.getString("type"));
				calendarDtoItem.setUser_id(rs.getString("user_id"));
				calendarDtoItem.setColor(rs.getInt("color"));
				calendarDtoItem.setMeetUserList(rs.getString("meet_userlist"));
				calendarDtoItem.setMeetUserIdList(rs.getString("meet_useridlist"));
				calendarDtoItem.setCouldEdit(rs.getInt("could_edit"));
				calendarDtoItem.setParentId(rs.getInt("parent_id"));
				// This overrides the column value set a few lines up, so every entry from this
				// overload is non-editable whatever was stored.
				calendarDtoItem.setCouldEdit(1);//0可以修改，1不可修改
				list.add(calendarDtoItem);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			closeSession(conn,session);
		}
	}
}
