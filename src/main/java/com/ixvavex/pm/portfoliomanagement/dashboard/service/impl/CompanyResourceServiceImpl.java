/*
 * Builds resource-load figures for a dashboard: a department tree, per-period planned and actual
 * hours for departments, per-period actual hours for companies, a company-to-resource tree of
 * hours and an xls export of that tree. Every figure is gathered day by day and folded into the
 * period periodOf picks, so range, days, dayOf, periodOf and label form the shared calendar core.
 * Company hours live in JSON strings keyed by company id or period label, parsed, updated and
 * rewritten on each addition.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service.impl;

import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.CompanyResourceDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.ProjectRescourceCurveDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl.CompanyResourceDaoImpl;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl.ProjectRescourceCurveDaoImpl;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.CompanyResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DashDepartDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DepartResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DepartmentInfoDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDateDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.CompanyResourceService;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;

/**
 * 公司资源拥挤度。type/status 0 按日，其他按自然月（与资源曲线相同）：部门按其资源的计划与实际工时的日期范围；
 * 公司按 today 所在的月（按日）或年（按月）。durationObj 是该期的 JSON：部门为 [{id,actDura,planDura}]，
 * 公司按期为 {公司ID:工时}，公司/资源树为 {期:工时}。
 */
public class CompanyResourceServiceImpl extends BaseDAO implements CompanyResourceService {

	private CompanyResourceDao dao = new CompanyResourceDaoImpl();

	private ProjectRescourceCurveDao curveDao = new ProjectRescourceCurveDaoImpl();

	private MainDAO mainDao = new MainDAOImpl();

	/**
	 * 部门树：父节点部门挂上子节点部门
	 */
	public List<PmDepartmentDto> getAllDepartment() {
		List<PmDepartmentDto> rootList = dao.getAllDepartment(true);
		List<PmDepartmentDto> childrenList = dao.getAllDepartment(false);
		for (PmDepartmentDto root : rootList) {
			// All roots draw from one flat list, so a department appears under each attached node
			// whose id equals its parentId, and nowhere if none is reachable from a root.
			initDepartTree(root, childrenList);
		}
		return rootList;
	}

	private void initDepartTree(PmDepartmentDto root, List<PmDepartmentDto> childrenList) {
		for (PmDepartmentDto child : childrenList) {
			// Each attached node rescans the whole list; root ids must be non-null because equals
			// is called on them.
			if (root.getId().equals(child.getParentId())) {
				root.addChild(child);
				initDepartTree(child, childrenList);
			}
		}
	}

	/**
	 * 各部门每期的实际工时（已批准的工时单）和计划工时（其资源所在任务覆盖当天时，按项目日历该星期的工时累加，例外日同资源曲线）
	 */
	public List<DepartResDto> getDepartResList(List<String> departIdList, int type) {
		List<DepartResDto> returnList = new ArrayList<DepartResDto>();
		Session session = getPMSession();
		Connection conn = session.connection();
		try {
			// Actual hours arrive keyed by day and planned rows keyed by department id, both over
			// this one connection, which finally closes even on the early empty return.
			Map<Date, List<DepartmentInfoDto>> actualMap = dao.getDepartResList(departIdList, conn);
			Map<String, List<ResourceDateDto>> planMap = dao.getDepartmentPlanDuration(departIdList, conn);
			List<String> projectIdList = new ArrayList<String>();
			Date minDate = null;
			Date maxDate = null;
			for (List<ResourceDateDto> list : planMap.values()) {
				for (ResourceDateDto temp : list) {
					// Rows lacking either expected date count toward neither the date range nor
					// planned hours.
					if (temp.getExpectStart() == null || temp.getExpectEnd() == null) {
						continue;
					}
					if (!projectIdList.contains(temp.getProjectId())) {
						projectIdList.add(temp.getProjectId());
					}
					minDate = minDate == null || temp.getExpectStart().before(minDate) ? temp.getExpectStart() : minDate;
					maxDate = maxDate == null || temp.getExpectEnd().after(maxDate) ? temp.getExpectEnd() : maxDate;
				}
			}
			// Days with actual hours widen the range too, so hours outside every planned span
			// still land in a period.
			for (Date date : actualMap.keySet()) {
				minDate = minDate == null || date.before(minDate) ? date : minDate;
				maxDate = maxDate == null || date.after(maxDate) ? date : maxDate;
			}
			if (minDate == null) {
				return returnList;
			}
			// calendarMap stays null when no project qualified; it is never read then, because the
			// plan test below passes only for rows whose project was added here.
			Map<String, Map<Integer, Double>> calendarMap = projectIdList.size() > 0 ? curveDao.getCalendarByProjectIdList(projectIdList, conn) : null;
			HashMap<String, HashMap<Date, Float>> exceptMap = mainDao.getExceptMap(projectIdList, conn);
			// 期 -> 部门ID -> 工时
			Map<Date, Map<String, DashDepartDto>> periodMap = new TreeMap<Date, Map<String, DashDepartDto>>();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dayOf(minDate));
			// Example: minDate the 3rd at 14:00 and maxDate the 5th at 09:00 visit the 3rd, 4th
			// and 5th, each at local midnight.
			while (!calendar.getTime().after(maxDate)) {
				Date day = calendar.getTime();
				// Each period touched gets an entry for every department, so zero-hour departments
				// still appear in its output.
				Map<String, DashDepartDto> departMap = period(periodMap, periodOf(day, type), departIdList);
				for (String departId : departIdList) {
					DashDepartDto depart = departMap.get(departId);
					if (planMap.get(departId) != null) {
						for (ResourceDateDto temp : planMap.get(departId)) {
							// A row covers the day when its start cut to midnight is not after the
							// day and its raw end is not before it; every covering row adds that
							// day's calendar hours separately.
							if (temp.getExpectStart() != null && temp.getExpectEnd() != null && !dayOf(temp.getExpectStart()).after(day) && !temp.getExpectEnd().before(day)) {
								depart.setPlanDura(depart.getPlanDura().add(new BigDecimal(planHours(calendarMap.get(temp.getProjectId()), exceptMap.get(temp.getProjectId()), day))));
							}
						}
					}
				}
				// Actual hours are matched only when a map key is the same instant as this local
				// midnight; ids outside departIdList and null durations are skipped.
				if (actualMap.get(day) != null) {
					for (DepartmentInfoDto info : actualMap.get(day)) {
						if (departMap.get(info.getId()) != null && info.getDuration() != null) {
							departMap.get(info.getId()).setActDura(departMap.get(info.getId()).getActDura().add(info.getDuration()));
						}
					}
				}
				calendar.add(Calendar.DATE, 1);
			}
			// The TreeMap yields periods in ascending order, and each JSON array keeps
			// departIdList order from the LinkedHashMap.
			for (Map.Entry<Date, Map<String, DashDepartDto>> entry : periodMap.entrySet()) {
				DepartResDto dto = new DepartResDto();
				dto.setDate(entry.getKey());
				dto.setDurationObj(JSONArray.fromObject(entry.getValue().values()).toString());
				returnList.add(dto);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeSession(null, null, conn, session);
		}
		return returnList;
	}

	/**
	 * 项目日历某天的计划工时，与资源曲线相同：该星期几有工时且当天不是工时为0的例外日；该星期几无工时时取工时大于0的例外日的工时
	 */
	private double planHours(Map<Integer, Double> week, Map<Date, Float> except, Date day) {
		// getDay gives 0 for Sunday through 6 for Saturday, the key into the weekday map.
		Double hours = week == null ? null : week.get(day.getDay());
		Float exceptHours = except == null ? null : except.get(day);
		// Examples: weekday 8 with no exception gives 8, with an exception of 0 gives 0, with an
		// exception of 4 still gives 8; no weekday hours with an exception of 4 gives 4.
		if (hours == null || hours <= 0) {
			return exceptHours != null && exceptHours > 0 ? exceptHours : 0;
		}
		return exceptHours == null || exceptHours > 0 ? hours : 0;
	}

	private Map<String, DashDepartDto> period(Map<Date, Map<String, DashDepartDto>> periodMap, Date period, List<String> departIdList) {
		// The same objects are returned for later days of one period, so their hours accumulate.
		Map<String, DashDepartDto> departMap = periodMap.get(period);
		if (departMap == null) {
			departMap = new LinkedHashMap<String, DashDepartDto>();
			for (String departId : departIdList) {
				DashDepartDto depart = new DashDepartDto();
				depart.setId(departId);
				depart.setActDura(BigDecimal.ZERO);
				depart.setPlanDura(BigDecimal.ZERO);
				departMap.put(departId, depart);
			}
			periodMap.put(period, departMap);
		}
		return departMap;
	}

	/**
	 * 各期各公司的实际工时合计
	 */
	public List<CompanyResDto> getCompanyRes(Date date, List<String> companyIdList, int type) {
		// Example: type 0 gives one period per day of the month of date; any other type gives
		// twelve, one per month of its year.
		Date[] range = range(date, type);
		Map<Date, List<CompanyResDto>> dayMap = dao.getCompanyRes(range[0], range[1], companyIdList);
		Map<Date, CompanyResDto> periodMap = new LinkedHashMap<Date, CompanyResDto>();
		for (Date day : days(range)) {
			Date period = periodOf(day, type);
			CompanyResDto dto = periodMap.get(period);
			if (dto == null) {
				dto = new CompanyResDto();
				dto.setDate(period);
				dto.setDurationSum(BigDecimal.ZERO);
				JSONObject durations = new JSONObject();
				for (String companyId : companyIdList) {
					// Every listed company starts at 0, so companies without hours still appear.
					durations.put(companyId, 0);
				}
				dto.setDurationObj(durations.toString());
				periodMap.put(period, dto);
			}
			if (dayMap.get(day) != null) {
				for (CompanyResDto company : dayMap.get(day)) {
					// Rows with null hours or an unlisted company are ignored; durationSum totals
					// all listed companies in the period.
					if (company.getDurationSum() != null && companyIdList.contains(company.getCompanyId())) {
						JSONObject durations = JSONObject.fromObject(dto.getDurationObj());
						// Example: with a type other than 0, 3.5 hours on two days of one month
						// bring that company's value for the month to 7.
						durations.put(company.getCompanyId(), new BigDecimal(durations.getString(company.getCompanyId())).add(company.getDurationSum()).doubleValue());
						dto.setDurationObj(durations.toString());
						dto.setDurationSum(dto.getDurationSum().add(company.getDurationSum()));
					}
				}
			}
		}
		return new ArrayList<CompanyResDto>(periodMap.values());
	}

	/**
	 * 公司（名称取自 conditionMap：公司ID -> 名称）及其资源的树，每个节点带各期工时和合计
	 */
	public List<CompanyResDto> getCompanyResList(Date date, List<String> companyIdList, int type, Map<String, String> conditionMap) {
		Date[] range = range(date, type);
		List<CompanyResDto> rows = dao.getCompanyResList(range[0], range[1], companyIdList);
		List<CompanyResDto> returnList = new ArrayList<CompanyResDto>();
		for (String companyId : companyIdList) {
			// A null conditionMap or a missing entry leaves the company name null.
			CompanyResDto company = node(companyId, null, conditionMap == null ? null : conditionMap.get(companyId), range, type);
			Map<String, CompanyResDto> resMap = new LinkedHashMap<String, CompanyResDto>();
			for (CompanyResDto row : rows) {
				if (!companyId.equals(row.getCompanyId()) || row.getDurationSum() == null) {
					continue;
				}
				CompanyResDto res = resMap.get(row.getResId());
				if (res == null) {
					res = node(companyId, row.getResId(), row.getCompanyOrResName(), range, type);
					resMap.put(row.getResId(), res);
				}
				// Each row adds to its resource node and to the company node, so company totals
				// are the sum of its resources; a row's date must lie in range because only labels
				// of days in range are seeded.
				add(res, row.getDate(), row.getDurationSum(), type);
				add(company, row.getDate(), row.getDurationSum(), type);
			}
			company.setChildren(new ArrayList<CompanyResDto>(resMap.values()));
			returnList.add(company);
		}
		return returnList;
	}

	private CompanyResDto node(String companyId, String resId, String name, Date[] range, int type) {
		CompanyResDto node = new CompanyResDto();
		node.setCompanyId(companyId);
		node.setResId(resId);
		node.setCompanyOrResName(name);
		node.setDurationSum(BigDecimal.ZERO);
		JSONObject durations = new JSONObject();
		for (Date day : days(range)) {
			// One key per day for type 0, else one per month; later days of a month just rewrite
			// the same 0.
			durations.put(label(periodOf(day, type), type), 0);
		}
		node.setDurationObj(durations.toString());
		return node;
	}

	private void add(CompanyResDto node, Date day, BigDecimal duration, int type) {
		JSONObject durations = JSONObject.fromObject(node.getDurationObj());
		String key = label(periodOf(day, type), type);
		durations.put(key, new BigDecimal(durations.getString(key)).add(duration).doubleValue());
		node.setDurationObj(durations.toString());
		node.setDurationSum(node.getDurationSum().add(duration));
	}

	/**
	 * 公司及资源的工时表（xls）：一行一个公司或资源，一列一期，末列合计
	 */
	public byte[] exportCompanyResExcel(Date date, List<String> companyIdList, int type, Map<String, String> conditionMap) {
		HSSFWorkbook workbook = new HSSFWorkbook();
		try {
			HSSFSheet sheet = workbook.createSheet("公司资源");
			HSSFRow header = sheet.createRow(0);
			header.createCell(0).setCellValue("公司/资源");
			List<String> labels = new ArrayList<String>();
			// Label n sits in column n after the name column. Example: a 30-day month with type 0
			// fills columns 1 to 30 and puts the total in 31; any other type fills 1 to 12 and
			// totals in 13.
			for (Date day : days(range(date, type))) {
				String label = label(periodOf(day, type), type);
				if (!labels.contains(label)) {
					labels.add(label);
					header.createCell(labels.size()).setCellValue(label);
				}
			}
			header.createCell(labels.size() + 1).setCellValue("合计");
			int rowIndex = 1;
			for (CompanyResDto company : getCompanyResList(date, companyIdList, type, conditionMap)) {
				List<CompanyResDto> nodes = new ArrayList<CompanyResDto>();
				nodes.add(company);
				nodes.addAll(company.getChildren());
				for (CompanyResDto node : nodes) {
					HSSFRow row = sheet.createRow(rowIndex++);
					// Resource rows follow their company, indented by four spaces; a null name
					// prints as null.
					row.createCell(0).setCellValue((node == company ? "" : "    ") + String.valueOf(node.getCompanyOrResName()));
					JSONObject durations = JSONObject.fromObject(node.getDurationObj());
					for (int i = 0; i < labels.size(); i++) {
						// The header and the nodes come from the same range, so every label exists
						// in the node's JSON.
						row.createCell(i + 1).setCellValue(durations.getDouble(labels.get(i)));
					}
					row.createCell(labels.size() + 1).setCellValue(node.getDurationSum().doubleValue());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure prints its stack trace and yields null instead of bytes; finally still
			// closes the workbook.
			return null;
		} finally {
			try {
				workbook.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 0：date 所在月的首日到末日；其他：所在年的首日到末日（末日到 23:59:59） */
	private Date[] range(Date date, int type) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dayOf(date));
		if (type != 0) {
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		}
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		Date start = calendar.getTime();
		// One month or year forward and one second back puts the end at 23:59:59 of the last day,
		// so days stops there instead of also taking the next period's first midnight.
		calendar.add(type == 0 ? Calendar.MONTH : Calendar.YEAR, 1);
		calendar.add(Calendar.SECOND, -1);
		return new Date[] { start, calendar.getTime() };
	}

	private List<Date> days(Date[] range) {
		List<Date> days = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(range[0]);
		while (!calendar.getTime().after(range[1])) {
			days.add(calendar.getTime());
			calendar.add(Calendar.DATE, 1);
		}
		return days;
	}

	/** 当天零点 */
	private Date dayOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Local midnight as a java.sql.Date, which compares by its millisecond value in equals,
		// map lookups and TreeMap order.
		return new java.sql.Date(calendar.getTimeInMillis());
	}

	/** 0：当天；其他：当月首日 */
	private Date periodOf(Date day, int type) {
		// Example: the 17th at 15:00 gives the 17th at 00:00 for type 0, otherwise the 1st of that
		// month at 00:00.
		Date period = dayOf(day);
		if (type != 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(period);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			period = new java.sql.Date(calendar.getTimeInMillis());
		}
		return period;
	}

	private String label(Date period, int type) {
		// These labels are both the JSON keys and the export's column headers.
		return new SimpleDateFormat(type == 0 ? "yyyy-MM-dd" : "yyyy-MM").format(period);
	}
}
