/*
 * Implements the calendar DAO with plain JDBC on the connection of a Hibernate session obtained
 * from BaseDAO. Each method opens its own session, prepares its statements and, in finally, hands
 * the result set, statement, connection and session to closeSession, so calls share no state.
 * Queries with a tenant_id column are scoped to the logged-in manager from LoginSession. Writes
 * call commit, and call rollback on SQLException. Errors are printed and turned into return values
 * (an empty list, a zero array, 0 or -1) instead of being thrown. addCanlendar builds a calendar
 * as one pm_calendar row, seven pm_calendar_week rows with week_day 0 to 6, and one
 * pm_calendar_day hours row per week row.
 */
package com.ixvavex.pm.admin.canlendar.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.canlendar.dao.CanlendarManagementDao;
import com.ixvavex.pm.admin.canlendar.dto.CalendarDto;
import com.ixvavex.pm.admin.canlendar.dto.CalendarUserDto;
import com.ixvavex.pm.admin.canlendar.dto.CanlendarExpectWorkDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class CanlendarManagementDaoImpl extends BaseDAO implements CanlendarManagementDao {

	/**
	 * Lists the current tenant's calendars of the given type. The selected flag comes from
	 * is_default: only the exact string YES marks a row selected, so NO, null or any other
	 * spelling leaves it unselected. On SQLException the rows read so far are returned.
	 */
	@Override
	public List<CalendarDto> searchCalendarByType(String calendarType) {

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		ResultSet res = null;
		String sql = "select id,calendar_type,name,is_default,Inherit_calendar from pm_calendar where calendar_type=?"
				+ " and tenant_id=?";
		List<CalendarDto> list = new ArrayList<CalendarDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, calendarType);

			// The tenant value is the login summary's manager converted with toString, so a null
			// manager throws before the query runs, and that exception is not caught here.
			pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			res = pre.executeQuery();
			while (res.next()) {
				CalendarDto dto = new CalendarDto();
				dto.setId(res.getString("id"));
				dto.setCalendarType(res.getString("calendar_type"));
				dto.setCalendarName(res.getString("name"));
				dto.setIsDefault(res.getString("is_default"));
				dto.setInheritCalendar(res.getString("Inherit_calendar"));
				if ("YES".equals(dto.getIsDefault())) {
					dto.setSelected(true);
				} else {
					dto.setSelected(false);
				}
				list.add(dto);
			}
			return list;

		} catch (SQLException e) {

			e.printStackTrace();
			return list;
		} finally {

			this.closeSession(res, pre, conn, session);
		}

	}

	/**
	 * Same mapping as the one-argument version, but the id<>? condition drops the calendar with
	 * the given Id. A null Id makes that comparison unknown in SQL, so no rows come back.
	 */
	@Override
	public List<CalendarDto> searchCalendarByType(String calendarType, String Id) {
		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		ResultSet res = null;
		String sql = "select id,calendar_type,name,is_default,Inherit_calendar from pm_calendar where calendar_type=? "
				+ "and tenant_id=? and id<>?";
		List<CalendarDto> list = new ArrayList<CalendarDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, calendarType);
			pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			pre.setString(3, Id);
			res = pre.executeQuery();
			while (res.next()) {

				CalendarDto dto = new CalendarDto();
				dto.setId(res.getString("id"));
				dto.setCalendarType(res.getString("calendar_type"));
				dto.setCalendarName(res.getString("name"));
				dto.setIsDefault(res.getString("is_default"));
				dto.setInheritCalendar(res.getString("Inherit_calendar"));
				if ("YES".equals(dto.getIsDefault())) {
					dto.setSelected(true);
				} else {
					dto.setSelected(false);
				}
				list.add(dto);
			}

			return list;

		} catch (SQLException e) {
			e.printStackTrace();
			return list;
		} finally {
			this.closeSession(res, pre, conn, session);
		}

	}
	/**
	 * 根据参数修改相应日历成全局日历
	 */
	@Override
	public int changeCalendarTypeToGlobal(String calendarId) {
		// Matches the calendar by id alone and returns the number of rows updated; the result is 0
		// when no id matches or the update fails.
		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		String sql = "update  pm_calendar set calendar_type='GLOBALCALENDAR' where id=?";
		int bak = 0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, calendarId);
			bak = pre.executeUpdate();
			conn.commit();

		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak;
		} finally {
			this.closeSession(null, pre, conn, session);
		}
		return bak;
	}

/**
 * Copies the calendar passed in. It inserts a new pm_calendar row with a fresh UUID, the source's
 * type and inherit value, and is_default NO. It then adds seven week rows and seven day rows whose
 * hours are read from the source calendar's id. The result is 1 only when both batches report
 * seven results and commit runs; otherwise it is 0.
 */
@Override
	public int addCanlendar(CalendarDto calendar) {

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		PreparedStatement pre2 = null;
		PreparedStatement pre3 = null;
		ResultSet rs = null;
		int bak = 0;
		int bak2 = 0;
		String sql_define = "insert into pm_calendar(id,calendar_type,name,is_default,Inherit_calendar,tenant_id)"
				+ " values(?,?,?,?,?,?)";
		String sql_week = "insert into pm_calendar_week(id,calendar_id,week_day) values(?,?,?)";
		String sql_day = "insert into pm_calendar_day(id,week_id,hours) values(?,?,?)";
		String sql_oldDay = "select hours from pm_calendar_day pcd left join"
				+ "  pm_calendar_week pcw on pcd.week_id=pcw.id where pcw.calendar_id=?  order by pcw.week_day ASC ";
		try {
			pre = conn.prepareStatement(sql_define);
			String newId = UUUid.getUUID();
			pre.setString(1, newId);
			pre.setString(2, calendar.getCalendarType());
			// The copy's name is the source name with Copy appended, so Standard becomes
			// StandardCopy.
			pre.setString(3, calendar.getCalendarName() + "Copy");
			pre.setString(4, "NO");
			pre.setString(5, calendar.getInheritCalendar());
			pre.setString(6, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			bak = pre.executeUpdate();
			if (bak > 0) {
				// Only the first statement is closed, so pre can be reused for the week batch
				// while the connection stays open.
				closeSession(null, pre, null, null);
				pre = conn.prepareStatement(sql_week);
				conn.setAutoCommit(false);
				// weekIdArry[i] holds the id of the week row with week_day i, so below, the hours
				// at index j are linked to weekday j.
				String[] weekIdArry = new String[7];
				for (int i = 0; i < 7; i++) {
					String id = UUUid.getUUID();
					pre.setString(1, id);
					pre.setString(2, newId);
					pre.setInt(3, i);
					pre.addBatch();
					weekIdArry[i] = id;
				}
				int k = 0;
				// Source hours are read in week_day order. If the source has fewer than seven day
				// rows, the remaining entries stay 0.0.
				float[] dayHoursArry = new float[7];
				pre2 = conn.prepareStatement(sql_oldDay);
				pre2.setString(1, calendar.getId());
				rs = pre2.executeQuery();
				while (rs.next()) {
					dayHoursArry[k] = rs.getFloat("hours");
					k++;

				}
				pre3 = conn.prepareStatement(sql_day);
				for (int j = 0; j < weekIdArry.length; j++) {
					pre3.setString(1, UUUid.getUUID());
					pre3.setString(2, weekIdArry[j]);
					pre3.setFloat(3, dayHoursArry[j]);
					pre3.addBatch();

				}

				// The week rows are written before the day rows that refer to their ids.
				int[] a = pre.executeBatch();
				int[] b = pre3.executeBatch();
				// A batch result has one entry per added command, so a complete copy yields seven
				// for each batch. Any other count skips commit and returns 0.
				if (a.length == 7 && b.length == 7) {
					conn.commit();
					bak2++;					
				}
				return  bak2;				
			}

		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak2;			
		} finally {
			// pre2 and pre3 are closed one by one; the last call releases rs, pre, the connection
			// and the session.
			closeSession(null, pre2, null, null);
			closeSession(null, pre3, null, null);
			this.closeSession(rs, pre, conn, session);
		}
		return bak2;
	}

	/**
	 * Issues a delete only for the pm_calendar row with this id; this method sends no statement
	 * for that calendar's week, day or overtime rows. Returns the rows deleted, or 0 if none match
	 * or the delete fails.
	 */
	@Override
	public int deleteCalendarById(String calendarId) {

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		String sql = "delete from pm_calendar where id=?";
		int bak = 0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, calendarId);
			bak = pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {

			try {
				conn.rollback();
			} catch (SQLException e1) {

				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak;
		} finally {

			this.closeSession(null, pre, conn, session);

		}
		return bak;
	}

	/**
	 * Returns 1 if any pm_eps row has this calendar as def_calendar and 0 otherwise. Unlike
	 * searchCalendarUser, rows with isDelete set are counted too. A failed query returns 1, so an
	 * error counts as in use.
	 */
	@Override
	public int isCalendarBeUsed(CalendarDto calendar) {

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql = "select id from pm_eps where def_calendar=?";
		int bak = 0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, calendar.getId());
			rs = pre.executeQuery();
			if (rs.next())
				bak++;

		} catch (SQLException e) {
			e.printStackTrace();

			return 1;
		} finally {
			this.closeSession(rs, pre, conn, session);
		}
		return bak;
	}

	/**
	 * Moves every pm_eps row from delCalendar's id to goalCalendar's id and returns how many rows
	 * changed. The result is 0 when no row used the old calendar or the update fails.
	 */
	@Override
	public int replaceCalendar(CalendarDto delCalendar, CalendarDto goalCalendar) {

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql = "update pm_eps set def_calendar=? where def_calendar=?";

		int bak = 0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, goalCalendar.getId());
			pre.setString(2, delCalendar.getId());
			bak = pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();

			return bak;
		} finally {
			this.closeSession(rs, pre, conn, session);
		}
		return bak;
	}

	
	/**
	 * When the DTO is selected, it first sets is_default NO on all of the tenant's calendars of
	 * that type, then sets YES and the new name on this calendar. Otherwise only the name changes.
	 * The result is the row count of the final update.
	 */
	@Override
	public int updateCalendar(CalendarDto calendar) {

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		String sql = "update pm_calendar set is_default=?,name=?  where id=? and calendar_type=?";
		String sql_clearDefault = "update pm_calendar set is_default='NO' where calendar_type=? and tenant_id=?";
		String sql_name = "update pm_calendar set name=? where id=?";
		int bak = 0;
		int bak2 = 0;
		try {
			if (calendar.isSelected()) {
				pre = conn.prepareStatement(sql_clearDefault);
				pre.setString(1, calendar.getCalendarType());
				pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
				bak = pre.executeUpdate();
				// If clearing touched no row, the YES update is skipped and 0 is returned,
				// although commit still runs.
				if (bak > 0) {
					closeSession(null, pre, null, null);
					pre = conn.prepareStatement(sql);
					pre.setString(1, "YES");
					pre.setString(2, calendar.getCalendarName());
					pre.setString(3, calendar.getId());
					// Because calendar_type is part of the WHERE clause, a stored type that
					// differs from the DTO's leaves the row unchanged and returns 0.
					pre.setString(4, calendar.getCalendarType());
					bak2 = pre.executeUpdate();

				}
			} else {
				pre = conn.prepareStatement(sql_name);
				pre.setString(1, calendar.getCalendarName());
				pre.setString(2, calendar.getId());
				bak2 = pre.executeUpdate();
			}
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak2;
		} finally {
			this.closeSession(null, pre, conn, session);
		}
		return bak2;
	}

	/**
	 * Lists the name and code of pm_eps rows with isDelete=0 that use the calendar; columns are
	 * read by position into projectName and projectCode.
	 */
	@Override
	public List<CalendarUserDto> searchCalendarUser(String id) {
		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql = "select name,code from pm_eps where def_calendar=? and isDelete=0";
		int bak = 0;
		List<CalendarUserDto> list = new ArrayList<CalendarUserDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, id);
			rs = pre.executeQuery();
			while (rs.next()) {
				CalendarUserDto dto = new CalendarUserDto();
				dto.setProjectName(rs.getString(1));
				dto.setProjectCode(rs.getString(2));
				list.add(dto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
			return list;
		} finally {
			this.closeSession(rs, pre, conn, session);
		}

	}

	/**
	 * Returns seven hour values in week_day order. Slots with no matching row, or left unfilled
	 * after an SQLException, stay 0.0.
	 */
	@Override
	public float[] selectWeekWorkTime(String id) {
		String sql_oldDay = "select pcd.hours from pm_calendar_day pcd left join"
				+ "  pm_calendar_week pcw on pcd.week_id=pcw.id where pcw.calendar_id=? order by pcw.week_day ";

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		float[] dayHoursArry = new float[7];
		try {
			pre = conn.prepareStatement(sql_oldDay);
			pre.setString(1, id);
			rs = pre.executeQuery();
			int k = 0;
			while (rs.next()) {
				dayHoursArry[k] = rs.getFloat("hours");
				k++;

			}
			return dayHoursArry;
		} catch (SQLException e) {
			e.printStackTrace();
			return dayHoursArry;
		} finally {
			this.closeSession(rs, pre, conn, session);
		}

	}

	/**
	 * Reads the calendar's week row ids in week_day order, then sets each week's day hours from
	 * array[k], so array needs at least seven values. Returns 1 when the batch reports seven
	 * results and commit runs, otherwise 0.
	 */
	@Override
	public int updateWeekWorkTime(String id, float[] array) {

		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql = "select id from pm_calendar_week where calendar_id=? order by week_day";
		String sql_update = "update pm_calendar_day set hours=? where week_id=?";
		int bak = 0;
		String[] idArray = new String[7];
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, id);
			rs = pre.executeQuery();
			int j = 0;
			while (rs.next()) {
				idArray[j] = rs.getString(1);
				j++;
			}
			closeSession(null, pre, null, null);
			pre = conn.prepareStatement(sql_update);
			// If fewer than seven week rows exist, the missing idArray entries are null, and in
			// SQL week_id=NULL matches no row.
			for (int k = 0; k < 7; k++) {
				pre.setFloat(1, array[k]);
				pre.setString(2, idArray[k]);
				pre.addBatch();
			}
			int[] a = pre.executeBatch();
			if (a.length - 7 == 0) {
				conn.commit();
				bak++;
			}

			return bak;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak;
		} finally {
			this.closeSession(rs, pre, conn, session);
		}

	}

	/**
	 * Returns the calendar's pm_except_work rows with monthBegin <= work_day <= monthEnd, sorted
	 * by work_day. Both dates must be non-null because getTime is called on them.
	 */
	@Override
	public List<CanlendarExpectWorkDto> getExpectWorkDays(String canlendarId,Date monthBegin, Date monthEnd) {
		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		String sql = "select id,calendar_id,work_day,hours from pm_except_work"
				+ " where calendar_id=? and ?<=work_day and work_day<=? " + " order by work_day";
		ResultSet rs = null;
		List<CanlendarExpectWorkDto> list = new ArrayList<CanlendarExpectWorkDto>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, canlendarId);
			pre.setDate(2, new java.sql.Date(monthBegin.getTime()));
			pre.setDate(3, new java.sql.Date(monthEnd.getTime()));
			rs = pre.executeQuery();
			while (rs.next()) {
				CanlendarExpectWorkDto expectDto = new CanlendarExpectWorkDto();
				expectDto.setId(rs.getString(1));
				expectDto.setCanlendarId(rs.getString(2));
				expectDto.setWorkDay(rs.getDate(3));
				expectDto.setHours(rs.getFloat(4));
				list.add(expectDto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
			return list;
		} finally {
			this.closeSession(rs, pre, conn, session);
		}

	}

	/**
	 * Inserts one overtime day under a fresh UUID, with the calendar id, work day and hours taken
	 * from the DTO. Returns the rows inserted; -1 marks an SQLException, which keeps failure apart
	 * from 0 rows.
	 */
	@Override
	public int setExpectWorkDay(CanlendarExpectWorkDto expectDto) {
		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		String sql = "insert into pm_except_work(id,calendar_id,work_day,hours) values(?,?,?,?)";
		int bak = -1;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, UUUid.getUUID());
			pre.setString(2, expectDto.getCanlendarId());
			// The work day is bound as a Timestamp, so its time of day is kept; getExpectWorkDays
			// binds its bounds as java.sql.Date.
			pre.setTimestamp(3, new Timestamp(expectDto.getWorkDay().getTime()));
			pre.setFloat(4, expectDto.getHours());
			bak = pre.executeUpdate();
			conn.commit();
			
		} catch (SQLException e) {
			bak = -1;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak;
		} finally {
			this.closeSession(null, pre, conn, session);
		}
		
		return bak;
	}

	@Override
	public int updateExpectDayHours(CanlendarExpectWorkDto expectDto) {
		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		String sql = "update pm_except_work set hours=? " + " where id=?";
		int bak = -1;
		try {
			pre = conn.prepareStatement(sql);
			pre.setFloat(1, expectDto.getHours());
			pre.setString(2, expectDto.getId());
			bak = pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			bak = -1;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak;
		} finally {
			this.closeSession(null, pre, conn, session);
		}
		return bak;
	}

	@Override
	public int deleteExpectDayHours(CanlendarExpectWorkDto expectDto) {
		Session session = this.getPMSession();
		Connection conn = session.connection();
		PreparedStatement pre = null;
		String sql = "delete from  pm_except_work " + " where id=?";
		int bak = -1;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, expectDto.getId());
			bak = pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			bak = -1;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bak;
		} finally {
			this.closeSession(null, pre, conn, session);
		}
		return bak;
	}

}
