/*
 * Builds an EPS tree for a dashboard and computes a resource curve of planned hours against
 * timesheet hours for a set of projects, either one point per day or one point per calendar month.
 * getAllEpsDto loads two EPS lists and links them by parent id recursively. getCurveList opens one
 * Hibernate session and hands its JDBC connection to four DAO queries: weekday calendar hours,
 * per-date exception hours, assignment date ranges and daily timesheet totals. It then takes the
 * date span from getMaxDateFromList and walks it one day at a time, and the finally block closes
 * the session on every exit.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.ProjectRescourceCurveDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl.ProjectRescourceCurveDaoImpl;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDateDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDurationDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.ProjectRescourceCurveService;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class ProjectRescourceCurveServiceImpl extends BaseDAO implements
		ProjectRescourceCurveService {

	/**
	 * Created directly rather than injected, and shared by every call on this instance.
	 */
	private ProjectRescourceCurveDao dao = new ProjectRescourceCurveDaoImpl();

	/**
	 * Used here only to load the per-project exception-day map.
	 */
	private MainDAO mainDao = new MainDAOImpl();

	public List<EpsDto> getAllEpsDto() {
		// The list fetched with true is treated as the roots and the one fetched with false as the
		// pool searched for children, so only roots are returned, with their descendants attached
		// beneath them.
		List<EpsDto> rootList = dao.getAllEpsDto(true);

		List<EpsDto> childrenList = dao.getAllEpsDto(false);

		for (int i = 0; i < rootList.size(); i++) {
			initEpsTree(rootList.get(i), childrenList);
		}

		return rootList;
	}

	/**
	 * Depth-first: scans the whole pool for nodes whose parentId equals this node's id and
	 * recurses into each match. Every pooled node needs a non-null parentId, and parent links must
	 * form no cycle, or the recursion never ends.
	 */
	private void initEpsTree(EpsDto root, List<EpsDto> childrenList) {

		List<EpsDto> children = new ArrayList<EpsDto>();
		for (int i = 0; i < childrenList.size(); i++) {
			EpsDto tempObj = childrenList.get(i);
			if (tempObj.getParentId().equals(root.getId())) {
				children.add(tempObj);
				initEpsTree(tempObj, childrenList);
			}
		}

		// Leaves never get setChildren called, so they keep whatever default the DTO holds.
		if (children.size() > 0) root.setChildren(children);
	}

	/**
	 * 曲线图日期
	 */
	public List<ResourceDurationDto> getCurveList(List<String> projectIdList,
			int type) {
		// Returned empty when there are no assignments, and returned partly filled if an exception
		// is caught mid-loop.
		List<ResourceDurationDto> returnList = new ArrayList<ResourceDurationDto>();

		Session session = null;

		Connection conn = null;
		try {
			session = getPMSession();
			// The one raw connection is shared by all four queries below.
			conn = session.connection();

			// 根据项目Id 获取1星期的工作日计划时长
			Map<String, Map<Integer, Double>> calendarMap = dao.getCalendarByProjectIdList(projectIdList, conn);
			// 根据项目Id获取  指定人员在某天是否有异常
			HashMap<String, HashMap<Date, Float>> allExpWorkMap = mainDao.getExceptMap(projectIdList, conn);
			// 实际工时包含的是项目周期内每天的实际时长,包括项目周期内休息的时间
			// 通过项目Id 找到projectAssignment表中的资源，并根据projectAssignment表,timesheets表找出每天的原时长和实际时长
			List<ResourceDateDto> resourceDateList = dao.getResourceDateDtoListByProjectIdList(projectIdList, conn);
			// 获取一段日期内的所有实际时长
			Map<Date, BigDecimal> timeSheetsMap = dao.getTimeSheetsByProjectIdList(projectIdList, conn);

			Date minDate = null;
			Date maxDate = null;
			// With no assignments the method skips to the final return with an empty list.
			if (resourceDateList.size() > 0) {
				// 根据指定人员的开始时间设置曲线的开始时间,等干找出所有实际时长和原时长中的最大间隔
				ResourceDateDto maxDto = getMaxDateFromList(resourceDateList);

				// The span runs from the earlier of the earliest actual and expected starts to the
				// later of the latest actual and expected ends; for example, expected 3–20 Mar
				// with actual start 1 Mar and no actual end gives 1–20 Mar.
				if (maxDto.getActualStart() == null)
					minDate = maxDto.getExpectStart();
				else if (maxDto.getActualStart().compareTo(maxDto.getExpectStart()) < 0)
					minDate = maxDto.getActualStart();
				else
					minDate = maxDto.getExpectStart();

				if (maxDto.getActualEnd() == null)
					maxDate = maxDto.getExpectEnd();
				else if (maxDto.getActualEnd().compareTo(maxDto.getExpectEnd()) > 0)
					maxDate = maxDto.getActualEnd();
				else
					maxDate = maxDto.getExpectEnd();

				// The cursor keeps minDate's time of day, and every Date lookup and comparison
				// below is exact to the millisecond, so map keys and maxDate must share that time
				// of day to match.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(minDate);

				// 0 gives daily points; any other value gives monthly totals.
				if (type == 0) {
					Double addTemp1 = 0d;// 原时长总和
					Double addTemp2 = 0d;// 实际时长的总和
					while (calendar.getTime().compareTo(maxDate) <= 0) {
						ResourceDurationDto duration = new ResourceDurationDto();
						duration.setDate(calendar.getTime());

						addTemp1 = 0d;
						addTemp2 = 0d;
						for (ResourceDateDto temp : resourceDateList) {
							// 若满足条件,累加原时长
							if ((temp.getExpectStart().compareTo(calendar.getTime()) < 1 && temp.getExpectEnd().compareTo(calendar.getTime()) > -1)) {
									// Date.getDay gives 0 for Sunday through 6 for Saturday as the
									// weekday key; a project or weekday missing from calendarMap
									// throws, and the exception is caught.
									if (calendarMap.get(temp.getProjectId()).get(calendar.getTime().getDay()) > 0) {
										if (allExpWorkMap.containsKey(temp.getProjectId())) {
											String projId = temp.getProjectId();
											HashMap<Date, Float> map = allExpWorkMap.get(temp.getProjectId());
											// On a calendar workday the weekday hours are added
											// unless an exception value <= 0 is held for that
											// date; with Monday set to 8, an exception of 0 adds
											// nothing and an exception of 4 still adds 8.
											if (allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) == null || !(allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) <= 0)) {
												addTemp1 += calendarMap.get(temp.getProjectId()).get(
														calendar.getTime().getDay());
											}
										} else {
											addTemp1 += calendarMap.get(temp.getProjectId()).get(
													calendar.getTime().getDay());
										}
									} else// 不在日历特指定的工作日，也添加原时长
									{
										if (allExpWorkMap.containsKey(temp.getProjectId())) {
											// On a non-working weekday only a positive exception
											// value is added, and it is that value itself; a
											// Saturday with exception 4 adds 4.
											if (allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) != null && !(allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) <= 0)) {
												addTemp1 += allExpWorkMap.get(temp.getProjectId()).get(
														calendar.getTime()).doubleValue();
											}
										}
									}
							}
						}
						// 原时长
						duration.setOriginalDuration(addTemp1);
						// 实际时长
						if (timeSheetsMap.containsKey(calendar.getTime()))
							duration.setActialDuration(timeSheetsMap.get(calendar.getTime()).doubleValue());
						else
							duration.setActialDuration(addTemp2);

						// Daily actual hours are that date's timesheet total, or 0 when none is
						// held, because addTemp2 stays 0 in this mode.
						returnList.add(duration);
						calendar.add(Calendar.DATE, 1);
					}
					return returnList;
				}
				// 自然月求和
				Double addTemp1 = 0d;// 原时长总和
				// In monthly mode both totals carry across days and are reset only when a point is
				// emitted.
				Double addTemp2 = 0d;// 实际时长的总和
				while (calendar.getTime().compareTo(maxDate) <= 0) {
					// For example, 28 for a non-leap February.
					int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					ResourceDurationDto duration = new ResourceDurationDto();
					// The date is set every day, but only the DTO built on the closing day is
					// kept, so each point carries the month's last day, or maxDate for the final
					// month.
					duration.setDate(calendar.getTime());
					for (ResourceDateDto temp : resourceDateList) {
						// 若满足条件,累加原时长
						if ((temp.getExpectStart().compareTo(calendar.getTime()) < 1 && temp.getExpectEnd().compareTo(calendar.getTime()) > -1)) {

								if (calendarMap.get(temp.getProjectId()).get(calendar.getTime().getDay()) > 0) {
									if (allExpWorkMap.containsKey(temp.getProjectId())) {
										if (allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) == null || !(allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) <= 0)) {
											addTemp1 += calendarMap.get(temp.getProjectId()).get(
													calendar.getTime().getDay());
										}
									} else {
										addTemp1 += calendarMap.get(temp.getProjectId()).get(
												calendar.getTime().getDay());
									}
								} else// 不在日历特指定的工作日，也添加原时长
								{
									if (allExpWorkMap.containsKey(temp.getProjectId())) {
										if (allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) != null && !(allExpWorkMap.get(temp.getProjectId()).get(calendar.getTime()) <= 0)) {
											addTemp1 += allExpWorkMap.get(temp.getProjectId()).get(
													calendar.getTime()).doubleValue();
										}
									}
								}
							
						}
					}

					// 实际时长
					if (timeSheetsMap.containsKey(calendar.getTime()))
						addTemp2 += timeSheetsMap.get(calendar.getTime()).doubleValue();

					// A span of 20 Jan to 10 Feb gives two points: 31 Jan summing 20–31 Jan, and
					// 10 Feb summing 1–10 Feb.
					if (calendar.getTime().getDate() == maxday || calendar.getTime().compareTo(maxDate) == 0) {
						duration.setOriginalDuration(addTemp1);
						duration.setActialDuration(addTemp2);
						addTemp1 = 0d;
						addTemp2 = 0d;
						returnList.add(duration);
						
					}				
					calendar.add(Calendar.DATE, 1);
				}
				return returnList;
			}
		} catch (Exception e) {
			// The exception is printed and swallowed; the caller gets any points added before the
			// failure.
			e.printStackTrace();
			return returnList;
		} finally {
			// Runs on every exit, including the returns inside the try.
			closeSession(null, null, conn, session);
		}
		// Reached only when resourceDateList is empty.
		return returnList;
	}

	/**
	 * Returns a new DTO holding the earliest expected start, latest expected end, earliest actual
	 * start and latest actual end across the list. Expected dates must be non-null, since after
	 * and before throw on a null argument.
	 */
	private ResourceDateDto getMaxDateFromList(List<ResourceDateDto> resourceDateList) {
		ResourceDateDto returnDto = new ResourceDateDto();
		Date minExpertStart = null;
		Date maxExpertEnd = null;
		Date minActualStart = null;
		Date maxActualEnd = null;

		for (ResourceDateDto temp : resourceDateList) {
			if (minExpertStart == null)
				minExpertStart = temp.getExpectStart();
			else if (minExpertStart.after(temp.getExpectStart()))
				minExpertStart = temp.getExpectStart();

			if (maxExpertEnd == null)
				maxExpertEnd = temp.getExpectEnd();
			else if (maxExpertEnd.before(temp.getExpectEnd()))
				maxExpertEnd = temp.getExpectEnd();

			// A null actual date is skipped once a value is held, but while the tracker is still
			// null each entry's value, null or not, replaces it.
			if (minActualStart == null)
				minActualStart = temp.getActualStart();
			else if (temp.getActualStart() != null && minActualStart.after(temp.getActualStart()))
				minActualStart = temp.getActualStart();

			if (maxActualEnd == null)
				maxActualEnd = temp.getActualEnd();
			else if (temp.getActualEnd() != null && maxActualEnd.before(temp.getActualEnd()))
				maxActualEnd = temp.getActualEnd();
		}

		returnDto.setExpectStart(minExpertStart);
		returnDto.setExpectEnd(maxExpertEnd);
		returnDto.setActualStart(minActualStart);
		returnDto.setActualEnd(maxActualEnd);

		return returnDto;
	}

}
