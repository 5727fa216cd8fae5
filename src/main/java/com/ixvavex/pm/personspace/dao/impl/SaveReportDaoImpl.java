/*
 * Loads and saves a user's daily, weekly and monthly work reports for one project, using plain
 * JDBC on the connection of a Hibernate session. Each read looks for reports already stored for
 * the date. For days with none, it builds draft entries from the user's assigned tasks and from
 * calendar entries of the meeting type. Drafts carry id -1, so the matching save method can tell
 * rows to insert from rows to update. Every public method opens its own session, closes it in a
 * finally block, and reads the user id from the login session.
 */
package com.ixvavex.pm.personspace.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.personspace.dao.ISaveReportDao;
import com.ixvavex.pm.personspace.dto.DateAndWeekForReportDto;
import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;
import com.ixvavex.pm.personspace.util.MonthReportDateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.Session;

/**
 * Implements the report DAO; it holds no fields, so each call works only on the session it opens
 * itself.
 */
public class SaveReportDaoImpl implements ISaveReportDao{

	/**
	 * Gets a session from the shared factory; each DAO method calls this once and pairs it with
	 * closeSession in its finally block.
	 */
	public Session openSession() {
		Session session = HibernateSessionFactory.getSession();
		return session;
	}
	
	/**
	 * Closes the JDBC connection first, then the session, skipping either when null; an
	 * SQLException from closing the connection is printed and not rethrown, so the session is
	 * still closed.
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
	
	//获取当前登录用户的Id
	public String userId() {
		// Reads the user id fresh from the login session on each call; the methods below call it
		// once per bound parameter and per built row.
		return LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
	}
	
	/**
	 * Returns the stored daily report rows for the date, user and project; if there are none, it
	 * returns one draft row per overlapping task and per meeting on that day.
	 */
	@Override
	public List<WeekReportDto> dayReportList(String dateTime, String projectId) {
		Session session = openSession();
		// 获取连接
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		PreparedStatement pre2 = null;
		PreparedStatement pre3 = null;
		PreparedStatement pre5 = null;
		PreparedStatement pre6 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet rs3 = null;
		ResultSet rs5 = null;
		ResultSet rs6 = null;
		boolean flag1=true;
		boolean flag2=true;
		List<WeekReportDto> list=new ArrayList<>();
		String sqlselectFirst = "select dayReportId,dayReportTheme,dayReportContent,dayReportDate,dayReportUserId,dayReportProjectId  from pm_dayReport where dayReportDate=? and dayReportUserId=? and dayReportProjectId=?";
		// Both time bounds are set to midnight of the day, so a task matches when its expected
		// start is at or before that instant and its expected completion is at or after it.
		String sqlselectTasksName = "SELECT t.name  from  pm_resource pr inner join pm_task_resources ptr on ptr.resource_id=pr.id inner join pm_task t on ptr.task_id=t.id where  t.project_id=?  and pr.user_id=? and   ?<=t.expect_complete_date and  t.expect_start_date<=?";
		String sqlselectMeetingsName="select cid,theme,content  from  pm_calendar_new where    user_id=? and type=? and ";
		String sqlselectMeetingsName2=sqlselectMeetingsName+" endDateTime<? and endDateTime>? ";
		String sqlselectMeetingsName3=sqlselectMeetingsName+"?<startDateTime and  startDateTime<? and endDateTime>=?";
		String sqlselectMeetingsName4=sqlselectMeetingsName+"startDateTime<?  and ?<endDateTime";
		try {
			pre=conn.prepareStatement(sqlselectFirst);
			pre.setString(1, dateTime);
			pre.setString(2, userId());
			pre.setString(3, projectId);
			rs=pre.executeQuery();
			WeekReportDto dto=null;
			// Stored rows keep their real database ids; a positive id later sends the row to the
			// update path of saveOrUpdateDayReport.
			while(rs.next()) {				
				dto=new WeekReportDto();
				dto.setWeekReportId(rs.getInt("dayReportId"));
				dto.setWeekReportTheme(rs.getString("dayReportTheme"));
				dto.setWeekReportContent(rs.getString("dayReportContent"));
				dto.setWeekReportDate(rs.getString("dayReportDate"));
				dto.setWeekReportUserId(rs.getString("dayReportUserId"));
				dto.setWeekReportProjectId(rs.getString("dayReportProjectId"));
				list.add(dto);
			}
			//若没填写过  或则没有存入数据库
			if(dto==null) {				
				// dto is still null only when the first query returned no rows, so tasks and
				// meetings are looked up only for a day with nothing saved.
				pre2=conn.prepareStatement(sqlselectTasksName);
				pre2.setString(1, projectId);
				pre2.setString(2, userId());
				pre2.setString(3, dateTime+" 00:00:00");
				pre2.setString(4, dateTime+" 00:00:00");
				rs2=pre2.executeQuery();
				while(rs2.next()) {
					dto=new WeekReportDto();
					// An id of -1 marks a draft not yet stored; saveOrUpdateDayReport routes each
					// entry by the sign of this id.
					dto.setWeekReportId(-1);
					dto.setWeekReportTheme(rs2.getString("name"));
					dto.setWeekReportContent("");
					dto.setWeekReportDate(dateTime);
					dto.setWeekReportUserId(userId());	
					dto.setWeekReportProjectId(projectId);
					list.add(dto);					
				}
				//查询会议数据
				pre3=conn.prepareStatement(sqlselectMeetingsName2);
				pre3.setString(1, userId());
				pre3.setString(2, "会议");
				pre3.setString(3, dateTime+" 23:59:59");
				pre3.setString(4, dateTime+" 00:00:01");
				// Matches meetings whose end falls strictly between 00:00:01 and 23:59:59 of the
				// day, meaning meetings that ended that day.
				rs3=pre3.executeQuery();
				while(rs3.next()) {
					//当天结束的会议
					dto=new WeekReportDto();
					dto.setWeekReportId(-1);
					dto.setWeekReportTheme(rs3.getString("theme"));
					dto.setWeekReportContent(rs3.getString("content"));
					dto.setWeekReportDate(dateTime);
					dto.setWeekReportUserId(userId());
					dto.setWeekReportProjectId(projectId);
					list.add(dto);
				}
				//当天开始的会议
				if(flag2) {					
					// Matches meetings that start inside the day and end at or after 23:59:59,
					// which the previous query leaves out because it needs the end before
					// 23:59:59.
					pre5=conn.prepareStatement(sqlselectMeetingsName3);
					pre5.setString(1, userId());
					pre5.setString(2, "会议");
					pre5.setString(3, dateTime+" 00:00:01");
					pre5.setString(4, dateTime+" 23:59:59");
					pre5.setString(5, dateTime+" 23:59:59");
					rs5=pre5.executeQuery();
					while(rs5.next()) {
						dto=new WeekReportDto();
						dto.setWeekReportId(-1);
						dto.setWeekReportTheme(rs5.getString("theme"));
						dto.setWeekReportContent(rs5.getString("content"));
						dto.setWeekReportDate(dateTime);
						dto.setWeekReportUserId(userId());	
						dto.setWeekReportProjectId(projectId);
						list.add(dto);
					}
				}
				//跨越全天的会议
				pre6=conn.prepareStatement(sqlselectMeetingsName4);
				// Matches meetings that start before 00:00:01 and end after 23:59:59, so they
				// cover the whole day.
				pre6.setString(1, userId());
				pre6.setString(2, "会议");
				pre6.setString(3, dateTime+" 00:00:01");
				pre6.setString(4, dateTime+" 23:59:59");
				rs6=pre6.executeQuery();
				while(rs6.next()) {
					dto=new WeekReportDto();
					dto.setWeekReportId(-1);
					dto.setWeekReportTheme(rs6.getString("theme"));
					dto.setWeekReportContent(rs6.getString("content"));
					dto.setWeekReportDate(dateTime);
					dto.setWeekReportUserId(userId());
					dto.setWeekReportProjectId(projectId);
					list.add(dto);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Wraps the SQL error in an unchecked exception; the finally block still closes the
			// connection and session.
			throw new RuntimeException(e);
		}finally {
			closeSession(conn, session);
		}
		return list;
	}

	/**
	 * Writes the entries in one transaction, updating some and inserting the rest; returns 1 on
	 * commit and 0 after a rollback.
	 */
	@Override
	public int saveOrUpdateDayReport(List<WeekReportDto> list) {
		Session session = openSession();
		// 获取连接
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		int id=-1;
		List<WeekReportDto> addlist=new ArrayList<>();
		List<WeekReportDto> updatelist=new ArrayList<>();
		String sqlUpdate="update pm_dayReport set dayReportTheme=?,dayReportContent=? where dayReportId=?";
		String sqlinsert="insert into pm_dayReport(dayReportTheme,dayReportContent,dayReportDate,dayReportUserId,dayReportProjectId) values(?,?,?,?,?)";
		try {
			for(WeekReportDto wDto:list) {
				id=wDto.getWeekReportId();
				// Entries with a positive id (rows read from pm_dayReport) go to the list fed to
				// the UPDATE statement; entries with id 0 or -1 go to the list fed to the INSERT
				// statement.
				if(id>0) {
					addlist.add(wDto);
				}else {
					updatelist.add(wDto);
				}
			}
			//能查到  说明保存过 直接修改
			pre = conn.prepareStatement(sqlUpdate);
			for(WeekReportDto wDto:addlist) {				
				pre.setString(1, wDto.getWeekReportTheme());
				pre.setString(2, wDto.getWeekReportContent());
				pre.setInt(3, wDto.getWeekReportId());
				pre.addBatch();				
			}
			if(addlist.size()>0) {				
				// A batch runs only when it holds at least one entry; both batches share one
				// connection and become durable together at the commit below.
				pre.executeBatch();
			}
			//没查到  说明没有保存过  新增
			pre = conn.prepareStatement(sqlinsert);
			for(WeekReportDto wDto:updatelist) {				
				pre.setString(1, wDto.getWeekReportTheme());
				pre.setString(2, wDto.getWeekReportContent());
				pre.setString(3, wDto.getWeekReportDate());
				pre.setString(4, wDto.getWeekReportUserId());
				pre.setString(5, wDto.getWeekReportProjectId());
				pre.addBatch();				
			}
			if(updatelist.size()>0) {
				pre.executeBatch();
			}
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			// Any SQL failure rolls back the batches from this call and reports 0 instead of
			// throwing.
			return 0;
		}finally {
			closeSession(conn, session);
		}
		return 1;
	}

	/**
	 * Returns seven entries, Sunday through Saturday of the week containing dateTime, one per day:
	 * the stored week-report row if there is one, otherwise a draft that joins the day's task
	 * names and meetings into single strings.
	 */
	@Override
	public List<WeekReportDto> weekReportList(String dateTime, String projectId) {
		Session session = openSession();
		// 获取连接
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		PreparedStatement pre2 = null;
		PreparedStatement pre3 = null;
		PreparedStatement pre4 = null;
		PreparedStatement pre6 = null;
		PreparedStatement pre7 = null;
		PreparedStatement pre8 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet rs3 = null;
		ResultSet rs4 = null;
		ResultSet rs6 = null;
		ResultSet rs7 = null;
		ResultSet rs8 = null;
		boolean flag1=true;
		boolean flag2=true;
		List<WeekReportDto> list=new ArrayList<>();
		List<DateAndWeekForReportDto>dateList=new ArrayList<>();
		try {
			//获取一周的时间
			SimpleDateFormat tempFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dateFm = new SimpleDateFormat(
					"EEEE");
			Calendar cal = Calendar.getInstance();
			// The time 00:00:01 is added only so the full timestamp pattern parses; a bad date
			// raises ParseException, which is caught below and yields an empty list.
			cal.setTime(tempFormat.parse(dateTime+" 00:00:01"));
			System.out.println("要计算日期为:" + tempFormat.format(cal.getTime()));
			// 以星期天作为一个星期的第一天
			cal.setFirstDayOfWeek(Calendar.SUNDAY);
			// 周日
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			// Sunday is the first day of the week, so each DAY_OF_WEEK set stays within the
			// Sunday-to-Saturday week of the date. For a Wednesday, Sunday is three days earlier
			// and Saturday three days later.
			String tempDate7 = tempFormat.format(cal.getTime());
			String weekDay7 = dateFm.format(cal.getTime());
			System.out.println("所在周星期7的日期：" + tempDate7);
			System.out.println("所在周的星期几："+weekDay7);
			// The order in dateList (Sunday first, Saturday last) is the order of the returned
			// list.
			dateList.add(new DateAndWeekForReportDto(tempDate7, weekDay7));
			// 周一
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			String tempDate1 = tempFormat.format(cal.getTime());
			String weekDay1 = dateFm.format(cal.getTime());
			System.out.println("所在周星期一的日期：" + tempDate1);
			System.out.println("所在周的星期几："+weekDay1);
			dateList.add(new DateAndWeekForReportDto(tempDate1, weekDay1));
			// 周二
			cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
			String tempDate2 = tempFormat.format(cal.getTime());
			String weekDay2 = dateFm.format(cal.getTime());
			System.out.println("所在周星期2的日期：" + tempDate2);
			System.out.println("所在周的星期几："+weekDay2);
			dateList.add(new DateAndWeekForReportDto(tempDate2, weekDay2));
			// 周三
			cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
			String tempDate3 = tempFormat.format(cal.getTime());
			String weekDay3 = dateFm.format(cal.getTime());
			System.out.println("所在周星期3的日期：" + tempDate3);
			System.out.println("所在周的星期几："+weekDay3);
			dateList.add(new DateAndWeekForReportDto(tempDate3, weekDay3));
			// 周四
			cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			String tempDate4 = tempFormat.format(cal.getTime());
			String weekDay4 = dateFm.format(cal.getTime());
			System.out.println("所在周星期4的日期：" + tempDate4);
			System.out.println("所在周的星期几："+weekDay4);
			dateList.add(new DateAndWeekForReportDto(tempDate4, weekDay4));
			// 周五
			cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
			String tempDate5 = tempFormat.format(cal.getTime());
			String weekDay5 = dateFm.format(cal.getTime());
			System.out.println("所在周星期5的日期：" + tempDate5);
			System.out.println("所在周的星期几："+weekDay5);
			dateList.add(new DateAndWeekForReportDto(tempDate5, weekDay5));
			// 周六
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			String tempDate6 = tempFormat.format(cal.getTime());
			String weekDay6 = dateFm.format(cal.getTime());
			System.out.println("所在周星期6的日期：" + tempDate6);
			System.out.println("所在周的星期几："+weekDay6);
			dateList.add(new DateAndWeekForReportDto(tempDate6, weekDay6));
			
			//查询下数据库
			String sqlselectFirst = "select weekReportId,weekReportTheme,weekReportContent,weekDay,weekReportDate,weekReportUserId,weekReportProjectId  from pm_weekReport where weekReportDate=? and weekReportUserId=? and weekReportProjectId=?";
			String sqlselectTasksName = "SELECT t.name  from pm_resource pr inner join pm_task_resources ptr on ptr.resource_id=pr.id inner join pm_task t on ptr.task_id=t.id where  t.project_id=?  and pr.user_id=? and   ?<=t.expect_complete_date and  t.expect_start_date<=?";
			String sqlselectMeetingsName="select cid,theme,content  from  pm_calendar_new where    user_id=? and type=? and  ";
			String sqlselectMeetingsName2=sqlselectMeetingsName+" endDateTime<? and endDateTime>? ";
			String sqlselectMeetingsName3=sqlselectMeetingsName+"?<startDateTime and  startDateTime<? and endDateTime>=?";
			String sqlselectMeetingsName4=sqlselectMeetingsName+"startDateTime<?  and ?<endDateTime";
			// Each statement is prepared once before the loop; user and project stay bound on the
			// first one, and only the date or time parameters are rebound for each day.
			pre=conn.prepareStatement(sqlselectFirst);
			pre.setString(2, userId());
			pre.setString(3, projectId);
			pre4=conn.prepareStatement(sqlselectTasksName);
			pre6=conn.prepareStatement(sqlselectMeetingsName2);
			pre7=conn.prepareStatement(sqlselectMeetingsName3);
			pre8=conn.prepareStatement(sqlselectMeetingsName4);
			//循环查询数据库有没有该时间的工作日报
			for(int i=0;i<dateList.size();i++) {
				String tempTheme="";
				String tempContent="";
				flag2=true;
				// substring(0, 10) keeps the yyyy-MM-dd part of the formatted timestamp, the form
				// in which weekReportDate is compared.
				pre.setString(1, dateList.get(i).getDate().substring(0, 10));
				rs=pre.executeQuery();
				WeekReportDto dto=null;
				//如果数据库有说明填写过  直接取出数据
				while(rs.next()) {				
					dto=new WeekReportDto();
					dto.setWeekReportId(rs.getInt("weekReportId"));
					dto.setWeekReportTheme(rs.getString("weekReportTheme"));
					dto.setWeekReportContent(rs.getString("weekReportContent"));
					dto.setWeekDay(dateList.get(i).getWeekDay());
					dto.setWeekReportDate(rs.getString("weekReportDate"));
					dto.setWeekReportUserId(rs.getString("weekReportUserId"));
					dto.setWeekReportProjectId(rs.getString("weekReportProjectId"));
					
				}
				if(dto==null) {
					//拼sql语句的时间
					//工作任务查询
					String start=dateList.get(i).getDate().substring(0, 10)+" 00:00:00";
					// The start and end of the task window are the same midnight instant, so this
					// query has the same overlap rule as the daily task query.
					String end=dateList.get(i).getDate().substring(0, 10)+" 00:00:00";
					//日历查询
					String start2=dateList.get(i).getDate().substring(0, 10)+" 00:00:00";
					String end2=dateList.get(i).getDate().substring(0, 10)+" 23:59:59";
					
					dto=new WeekReportDto();
										
					pre4.setString(1, projectId);
					pre4.setString(2, userId());
					pre4.setString(3, start);
					pre4.setString(4, end);
					rs4=pre4.executeQuery();
					while(rs4.next()) {
						// Task names are joined into one theme string, each followed by ";". For
						// tasks A and B the theme is "A;B;" before any meetings are appended.
						tempTheme+=rs4.getString("name")+";";
					}
					
					//查询会议数据
					pre6.setString(1, userId());
					pre6.setString(2, "会议");
					pre6.setString(3, end2);
					pre6.setString(4, start2);
					rs6=pre6.executeQuery();
					while(rs6.next()) {
						//当天结束的会议
						tempTheme+=rs6.getString("theme")+";";
						tempContent+=rs6.getString("content")+";";
						
					}
					//当天开始的会议
					if(flag2) {					
						pre7.setString(1, userId());
						pre7.setString(2, "会议");
						pre7.setString(3, start2);
						pre7.setString(4, end2);
						pre7.setString(5, end2);
						rs7=pre7.executeQuery();
						while(rs7.next()) {
							tempTheme+=rs7.getString("theme")+";";
							tempContent+=rs7.getString("content")+";";
						}
					}
					//跨越全天的会议
					pre8.setString(1, userId());
					pre8.setString(2, "会议");
					// Here the day starts at 00:00:00 instead of 00:00:01 as in dayReportList, so
					// a meeting that starts at exactly 00:00:00 is outside this "spans the whole
					// day" condition.
					pre8.setString(3, start2);
					pre8.setString(4, end2);
					rs8=pre8.executeQuery();
					while(rs8.next()) {
						tempTheme+=rs8.getString("theme")+";";
						tempContent+=rs8.getString("content")+";";
					}
					
					// The draft gets id -1 and the yyyy-MM-dd date, so saveOrUpdateWeekReport
					// inserts it with its weekday name.
					dto.setWeekReportId(-1);						
					dto.setWeekReportTheme(tempTheme);
					dto.setWeekReportContent(tempContent);
					dto.setWeekDay(dateList.get(i).getWeekDay());
					dto.setWeekReportDate(dateList.get(i).getDate().substring(0, 10));
					dto.setWeekReportUserId(userId());
					dto.setWeekReportProjectId(projectId);
					list.add(dto);
				}else {
					list.add(dto);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ParseException e) {
			// A parse failure is only printed; the method still closes the session and returns the
			// list, which is empty because parsing comes before any entry is added.
			e.printStackTrace();
		}finally {
			closeSession(conn, session);
		}
		return list;
	}

	/**
	 * Inserts entries whose id is 0 or less and updates entries with a positive id, in one
	 * transaction; returns 1 on commit and 0 after a rollback.
	 */
	@Override
	public int saveOrUpdateWeekReport(List<WeekReportDto> list) {
		Session session = openSession();
		// 获取连接
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		int id=-1;
		List<WeekReportDto> addlist=new ArrayList<>();
		List<WeekReportDto> updatelist=new ArrayList<>();
		String sqlUpdate="update pm_weekReport set weekReportTheme=?,weekReportContent=? where weekReportId=?";
		String sqlinsert="insert into pm_weekReport(weekReportTheme,weekReportContent,weekDay,weekReportDate,weekReportUserId,weekReportProjectId) values(?,?,?,?,?,?)";
		try {
			for(WeekReportDto wDto:list) {
				id=wDto.getWeekReportId();
				if(id<=0) {
					addlist.add(wDto);
				}else {
					updatelist.add(wDto);
				}
			}
			//没查到  说明没有保存过  新增
			pre = conn.prepareStatement(sqlinsert);
			// The insert also stores weekDay, the weekday name from weekReportList, which the
			// update path leaves unchanged.
			for(WeekReportDto wDto:addlist) {
				pre.setString(1, wDto.getWeekReportTheme());
				pre.setString(2, wDto.getWeekReportContent());
				pre.setString(3, wDto.getWeekDay());
				pre.setString(4, wDto.getWeekReportDate());
				pre.setString(5, wDto.getWeekReportUserId());
				pre.setString(6, wDto.getWeekReportProjectId());
				pre.addBatch();	
			}
			if(addlist.size()>0) {				
				pre.executeBatch();
			}
			//能查到  说明保存过 直接修改
			pre = conn.prepareStatement(sqlUpdate);
			for(WeekReportDto wDto:updatelist) {
				pre.setString(1, wDto.getWeekReportTheme());
				pre.setString(2, wDto.getWeekReportContent());
				pre.setInt(3, wDto.getWeekReportId());
				pre.addBatch();	
			}
			if(updatelist.size()>0) {				
				pre.executeBatch();
			}
			// The insert batch and the update batch are committed together, so either both apply
			// or, on failure, the rollback discards both.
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
		return 1;
	}
	
	//月报
	@Override
	public List<TaskRealityDto> MonthTaskList(String dateTime, String projectId) {
		// Lists the user's tasks in the project for the month containing dateTime. Each task
		// carries its saved monthly description, or null when none was saved.
		Session session = openSession();
		// 获取连接
		Connection conn = null;
		conn = session.connection();
		MonthReportDateUtil util=new MonthReportDateUtil();
		String lastDay="";
		String firstDay="";
		try {
			// Month bounds come from MonthReportDateUtil; if it throws, the exception is printed
			// and both strings keep their initial values.
			lastDay=util.getLastDay(dateTime);
			firstDay=util.getFirstDay(dateTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		boolean flag=true;
		// The LEFT JOIN keeps tasks with no monthly report row for the stamp, and distinct on t.id
		// keeps one row per task when several resource rows point at it.
		String sql="select distinct(t.id),twr.taskMonthDescripe,t.responsible_user,twr.inMonthDate,t.name,t.project_id  from pm_resource pr inner join pm_task_resources ptr on ptr.resource_id=pr.id inner join pm_task t on ptr.task_id=t.id   LEFT JOIN pm_monthReport twr ON t.id=twr.taskId and twr.inMonthDate=?  where   t.project_id=?  and pr.user_id=? and   ?<=t.expect_complete_date and  t.expect_start_date<=?";
		PreparedStatement pre1 = null;
		ResultSet rs1 = null;
		PreparedStatement pre2 = null;
		ResultSet rs2 = null;
		PreparedStatement pre3 = null;
		ResultSet rs3 = null;
		List<TaskRealityDto> list=new ArrayList<>();
		try {
			TaskRealityDto taskRealityDto=null;
			//一次查询数据库  查询
			pre1=conn.prepareStatement(sql);
			// First pass: lastDay 23:59:59 <= expected completion and expected start <= firstDay
			// 00:00:01, so only tasks that span the whole month match.
			pre1.setString(1, dateTime+" 09:00:00");
			pre1.setString(2, projectId);
			pre1.setString(3,userId() );
			pre1.setString(4, lastDay+" 23:59:59");
			pre1.setString(5, firstDay+" 00:00:01");
			rs1=pre1.executeQuery();
			while(rs1.next()) {
				flag=false;
				taskRealityDto=new TaskRealityDto();
				taskRealityDto.setTaskId(rs1.getString("id"));
				taskRealityDto.setTaskWorkReality(rs1.getString("taskMonthDescripe"));
				taskRealityDto.setUser_id(rs1.getString("responsible_user"));
				// Each entry's date is set to dateTime plus " 09:00:00", the same value bound to
				// inMonthDate in the query, so saveOrUpdateMonthReport looks up and stores rows
				// under that same stamp.
				taskRealityDto.setRealityDate(dateTime+" 09:00:00");
				taskRealityDto.setTaskName(rs1.getString("name"));
				taskRealityDto.setProjectId(rs1.getString("project_id"));
				list.add(taskRealityDto);
			}
			// Second pass: firstDay 00:00:00 <= completion and start <= lastDay 00:00:00, so tasks
			// that only overlap the month are added too.
			pre3=conn.prepareStatement(sql);
			pre3.setString(1, dateTime+" 09:00:00");
			pre3.setString(2, projectId);
			pre3.setString(3, userId());
			pre3.setString(4, firstDay+" 00:00:00");
			pre3.setString(5, lastDay+" 00:00:00");
			rs3=pre3.executeQuery();
			while(rs3.next()) {
				boolean listed=false;
				// Skips tasks the first pass already added by comparing task ids, so each task
				// appears once, first-pass tasks first.
				for(TaskRealityDto d:list) {
					if(rs3.getString("id").equals(d.getTaskId())) {
						listed=true;
					}
				}
				if(listed) {
					continue;
				}
				taskRealityDto=new TaskRealityDto();
				taskRealityDto.setTaskId(rs3.getString("id"));
				taskRealityDto.setTaskWorkReality(rs3.getString("taskMonthDescripe"));
				taskRealityDto.setUser_id(rs3.getString("responsible_user"));
				taskRealityDto.setRealityDate(dateTime+" 09:00:00");
				taskRealityDto.setTaskName(rs3.getString("name"));
				taskRealityDto.setProjectId(rs3.getString("project_id"));
				list.add(taskRealityDto);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			// The SQL error is wrapped in an unchecked exception after printing; the finally block
			// still releases the connection.
			throw new RuntimeException(e);
		}finally {
			closeSession(conn, session);
		}
		return list;
	}

	/**
	 * For each entry, looks for a row with the same task id and month stamp, updates its
	 * description if found, otherwise inserts one; all writes share one transaction.
	 */
	@Override
	public int saveOrUpdateMonthReport(List<TaskRealityDto> list) {
		Session session = openSession();
		// 获取连接
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		int bak=0;
		String sqlUpdate="update pm_monthReport set taskMonthDescripe=? where mId=?";
		String sqlinsert="insert into pm_monthReport(taskId,taskMonthDescripe,user_id,inMonthDate) values(?,?,?,?)";
		//查询数据库 是否有填写本月数据
		String sqlSelet="select mId,taskId,inMonthDate from pm_monthReport where taskId=? and inMonthDate=?";
		try {
			for(TaskRealityDto reDto:list) {
				TaskRealityDto dto=null;
				//查询本月是否有填写数据
				pre = conn.prepareStatement(sqlSelet);
				pre.setString(1, reDto.getTaskId());
				pre.setString(2, reDto.getRealityDate());
				rs=pre.executeQuery();
				// If several rows match, the last mId read is the one updated.
				while(rs.next()) {
				dto=new TaskRealityDto();
				dto.setwId(rs.getInt("mId"));
				dto.setTaskId(rs.getString("taskId"));
				dto.setRealityDate(rs.getString("inMonthDate"));	
				}
				//当月是否有历史数据
				if(dto!=null) {				
					//进行更新
					pre = conn.prepareStatement(sqlUpdate);
					pre.setString(1, reDto.getTaskWorkReality());
					pre.setInt(2, dto.getwId());
					bak=pre.executeUpdate();
					// When a write affects no row, the loop stops; the commit below still runs for
					// the earlier entries and the method returns 1.
					if(bak==0) {
						break;
					}
				}else {
					//进行新增
					pre = conn.prepareStatement(sqlinsert);
					pre.setString(1, reDto.getTaskId());
					pre.setString(2, reDto.getTaskWorkReality());
					pre.setString(3, reDto.getUser_id());
					pre.setString(4, reDto.getRealityDate());
					bak=pre.executeUpdate();
					if(bak==0) {
						break;
					}
				}
				
			}
			// Commits after the loop, so one SQLException anywhere rolls back every write made in
			// this call and returns 0.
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
		return 1;
	}

}
