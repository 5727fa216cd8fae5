/*
 * Reads a project's resource-planning figures through JDBC, using connections taken from Hibernate
 * sessions: per-day planned and reported workload, trees of resources with their tasks, weekly
 * calendar hours, and duration totals per task code. Every method that queries opens its own
 * session and closes the connection and the session through closeSession in a finally block,
 * except getProjectDayWorkHourInner, which uses the caller's connection. Most methods use the
 * project id captured in a field when the object is built. getSomesourceList reads the project id
 * again from the login session, and the overloads that take a project id use their argument. The
 * day-by-day methods step a Calendar through a date range and run one query per day inside the
 * loop, then run it once more for the last day. Most SQL errors are printed, and whatever was
 * collected so far is returned.
 */
package com.ixvavex.pm.projectplan.sourceplan.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.personspace.util.MonthReportDateUtil;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.sourceplan.dao.NewSourcePlanDao;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDurationByCodeDto;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class NewSourcePlanDaoImpl implements NewSourcePlanDao{
	
	/**
	 * Shared helper used for the weekly calendar list, calendar exceptions and actual task
	 * durations; the methods pass it their own open connection.
	 */
	private MainDAO mainDao=new MainDAOImpl();
	/**
	 * Evaluated once, when the instance is constructed, so a later change of project in the login
	 * session does not reach this instance.
	 */
	String project_Id=LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
	/**
	 * Each call returns the session from HibernateSessionFactory; callers take its JDBC connection
	 * and hand both back to closeSession.
	 */
	public Session openSession(){
		return HibernateSessionFactory.getSession();
	}
	
	//关闭连接
	protected void closeSession(Connection conn,Session session){		
		// The connection is closed before the session. If closing the connection throws an
		// SQLException, it is printed and the session is still closed. Null arguments are skipped.
		try {
			if(conn!=null){
				conn.close();
			}
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		if(session!=null){
			session.close();
		}
	
	
	}
	/**
	 * Maps each day from monthFirstDay to monthLastDay, both included, to its working hours. The
	 * hours come from the project calendar's weekly pattern, and calendar exceptions override
	 * them. Both bounds are expected at the same time of day, since the last day is only reached
	 * by adding whole days to the first.
	 */
	public Map<Date, Float> getProjectDayWorkHourInner(Connection conn,Date monthFirstDay,Date monthLastDay){
		PreparedStatement pre=null;
		ResultSet rs=null;
		// One row per weekday of the project's calendar, giving week_day and its hours. The left
		// join gives a null hours value when a weekday has no day row, and getFloat then reads
		// that as 0.
		String sql="select pcw.week_day,pcd.hours from pm_calendar_week pcw left join pm_calendar_day pcd on pcw.id =pcd.week_id  where calendar_id =(select calendar_id from pm_project_info where project_id=? )";
		Map<Date, Float> monthDayhoursMap=new HashMap<Date, Float>();
		Map<Integer, Float> basicWeekDayHour=new HashMap<Integer, Float>();
		// Exception days and their hours, keyed by Date, read on the same connection before the
		// weekly query runs.
		Map<Date, Float> exDayHourMap = new MainDAOImpl().getExceptMap(project_Id, conn);
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1, project_Id);
			rs=pre.executeQuery();
			while(rs.next()){
				
				basicWeekDayHour.put(rs.getInt(1), rs.getFloat(2));
			}
			
			Calendar calendar=Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);//把日历按成周日为一周的第一天
			calendar.setTime(monthFirstDay);
			// Strict before() stops one day short of monthLastDay, so the last day is handled
			// after the loop.
			while(calendar.getTime().before(monthLastDay)){
				//判读有没有例假
				Float dayhour=0f;
				// DAY_OF_WEEK is always 1 for Sunday through 7 for Saturday, whatever first day of
				// the week is set, so subtracting 1 matches a week_day numbering where 0 is
				// Sunday. For example, a Wednesday gives 4 - 1 = 3. A weekday with no calendar row
				// keeps 0 hours.
				if(basicWeekDayHour.containsKey(calendar.get(Calendar.DAY_OF_WEEK)-1)){
					dayhour=basicWeekDayHour.get(calendar.get(Calendar.DAY_OF_WEEK)-1);
				}
				monthDayhoursMap.put(calendar.getTime(), dayhour);
				// The lookup uses Date.equals, so an exception applies only when its key is
				// exactly the same instant as the calendar date. Its hours, zero included, replace
				// the weekly value.
				if(exDayHourMap.containsKey(calendar.getTime())){//有例假那么之前不为0的重新置值为0
					monthDayhoursMap.put(calendar.getTime(), exDayHourMap.get(calendar.getTime()));
				}
				
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			//得到是本月最后一天everyDayHours对应的一天的工作时间
			
			Float dayhour=basicWeekDayHour.get(calendar.get(Calendar.DAY_OF_WEEK)-1);
			// The calendar now sits on monthLastDay. Here the weekly value is taken with a plain
			// get, so a weekday without a row stores null rather than 0.
			monthDayhoursMap.put(calendar.getTime(), dayhour);
			if(exDayHourMap.containsKey(calendar.getTime())){//有例假那么之前不为0的重新置值为0
				monthDayhoursMap.put(calendar.getTime(), exDayHourMap.get(calendar.getTime()));
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		// If the weekly query fails, the days filled so far are returned.
		return monthDayhoursMap;
		
	}
	/**
	 * Builds one entry per day, from util.getFirstDay(date) to util.getLastDay(date), holding the
	 * planned hours of one resource that day: the number of its assignments on type '4' tasks that
	 * span the day, times that day's calendar hours. The userId argument is matched against
	 * resource_id.
	 */
	public List<NewSourcePlanDto> sourceplanList(String date,String userId) {
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		// The first parameter is the day's hours, so the count is scaled inside SQL. For example,
		// 3 assignments on an 8-hour day give allDura = 24. Because COUNT always returns one row,
		// each day adds exactly one entry.
		String sql="  select count(id)*? as allDura from    pm_task_resources_plan where task_id  in(select id from pm_task_plan  where tenant_id=? and expect_start_date<=? and ?<=expect_complete_date and task_type='4' )  " +
				"and resource_id=? ";
		PreparedStatement prep=null;
		ResultSet rse=null;
		PreparedStatement pre1=null;
		ResultSet rs1=null;
		List<NewSourcePlanDto> list=new ArrayList<NewSourcePlanDto>();
		NewSourcePlanDto newSourcePlanDto=null;
		MonthReportDateUtil util=new MonthReportDateUtil();
		String lastDay="";
		String firstDay="";
		float dayHour=0;
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		// The tenant filter uses the login's manager value, not the project id.
		String tenantId=LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		try {
			prep=conn.prepareStatement(sql);
			lastDay=util.getLastDay(date);
			firstDay=util.getFirstDay(date);
			Date dateOne=dateFormat.parse(firstDay);
			Date dateTwo=dateFormat.parse(lastDay);
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(dateOne);
			
			//获得当前页面对应日历上在这段日期上的数据
			Map<Date, Float> monthDayhoursMap=getProjectDayWorkHourInner(conn,dateOne,dateTwo);
			
			// The day hours are computed once for the whole range and then looked up by the same
			// midnight Date values that the loop produces.
			while(calendar.getTime().before(dateTwo)){
				// A day missing from the map, or mapped to null, is bound as 0 hours, so its
				// allDura is 0 whatever the count is.
				if(monthDayhoursMap.get(calendar.getTime())!=null){
					dayHour=monthDayhoursMap.get(calendar.getTime());
					prep.setFloat(1, dayHour);
					}
				else{
					dayHour=0;
					prep.setFloat(1, 0);
				}
				prep.setString(2, tenantId);
				// Parameters 3 and 4 are the same midnight timestamp text, so a task counts when
				// it starts on or before that moment and completes on or after it.
				prep.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
				prep.setString(4, dateFormat.format(calendar.getTime())+" 00:00:00");
				prep.setString(5, userId);
				rse=prep.executeQuery();
				while(rse.next()){
					newSourcePlanDto=new NewSourcePlanDto();
					// Going through the float's decimal string turns a float such as 0.1f into the
					// double 0.1 instead of 0.10000000149.
					newSourcePlanDto.setOriginalDuration(Double.parseDouble(rse.getFloat("allDura")+""));
					// Characters 8 and 9 of the yyyy-MM-dd text are the two-digit day of month,
					// which is what the entry is labelled with.
					newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
					newSourcePlanDto.setDayHours(dayHour);
					list.add(newSourcePlanDto);
				}
				calendar.add(Calendar.DATE, 1);
			}
			// Repeats the per-day query for the last day, which the loop above does not reach.
			// When the first and last days are equal, the loop runs zero times and only this block
			// produces an entry.
			pre1=conn.prepareStatement(sql);
			
			if(monthDayhoursMap.get(calendar.getTime())!=null){
				dayHour=monthDayhoursMap.get(calendar.getTime());
				pre1.setFloat(1, dayHour);
			}
			else{
				dayHour=0;
				pre1.setFloat(1, 0);
			}
			pre1.setString(2, tenantId);
			pre1.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
			pre1.setString(4, dateFormat.format(calendar.getTime())+" 00:00:00");
			pre1.setString(5, userId);
			rs1=pre1.executeQuery();
			while(rs1.next()){
				newSourcePlanDto=new NewSourcePlanDto();
				newSourcePlanDto.setOriginalDuration(Double.parseDouble(rs1.getFloat("allDura")+""));
				newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
				newSourcePlanDto.setDayHours(dayHour);
				list.add(newSourcePlanDto);
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return list;
	}
	
	/**
	 * Like sourceplanList, but the figure for each day is the reported hours: the sum of approved
	 * timesheet normal_duration for this user on tasks of the project.
	 */
	public List<NewSourcePlanDto> sourceplanListOfProcess(String date,String userId) {
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		// report_date_time is compared for equality with the day's midnight timestamp, so only
		// timesheets stored at exactly that instant are counted. SUM gives one row even when
		// nothing matches.
		String sql="select sum(normal_duration) allDura  from pm_timesheets pts left join pm_task pt on pts.task_id=pt.id where report_user=? and report_date_time=? " +
				"and pt.project_id=?  and pts.approval_status='1'";
		PreparedStatement prep=null;
		ResultSet rse=null;
		PreparedStatement pre1=null;
		ResultSet rs1=null;
		List<NewSourcePlanDto> list=new ArrayList<NewSourcePlanDto>();
		NewSourcePlanDto newSourcePlanDto=null;
		MonthReportDateUtil util=new MonthReportDateUtil();
		String lastDay="";
		String firstDay="";
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			prep=conn.prepareStatement(sql);
			lastDay=util.getLastDay(date);
			firstDay=util.getFirstDay(date);
			Date dateOne=dateFormat.parse(firstDay);
			Date dateTwo=dateFormat.parse(lastDay);
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(dateOne);
			
			while(calendar.getTime().before(dateTwo)){
				prep.setString(1, userId);
				prep.setTimestamp(2, new Timestamp(calendar.getTime().getTime()));
				prep.setString(3, project_Id);
				rse=prep.executeQuery();
				while(rse.next()){
					newSourcePlanDto=new NewSourcePlanDto();
					// When SUM finds no rows it yields SQL NULL, and getDouble reads that as 0, so
					// days without timesheets still get an entry of 0.0.
					newSourcePlanDto.setOriginalDuration(rse.getDouble("allDura"));
					newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
					list.add(newSourcePlanDto);
				}
				calendar.add(Calendar.DATE, 1);
			}
			// The last day gets the same query, bound to the calendar's final position.
			pre1=conn.prepareStatement(sql);
			
			pre1.setString(1, userId);
			pre1.setTimestamp(2, new Timestamp(calendar.getTime().getTime()));
			pre1.setString(3, project_Id);
			rs1=pre1.executeQuery();
			while(rs1.next()){
				newSourcePlanDto=new NewSourcePlanDto();
				newSourcePlanDto.setOriginalDuration(rs1.getDouble("allDura"));
				newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
				list.add(newSourcePlanDto);
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return list;
	}
	
	/*
	 * 功能描述:显示下方表头项目里所有资源的可用人力，剩余人力等情况
	 */
	@Override
	public List<NewSourcePlanDto> projectResourceView(String date) {
		// For each day, yields the number of person assignments on the project's type '4' planned
		// tasks that span the day. Days that the calendar marks as non-working are reported as
		// 0.0.
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		// The inner select returns one row per task-resource assignment, not per distinct
		// resource, so a person on two overlapping tasks adds 2.
		String sql=" SELECT COUNT(all_dura) as all_dura from (select ptr.resource_id as all_dura from pm_task_plan  pt INNER JOIN pm_task_resources_plan ptr on pt.id=ptr.task_id " +
				"where pt.task_type='4' and  pt.project_id=? and pt.expect_start_date<=? " +
				"and ?<=pt.expect_complete_date and ptr.res_type='PERSON') task";
		PreparedStatement pre=null;
		ResultSet rs=null;
		PreparedStatement pre1=null;
		ResultSet rs1=null;
		List<NewSourcePlanDto> list=new ArrayList<NewSourcePlanDto>();
		NewSourcePlanDto newSourcePlanDto=null;
		MonthReportDateUtil util=new MonthReportDateUtil();
		String lastDay="";
		String firstDay="";
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		// The weekly pattern and the exception days are loaded once for the whole range, on the
		// same connection used for the per-day queries.
		List<CalendarWeekDto> calendarWeekList=mainDao.getCalendarWeekDtoList(project_Id,conn);
		HashMap<Date, Float> expWorkMap = mainDao.getExceptMap(project_Id, conn);
		try {
			lastDay=util.getLastDay(date);
			firstDay=util.getFirstDay(date);
			Date dateOne=dateFormat.parse(firstDay);
			Date dateTwo=dateFormat.parse(lastDay);
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(dateOne);
			pre=conn.prepareStatement(sql);
			int tempdayOfWeek=0;//这里是获得对应这一天的是星期几
			while(calendar.getTime().before(dateTwo)){
				// DAY_OF_WEEK runs from 1 for Sunday to 7, so DAY_OF_WEEK - 1 indexes
				// calendarWeekList from 0. This needs seven entries ordered from Sunday.
				tempdayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
				pre.setString(1, project_Id);
				pre.setString(2, dateFormat.format(calendar.getTime())+" 00:00:00");
				pre.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
				// The count query runs for every day, but its result is read only on days that end
				// up as working days.
				rs=pre.executeQuery();
				if(calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")){//如果对应星期几  CalendarWeekDto 里的isWork为“YES”则说明有工作
					//根据查询的时候对应的星期几，可以查询到
					//传过来时间数和不为零的header数是相同的，所以这里应该再经过对比,此处只需对比是否有例外情况即可
					if(!expWorkMap.containsKey(calendar.getTime())){//如果没有例外那么就正常的循环查询出结果
						while(rs.next()){
							newSourcePlanDto=new NewSourcePlanDto();
							newSourcePlanDto.setOriginalDuration(rs.getDouble("all_dura"));
							newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
							list.add(newSourcePlanDto);
						}
					}else{//包含例外
						//包含例外看例外里当前几句的工作时间是否大于0，大于0则说明是工作状态
						if(expWorkMap.get(calendar.getTime())>0){
							while(rs.next()){
								newSourcePlanDto=new NewSourcePlanDto();
								newSourcePlanDto.setOriginalDuration(rs.getDouble("all_dura"));
								newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
								list.add(newSourcePlanDto);
							}
						}else{//为零初始化为空
							newSourcePlanDto=new NewSourcePlanDto();
							newSourcePlanDto.setOriginalDuration(0.0);
							newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
							list.add(newSourcePlanDto);
						}
					}
				}else{//没有工作
					// On a weekday that is not a working day, only an exception with positive
					// hours brings the count back in.
					if(expWorkMap.containsKey(calendar.getTime())){//如果序列里包含，判断有没有工作
						if (expWorkMap.get(calendar.getTime())>0) {
							while(rs.next()){
								newSourcePlanDto=new NewSourcePlanDto();
								newSourcePlanDto.setOriginalDuration(rs.getDouble("all_dura"));
								newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
								list.add(newSourcePlanDto);
							}
						}else{
							newSourcePlanDto=new NewSourcePlanDto();
							newSourcePlanDto.setOriginalDuration(0.0);
							newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
							list.add(newSourcePlanDto);
						}
					}else{//这时候直接用星期几循环，然后按照header设置为0
						newSourcePlanDto=new NewSourcePlanDto();
						newSourcePlanDto.setOriginalDuration(0.0);
						newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
						list.add(newSourcePlanDto);
					}
				}
				// Adding to DAY_OF_YEAR rolls over year ends in the same way as adding to DATE.
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			// The last day repeats the same four-way choice: working weekday or not, crossed with
			// exception or not, and exception hours above zero or not.
			pre1=conn.prepareStatement(sql);
				
			pre1.setString(1, project_Id);
			pre1.setString(2, dateFormat.format(calendar.getTime())+" 00:00:00");
			pre1.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
			rs1=pre1.executeQuery();
			tempdayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
			if(calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")){//如果对应星期几  CalendarWeekDto 里的isWork为“YES”则说明有工作
				//根据查询的时候对应的星期几，可以查询到
				if(expWorkMap.containsKey(calendar.getTime())){//判断有没有例外
					if(expWorkMap.get(calendar.getTime())>0){
						while(rs1.next()){
							newSourcePlanDto=new NewSourcePlanDto();
							newSourcePlanDto.setOriginalDuration(rs1.getDouble("all_dura"));
							newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
							list.add(newSourcePlanDto);
						}
					}else{
						newSourcePlanDto=new NewSourcePlanDto();
						newSourcePlanDto.setOriginalDuration(0.0);
						newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
						list.add(newSourcePlanDto);
					}
				}else{
					while(rs1.next()){
						newSourcePlanDto=new NewSourcePlanDto();
						newSourcePlanDto.setOriginalDuration(rs1.getDouble("all_dura"));
						newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
						list.add(newSourcePlanDto);
					}
				}
				
			}else{//没有工作
				if(expWorkMap.containsKey(calendar.getTime())){//判断有没有例外
					if(expWorkMap.get(calendar.getTime())>0){
						while(rs1.next()){
							newSourcePlanDto=new NewSourcePlanDto();
							newSourcePlanDto.setOriginalDuration(rs1.getDouble("all_dura"));
							newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
							list.add(newSourcePlanDto);
						}
					}else{
						newSourcePlanDto=new NewSourcePlanDto();
						newSourcePlanDto.setOriginalDuration(0.0);
						newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
						list.add(newSourcePlanDto);
					}
				}else{
					newSourcePlanDto=new NewSourcePlanDto();
					newSourcePlanDto.setOriginalDuration(0.0);
					newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
					list.add(newSourcePlanDto);
				}
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return list;
	}
	@Override
	public List<PmPlanResourceDto> getsourceList() {
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		// DISTINCT applies to the whole selected row, not just pr.id. The filter on
		// pr.resource_type drops assignments with no matching resource row, so the left join acts
		// like an inner join here.
		String sql="  select distinct(pr.id),pr.code,pr.name,pr.user_id from    pm_task_resources_plan ptr left join pm_resource pr on ptr.resource_id=pr.id " +
				" where task_id  in(select id from pm_task_plan  where project_id=?) and pr.resource_type='PERSON' ";
		PreparedStatement pre=null;
		ResultSet rs=null;
		List<PmPlanResourceDto> list=new ArrayList<PmPlanResourceDto>();
		PmPlanResourceDto pmPlanResourceDto=null;
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1, project_Id);
			rs=pre.executeQuery();
			while(rs.next()){
				pmPlanResourceDto=new PmPlanResourceDto();
				pmPlanResourceDto.setId(rs.getString("id"));
				pmPlanResourceDto.setName(rs.getString("name"));
				pmPlanResourceDto.setCode(rs.getString("code"));
				pmPlanResourceDto.setUserId(rs.getString("user_id"));
				list.add(pmPlanResourceDto);
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return list;
	}
	
	@Override
	public List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto dto) {
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		// Read again from the login session at call time, not taken from the field set at
		// construction, and placed directly into the SQL text.
		String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		String sql="  select distinct(pr.id),pr.code,pr.name,pr.user_id from    pm_task_resources_plan "
				+ " ptr left join pm_resource pr on ptr.resource_id=pr.id " +
				" where task_id  in(select id from pm_task_plan  where project_id='"+projectId+"'  ) and pr.resource_type='PERSON' ";
		//查询条件以参数方式绑定
		List<String> params=new ArrayList<String>();
		
		// Clauses and their values are appended in the same order, so params.get(i) fills
		// placeholder i+1. For example, code "ab" and name "cd" add two clauses, bound as "%ab%"
		// and "%cd%".
		if(dto.getCode()!=null && !"".equals(dto.getCode().toString()))
		{
			sql+=" and pr.code like ?";
			params.add("%"+dto.getCode()+"%");
		}
		if(dto.getEmployeePost()!=null && !"".equals(dto.getEmployeePost().toString()))
		{
			sql+=" and pr.employee_post like ?";
			params.add("%"+dto.getEmployeePost()+"%");
		}
		
		if(dto.getName()!=null && !"".equals(dto.getName().toString()))
		{
			sql+=" and pr.name like ?";
			params.add("%"+dto.getName()+"%");
		}
		System.out.println("this sql:"+sql);
		PreparedStatement pre=null;
		ResultSet rs=null;
		List<PmPlanResourceDto> list=new ArrayList<PmPlanResourceDto>();
		PmPlanResourceDto pmPlanResourceDto=null;
		try {
			pre=conn.prepareStatement(sql);
			for(int i=0;i<params.size();i++){
				pre.setString(i+1, params.get(i));
			}
			rs=pre.executeQuery();
			while(rs.next()){
				pmPlanResourceDto=new PmPlanResourceDto();
				pmPlanResourceDto.setId(rs.getString("id"));
				pmPlanResourceDto.setName(rs.getString("name"));
				pmPlanResourceDto.setCode(rs.getString("code"));
				pmPlanResourceDto.setUserId(rs.getString("user_id"));
				list.add(pmPlanResourceDto);
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return list;
	}

	/**
	 * Builds a two-level tree for the logged-in project. Each person resource gets its planned
	 * tasks as children, and its duration field holds the sum of those tasks' planned durations.
	 */
	public List<ResourceUseDto> getLeftTree(){
		
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		PreparedStatement pre1=null;
		ResultSet rs1=null;
		PreparedStatement pre2=null;
		ResultSet rs2=null;
		List<ResourceUseDto> projectResourceTreeList=new ArrayList<ResourceUseDto>();
		//找出项目中所有的资源
		String sql1="select resource_id,pr.name from pm_task_resources_plan ptr left join pm_resource pr on ptr.resource_id=pr.id   " +
				" where ptr.project_id=?  and resource_type='PERSON' group by  resource_id,pr.name";
		List<ResourceUseDto> projectResourceTempList=new ArrayList<ResourceUseDto>();
		try {
			pre=conn.prepareStatement(sql1);
			pre.setString(1, project_Id);
			rs=pre.executeQuery();
			while(rs.next()){
				ResourceUseDto projectResource=new ResourceUseDto();
				projectResource.setId(rs.getString("resource_id"));
				projectResource.setName(rs.getString("name"));
				projectResourceTempList.add(projectResource);
			}
			//找出所有的资源的持续时间总和
			String sql3="select sum(ptp.original_duration)allDrau,ptrp.resource_id  " +
					"from pm_task_plan ptp left join  pm_task_resources_plan ptrp on ptp.id=ptrp.task_id where  ptp.project_id=? and ptrp.project_id=? group by ptrp.resource_id " +
					"";
			Map<String, BigDecimal> resAllDurationMap=new HashMap<String, BigDecimal>();
			pre2=conn.prepareStatement(sql3);
			pre2.setString(1, project_Id);
			pre2.setString(2, project_Id);
			rs2=pre2.executeQuery();
			while(rs2.next()){
				if(rs2.getString("resource_id")!=null){
					resAllDurationMap.put(rs2.getString("resource_id"), rs2.getBigDecimal("allDrau"));
				}
			}
			
			//显示所有的资源的计划的任务
			String sql2="select ptp.id,ptp.name,original_duration,expect_start_date,expect_complete_date,ptrp.resource_id from pm_task_plan ptp left join pm_task_resources_plan ptrp on ptp.id=ptrp.task_id   " +
					"where ptp.project_id=? and ptrp.project_id=?  ";
			pre1=conn.prepareStatement(sql2);
			List<ResourceUseDto> taskList=new ArrayList<ResourceUseDto>();
			pre1.setString(1, project_Id);
			pre1.setString(2, project_Id);
			
			rs1=pre1.executeQuery();
			while(rs1.next()){
				ResourceUseDto taskDto=new ResourceUseDto();
				taskDto.setId(rs1.getString("id"));
				taskDto.setName(rs1.getString("name"));
				taskDto.setDuration(rs1.getString("original_duration"));
				// Keeps the first ten characters of the stored date text. A null start or complete
				// date would fail here and end the build through the exception path.
				taskDto.setStart(rs1.getString("expect_start_date").toString().substring(0, 10));
				taskDto.setEnd(rs1.getString("expect_complete_date").toString().substring(0, 10));
				taskDto.setUserId(rs1.getString("resource_id"));
				taskList.add(taskDto);
			}
			
			// Children are matched by comparing the task's resource_id with the node id. The cost
			// is one pass over all tasks for each resource.
			for(int i=0;i<projectResourceTempList.size();i++){
				ResourceUseDto TreeDto=projectResourceTempList.get(i);
				for(ResourceUseDto task:taskList){
					// The children list is created inside the task loop, so it stays null when the
					// project has no task rows at all. Otherwise every node gets a list, possibly
					// empty.
					if(TreeDto.getChildren()==null){
						TreeDto.setChildren(new ArrayList<ResourceUseDto>());
					}
					if(task.getUserId()!=null){
						if(TreeDto.getId()!=null){
							if(task.getUserId().equals(TreeDto.getId())){
								TreeDto.getChildren().add(task);
							}else{
								continue;
							}
						}else{
							continue;
						}
							
					}else{
						continue;
					}
					
				}
				// A node whose id is missing from the totals map keeps whatever duration it had. A
				// node with a null id gets the empty string.
				if(TreeDto.getId()!=null){
					if(resAllDurationMap.containsKey(TreeDto.getId())){
						TreeDto.setDuration(resAllDurationMap.get(TreeDto.getId())+"");
					}
				}else{
					TreeDto.setDuration("");
				}
				
				// Resource nodes carry no dates of their own; only their task children have start
				// and end.
				TreeDto.setStart("");
				TreeDto.setEnd("");
				projectResourceTreeList.add(TreeDto);
			}
			
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		
		return projectResourceTreeList;
		
		
	}
	
	/**
	 * Same tree as getLeftTree(), but for the given project id instead of the project captured at
	 * construction.
	 */
	public List<ResourceUseDto> getLeftTree(String projectId){
		
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		PreparedStatement pre1=null;
		ResultSet rs1=null;
		PreparedStatement pre2=null;
		ResultSet rs2=null;
		List<ResourceUseDto> projectResourceTreeList=new ArrayList<ResourceUseDto>();
		//找出项目中所有的资源
		String sql1="select resource_id,pr.name from pm_task_resources_plan ptr left join pm_resource pr on ptr.resource_id=pr.id   " +
				" where ptr.project_id=?  and resource_type='PERSON' group by  resource_id,pr.name";
		List<ResourceUseDto> projectResourceTempList=new ArrayList<ResourceUseDto>();
		try {
			pre=conn.prepareStatement(sql1);
			pre.setString(1, projectId);
			rs=pre.executeQuery();
			while(rs.next()){
				ResourceUseDto projectResource=new ResourceUseDto();
				projectResource.setId(rs.getString("resource_id"));
				projectResource.setName(rs.getString("name"));
				projectResourceTempList.add(projectResource);
			}
			//找出所有的资源的持续时间总和
			String sql3="select sum(ptp.original_duration)allDrau,ptrp.resource_id  " +
					"from pm_task_plan ptp left join  pm_task_resources_plan ptrp on ptp.id=ptrp.task_id where  ptp.project_id=? and ptrp.project_id=? group by ptrp.resource_id " +
					"";
			Map<String, BigDecimal> resAllDurationMap=new HashMap<String, BigDecimal>();
			pre2=conn.prepareStatement(sql3);
			pre2.setString(1, projectId);
			pre2.setString(2, projectId);
			rs2=pre2.executeQuery();
			while(rs2.next()){
				if(rs2.getString("resource_id")!=null){
					resAllDurationMap.put(rs2.getString("resource_id"), rs2.getBigDecimal("allDrau"));
				}
			}
			
			//显示所有的资源的计划的任务
			String sql2="select ptp.id,ptp.name,original_duration,expect_start_date,expect_complete_date,ptrp.resource_id from pm_task_plan ptp left join pm_task_resources_plan ptrp on ptp.id=ptrp.task_id   " +
					"where ptp.project_id=? and ptrp.project_id=?  ";
			pre1=conn.prepareStatement(sql2);
			List<ResourceUseDto> taskList=new ArrayList<ResourceUseDto>();
			pre1.setString(1, projectId);
			pre1.setString(2, projectId);
			
			rs1=pre1.executeQuery();
			while(rs1.next()){
				ResourceUseDto taskDto=new ResourceUseDto();
				taskDto.setId(rs1.getString("id"));
				taskDto.setName(rs1.getString("name"));
				taskDto.setDuration(rs1.getString("original_duration"));
				taskDto.setStart(rs1.getString("expect_start_date").toString().substring(0, 10));
				taskDto.setEnd(rs1.getString("expect_complete_date").toString().substring(0, 10));
				taskDto.setUserId(rs1.getString("resource_id"));
				taskList.add(taskDto);
			}
			
			for(int i=0;i<projectResourceTempList.size();i++){
				ResourceUseDto TreeDto=projectResourceTempList.get(i);
				for(ResourceUseDto task:taskList){
					if(TreeDto.getChildren()==null){
						TreeDto.setChildren(new ArrayList<ResourceUseDto>());
					}
					if(task.getUserId()!=null){
						if(TreeDto.getId()!=null){
							if(task.getUserId().equals(TreeDto.getId())){
								TreeDto.getChildren().add(task);
							}else{
								continue;
							}
						}else{
							continue;
						}
							
					}else{
						continue;
					}
					
				}
				if(TreeDto.getId()!=null){
					if(resAllDurationMap.containsKey(TreeDto.getId())){
						TreeDto.setDuration(resAllDurationMap.get(TreeDto.getId())+"");
					}
				}else{
					TreeDto.setDuration("");
				}
				
				TreeDto.setStart("");
				TreeDto.setEnd("");
				projectResourceTreeList.add(TreeDto);
			}
			
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		
		return projectResourceTreeList;
		
		
	}

	//查找日历id
	@Override
	public String calenderId() {

		// Looks up the calendar id of the project captured at construction, through the login
		// session.
		return	LoginSession.getinstance().calendarIdInPM(project_Id);

	}
	//查找星期几,每周
	@Override
	public List<CalendarWeekDto> getCalendarWeekDtoList() {
		
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		String sql="SELECT c.id iD,c.calendar_id calendarId,c.week_day weekDay,w.hours hours FROM pm_calendar_week c LEFT JOIN pm_calendar_day w on c.id=w.week_id WHERE c.calendar_id=? GROUP BY c.week_day ORDER BY c.week_day ASC;";
		List<CalendarWeekDto> calenderWeekList=new ArrayList<CalendarWeekDto>();
		try {
			// A scrollable statement is requested, but the rows are read forwards only, once.
			PreparedStatement prest=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, calenderId());
			rs=prest.executeQuery();
			while(rs!=null&&rs.next()){
				CalendarWeekDto calendarWeekDto=new CalendarWeekDto();
				calendarWeekDto.setId(rs.getString("iD"));
				calendarWeekDto.setCalendarId(rs.getString("calendarId"));
				calendarWeekDto.setWeekDay(rs.getInt("weekDay"));
				// getFloat returns 0 for SQL NULL, so a weekday with no day row from the left join
				// is marked "NO".
				if(rs.getFloat("hours")==0){
					calendarWeekDto.setIsWork("NO");
				}else{
					calendarWeekDto.setIsWork("YES");
				}
				calenderWeekList.add(calendarWeekDto);
				
			}
			// The finally block still closes the connection after this return. On an SQLException
			// the method returns null instead of a list.
			return calenderWeekList;
		} catch (SQLException e) {
			
			e.printStackTrace();
			return null;
		}finally{
			closeSession(conn, session);
		}
	}
	
	@Override
	public List<String> getProjectDayWorkHour() {
		List<String> dayhour=new ArrayList<String>();
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		String sql="select id from pm_calendar_week  where calendar_id =(select def_calendar from pm_eps where id=? ) order by week_day";
		List<String> projectCanlendarList=new ArrayList<String>();
		String sqlDayhour="select hours from pm_calendar_day where week_id=?";
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1, project_Id);
			rs=pre.executeQuery();
			while(rs.next()){
				projectCanlendarList.add(rs.getString("id"));
			}
			
			// One query per week row. A week row with no day row adds nothing, and one with
			// several day rows adds several, so positions in the list need not match weekdays.
			for(String tempId:projectCanlendarList){
				pre=conn.prepareStatement(sqlDayhour);
				pre.setString(1, tempId);
				rs=pre.executeQuery();
				while(rs.next()){
					dayhour.add(rs.getFloat(1)+"");
				}
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return dayhour;
	}
	
	@Override
	public List<String> getProjectDayWorkHour(String project_Id) {
		List<String> dayhour=new ArrayList<String>();
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		String sql="select id from pm_calendar_week  where calendar_id =(select def_calendar from pm_eps where id=? ) order by week_day";
		List<String> projectCanlendarList=new ArrayList<String>();
		String sqlDayhour="select hours from pm_calendar_day where week_id=?";
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1, project_Id);
			rs=pre.executeQuery();
			while(rs.next()){
				projectCanlendarList.add(rs.getString("id"));
			}
			
			for(String tempId:projectCanlendarList){
				pre=conn.prepareStatement(sqlDayhour);
				pre.setString(1, tempId);
				rs=pre.executeQuery();
				while(rs.next()){
					dayhour.add(rs.getFloat(1)+"");
				}
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return dayhour;
	}

	/**
	 * Sums task durations per task code of the project's code definition. "PROGRESS" selects the
	 * actual task tables; any other value, null included, selects the planned ones.
	 */
	public List showProjectDuration(String showType){
		Session session=openSession();
		Connection conn=null;
		ResultSet rs=null;
		PreparedStatement pre=null;
		String sqlCodeDuration="";
		//代表按实际进度显示
		if("PROGRESS".equals(showType)){
			// The condition on pt.project_id drops the rows where the left joins found no task, so
			// codes with no tasks in the project do not appear.
			sqlCodeDuration="select sum(pt.original_duration)alldura,ptc.code code from  pm_project_info  ppi left join  pm_task_codes ptc on ppi.taskcodedefine_id=ptc.define_id left join  pm_task_codes_ref ptcf on ptcf.code_id=ptc.id left join pm_task pt on ptcf.task_id=pt.id    where    ppi.project_id=? and pt.project_id=? group by ptc.code";
		}else{
			//显示按计划的各个分类下的时间数
			sqlCodeDuration="select sum(pt.original_duration)alldura,ptc.code code from  pm_project_info  ppi left join  pm_task_codes ptc on ppi.taskcodedefine_id=ptc.define_id left join  pm_task_codes_ref_plan ptcf on ptcf.code_id=ptc.id left join pm_task_plan pt on ptcf.task_id=pt.id    where    ppi.project_id=? and pt.project_id=? group by ptc.code";
		}
		
		// The raw List holds TaskDurationByCodeDto elements, one per code.
		List list=new ArrayList<TaskDurationByCodeDto>();
		try {
			conn=session.connection();
			TaskDurationByCodeDto dto=null;
			pre=conn.prepareStatement(sqlCodeDuration);
			pre.setString(1, project_Id);
			pre.setString(2, project_Id);
			rs=pre.executeQuery();
			while(rs.next()){
				dto=new TaskDurationByCodeDto();
				dto.setAllDura(rs.getBigDecimal("alldura"));
				dto.setCode(rs.getString("code"));
				list.add(dto);
			}
			
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return list;
	}
	@Override
	public List showProjectActualDuration() {
		Session session=openSession();
		Connection conn=null;
		ResultSet rs=null;
		PreparedStatement pre=null;
		ResultSet rs2=null;
		PreparedStatement pre2=null;
		
		String codeTaskSql="select DISTINCT pt.id taskId,ptc.id codeId,ptc.code from pm_project_info  ppi left join pm_task_codes ptc on ppi.taskcodedefine_id=ptc.define_id left join pm_task_codes_ref ptcf on ptc.id=ptcf.code_id " +
				" left join pm_task pt on ptcf.task_id=pt.id where  pt.project_id=? ";
		Map<String, String> codeTaskMap=new HashMap<String, String>();
		String sqlOrigin="SELECT SUM(a.original_duration) alldura FROM (select DISTINCT pt.id,pt.original_duration from  pm_project_info  ppi left join  pm_task_codes ptc on ppi.taskcodedefine_id=ptc.define_id left join  pm_task_codes_ref ptcf on ptcf.code_id=ptc.id left join " +
				"pm_task pt on ptcf.task_id=pt.id where  pt.project_id=? and pt.actual_start_date is  null) a ";
		List list=new ArrayList<TaskDurationByCodeDto>();
		try {
			conn=session.connection();
			// The actual durations are keyed by task id, as the lookups below use them.
			Map<String, BigDecimal> actDuraMap=mainDao.getProcessTaskDuration(project_Id,conn);
			Map<String, BigDecimal> codeDuraMap=new HashMap<String, BigDecimal>();
			pre=conn.prepareStatement(codeTaskSql);
			pre.setString(1, project_Id);
			rs=pre.executeQuery();

			// The map is keyed by task id, so when a task has several codes only the code read
			// last is kept.
			while(rs.next()){
				if(rs.getString(1)!=null){
					codeTaskMap.put(rs.getString(1), rs.getString(3));
				}
			}
			
			// The first task seen for a code sets its total: its actual duration, or 0 if it has
			// none. Later tasks add only when they have a duration. For example, tasks with 5,
			// none and 3 give 8 in any order.
			for(String taskId:codeTaskMap.keySet()){
				if(codeDuraMap.containsKey(codeTaskMap.get(taskId))){
					if(actDuraMap.containsKey(taskId)){
						codeDuraMap.put(codeTaskMap.get(taskId),codeDuraMap.get(codeTaskMap.get(taskId)).add(actDuraMap.get(taskId)));
					}else{
						//不做操作
					}
					
				}else{
					if(actDuraMap.containsKey(taskId)){
						codeDuraMap.put(codeTaskMap.get(taskId),actDuraMap.get(taskId));
					}else{
						codeDuraMap.put(codeTaskMap.get(taskId),new BigDecimal(0));
					}
				}
			}
			
			TaskDurationByCodeDto dto=null;
			if(codeDuraMap!=null){
				for(String code:codeDuraMap.keySet()){
					dto=new TaskDurationByCodeDto();
					dto.setAllDura(codeDuraMap.get(code));
					dto.setCode(code);
					list.add(dto);
				}
			}
			
			// The aggregate always returns one row. When no coded task is unstarted, SUM yields
			// NULL, and getBigDecimal passes that on as null.
			pre2=conn.prepareStatement(sqlOrigin);
			pre2.setString(1, project_Id);
			rs2=pre2.executeQuery();
			if(rs2.next()){
				dto=new TaskDurationByCodeDto();
				dto.setAllDura(rs2.getBigDecimal("alldura"));
				dto.setCode("未开始");
				list.add(dto);
			}
			
		} catch (Exception  e) {
			
			e.printStackTrace();
		}finally{
			closeSession(conn, session);
		}
		return list;
	}

	//实际日工作时间的处理
		
		@Override
		public List<NewSourcePlanDto> projectResourceViewOfProgress(String date) {
			Session session=openSession();
			Connection conn=null;
			conn=session.connection();
			// The join on pr.user_id = pts.report_user counts a resource only when its own user
			// filed the timesheet. DISTINCT counts each resource once per day, however many tasks
			// it reported.
			String sql="SELECT COUNT(allDura) as allDura from (select distinct ptr.resource_id as allDura  from pm_timesheets pts inner join pm_task pt on pts.task_id=pt.id " +
					"INNER JOIN pm_task_resources ptr on ptr.task_id=pt.id INNER JOIN pm_resource pr on pr.id=ptr.resource_id " +
					"where pt.project_id=? and report_date_time=? and approval_status='1' and normal_duration>0 and ptr.res_type='PERSON' and pr.user_id=pts.report_user) as task";
			PreparedStatement pre=null;
			ResultSet rs=null;
			PreparedStatement pre1=null;
			ResultSet rs1=null;
			List<NewSourcePlanDto> list=new ArrayList<NewSourcePlanDto>();
			NewSourcePlanDto newSourcePlanDto=null;
			MonthReportDateUtil util=new MonthReportDateUtil();
			String lastDay="";
			String firstDay="";
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			try {
				lastDay=util.getLastDay(date);
				firstDay=util.getFirstDay(date);
				Date dateOne=dateFormat.parse(firstDay);
				Date dateTwo=dateFormat.parse(lastDay);
				Calendar calendar=Calendar.getInstance();
				calendar.setTime(dateOne);
				pre=conn.prepareStatement(sql);
				while(calendar.getTime().before(dateTwo)){
					pre.setString(1, project_Id);
					pre.setString(2, dateFormat.format(calendar.getTime())+" 00:00:00");
					rs=pre.executeQuery();
					while(rs.next()){
						newSourcePlanDto=new NewSourcePlanDto();
						
						
						newSourcePlanDto.setOriginalDuration(rs.getDouble("allDura"));
						newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
						list.add(newSourcePlanDto);
					}
					calendar.add(Calendar.DATE, 1);
				}
				// The same query runs once more for the last day, which the loop stops short of.
				pre1=conn.prepareStatement(sql);
				pre1.setString(1, project_Id);
				pre1.setString(2, dateFormat.format(calendar.getTime())+" 00:00:00");
				rs1=pre1.executeQuery();
				while(rs1.next()){
					newSourcePlanDto=new NewSourcePlanDto();
					newSourcePlanDto.setOriginalDuration(rs1.getDouble("allDura"));
					newSourcePlanDto.setExpectStartDate(dateFormat.format(calendar.getTime()).substring(8, 10));
					list.add(newSourcePlanDto);
				}
				
			} catch (SQLException e) {
				
				e.printStackTrace();
			} catch (Exception e) {
				
				e.printStackTrace();
			}finally{
				closeSession(conn, session);
			}
			return list;
		}
		
		//实际进度日视图左侧树的处理
		@Override
		public List<ResourceUseDto> getLeftTreeOfProgress() {
			
			Session session=openSession();
			Connection conn=null;
			conn=session.connection();
			PreparedStatement pre=null;
			ResultSet rs=null;
			PreparedStatement pre1=null;
			ResultSet rs1=null;
			List<ResourceUseDto> projectResourceTreeList=new ArrayList<ResourceUseDto>();
			//找出项目中所有的资源
			String sql1="select resource_id,pr.name,su.id from pm_task_resources ptr left join pm_resource pr on ptr.resource_id=pr.id  left join " +
					"sys_user su on pr.user_id=su.id  where ptr.project_id=?  and resource_type='PERSON' group by  resource_id,pr.name";
			
			List<ResourceUseDto> projectResourceTempList=new ArrayList<ResourceUseDto>();
			try {
				pre=conn.prepareStatement(sql1);
				pre.setString(1, project_Id);
				rs=pre.executeQuery();
				while(rs.next()){
					ResourceUseDto projectResource=new ResourceUseDto();
					projectResource.setId(rs.getString("resource_id"));
					projectResource.setName(rs.getString("name"));
					projectResource.setUserId(rs.getString("id"));
					projectResourceTempList.add(projectResource);
				}
				//找出所有的资源的持续时间总和
				MainDAO mainDao=new MainDAOImpl();
				// Total reported durations, keyed by user id, computed by the shared helper on
				// this connection.
				Map<String, BigDecimal> userdurationMap=mainDao.getProcessUserDuration(project_Id,conn);
				
				// allDura counts timesheet rows per task and user, so it gives the number of
				// reports, not hours. The earliest report date becomes the child's start.
				String sql2="select pt.id,pts.report_user,pt.name,count(pts.id)allDura,Min(pts.report_date_time) from " +
						" pm_timesheets pts left join pm_task pt on pts.task_id=pt.id where pt.project_id=? and  approval_status='1' and pts.normal_duration>0 " +
						" group by pt.id,pts.report_user,pt.name";
				pre1=conn.prepareStatement(sql2);
				pre1.setString(1, project_Id);
				
				rs1=pre1.executeQuery();
				List<ResourceUseDto> taskList=new ArrayList<ResourceUseDto>();
				while(rs1.next()){
					ResourceUseDto taskDto=new ResourceUseDto();
					taskDto.setId(rs1.getString("id"));
					taskDto.setName(rs1.getString("name"));
					if(rs1.getString(4)!=null){
						taskDto.setDuration(rs1.getInt("allDura")+"");
					}else{
						taskDto.setDuration("");
					}
					if(rs1.getString(5)!=null){
						taskDto.setStart(rs1.getString(5).toString().substring(0, 10));
					}
					
					taskDto.setUserId(rs1.getString("report_user"));
					taskList.add(taskDto);
				}
				
				for(int i=0;i<projectResourceTempList.size();i++){
					// Resources without a linked user are left out of the tree completely. Two
					// resources with the same user would receive the same children.
					if(projectResourceTempList.get(i).getUserId()!=null){
						ResourceUseDto TreeDto=projectResourceTempList.get(i);
						for(ResourceUseDto task:taskList){
							if(TreeDto.getChildren()==null){
								TreeDto.setChildren(new ArrayList<ResourceUseDto>());
							}
							if(task.getUserId()!=null){
								if(TreeDto.getUserId()!=null){
									if(task.getUserId().equals(TreeDto.getUserId())){
										TreeDto.getChildren().add(task);
									}else{
										continue;
									}
								}else{
									continue;
								}
									
							}else{
								continue;
							}
							
						}
						// A node whose user id is missing from the totals map keeps its earlier
						// duration.
						if(TreeDto.getUserId()!=null){
							if(userdurationMap.containsKey(TreeDto.getUserId())){
								TreeDto.setDuration(userdurationMap.get(TreeDto.getUserId())+"");
							}
						}else{
							TreeDto.setDuration("");
						}
						
						TreeDto.setStart("");
						TreeDto.setEnd("");
						projectResourceTreeList.add(TreeDto);
					}
					
				}
				
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}finally{
				closeSession(conn, session);
			}
			
			return projectResourceTreeList;
			
			
		}
		
		
		@Override
		public List<ResourceUseDto> geteveryDayDurationOfProgress() {
			Session session=openSession();
			Connection conn=null;
			conn=session.connection();
			PreparedStatement pre=null;
			ResultSet rs=null;
			PreparedStatement pre1=null;
			ResultSet rs1=null;
			
			//找出项目中所有的资源
			String sql1="select resource_id,pr.name,su.id from pm_task_resources ptr left join pm_resource pr on ptr.resource_id=pr.id left join pm_task pt on ptr.task_id=pt.id left join " +
					"sys_user su on pr.user_id=su.id  where ptr.project_id=? and resource_type='PERSON' group by  resource_id,pr.name";
			
			List<ResourceUseDto> projectResourceTempList=new ArrayList<ResourceUseDto>();
			List<ResourceUseDto> taskList=new ArrayList<ResourceUseDto>();
			try {
				pre=conn.prepareStatement(sql1);
				pre.setString(1, project_Id);
				rs=pre.executeQuery();
				while(rs.next()){
					ResourceUseDto projectResource=new ResourceUseDto();
					projectResource.setId(rs.getString("resource_id"));
					projectResource.setName(rs.getString("name"));
					projectResource.setUserId(rs.getString("id"));
					projectResourceTempList.add(projectResource);
				}
				
				//显示资源的实际持续时间
				String sql2="select pt.id,pts.report_user,pts.normal_duration as allDrau," +
						"pts.report_date_time,report_time from  pm_timesheets pts " +
						"left join pm_task pt on pts.task_id=pt.id where pt.project_id=? and  approval_status='1' and report_user=?";
				pre1=conn.prepareStatement(sql2);
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The query runs once per resource that has a user. A user linked to several
				// resources therefore has their rows added once per resource.
				for(int i=0;i<projectResourceTempList.size();i++){
					if(projectResourceTempList.get(i).getUserId()!=null){
						pre1.setString(1, project_Id);
						pre1.setString(2, projectResourceTempList.get(i).getUserId());
						rs1=pre1.executeQuery();
						while(rs1.next()){
							ResourceUseDto taskDto=new ResourceUseDto();
							taskDto.setId(rs1.getString("id"));
							taskDto.setUserId(rs1.getString("report_user"));
							taskDto.setDuration(rs1.getString("allDrau"));
							// Start keeps the first ten characters of report_date_time, and end
							// holds report_time as read.
							taskDto.setStart(rs1.getString("report_date_time").toString().substring(0, 10));
							taskDto.setEnd(rs1.getString("report_time"));
							taskList.add(taskDto);
							
						}
					}
					
				}
				
				
			} catch (SQLException e) {
				
				e.printStackTrace();
			}finally{
				closeSession(conn, session);
			}
			return taskList;
			
			
		}
		@Override
		public List<PmResourceDto> getAllResourceDtos(String sql) {
			
			return null;
		}

}
