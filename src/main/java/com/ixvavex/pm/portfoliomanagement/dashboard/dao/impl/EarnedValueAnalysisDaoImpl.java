/*
 * Loads what earned-value analysis needs for each resource assignment on type-4 tasks of the given
 * projects, leaving out MATERIAL resources and prices lacking an effective date or unit price.
 * Tasks count only when their expected start, or their actual start when isExpectDate is false, is
 * before currentDate. Rows fold into one ResTaskDto per resource and task, whose effectiveMap
 * gathers each effective date's unit price; in actual-date mode the task's actual duration and
 * dates come from MainDAO.getProcessTask on the same connection.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.EarnedValueAnalysisDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResTaskDto;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挣值分析数据访问层实现类
 */
public class EarnedValueAnalysisDaoImpl extends BaseDAO implements EarnedValueAnalysisDao {

	
	@Override
	public Map<String, ResTaskDto> getResTaskDtoListByProjectIdMap(List<String> childrenProjectIdList, Date currentDate,Boolean isExpectDate,Connection conn) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT c.price_unit,b.project_id,b.expect_start_date,b.expect_complete_date,b.actual_start_date,");
		sql.append("b.actual_complete_date,b.process_percent_complete_num,c.effective_date,a.resource_id,b.id,a.budget_number,a.actual_number ");
		sql.append("FROM ");
		sql.append("pm_task_resources a ");
		sql.append("inner join pm_task b on a.task_id = b.id ");
		sql.append("left join pm_res_quantity_price c on a.resource_id = c.resource_id ");
		sql.append("where  a.res_type!='MATERIAL' and   b.task_type=4 and c.effective_date is not null and c.price_unit is not null and (1=0 ");
		for(String id : childrenProjectIdList){
			sql.append(" or a.project_id=? ");
		}
		sql.append(" ) ");
		//按照task的计划开始时间或实际开始时间进行过滤
		if(isExpectDate){
			sql.append(" and b.expect_start_date<? ");
		}
		else{
			sql.append(" and b.actual_start_date<? ");
		}
		sql.append("  order by b.project_id ");
		ResultSet rs = null;
		PreparedStatement ps = null;
		Map<String, ResTaskDto> returnMap = new HashMap<String, ResTaskDto>();
		Map<Date, BigDecimal> effectiveMap = null;
		ResTaskDto temp = null;
		try {
			MainDAO mainDao = new MainDAOImpl();
			Map<String, TaskDto> taskActMap = null;
			// Actual task data is fetched only in actual-date mode, and the same condition guards
			// each read of taskActMap below, so it is never read while null.
			if(!isExpectDate){
				taskActMap = mainDao.getProcessTask(childrenProjectIdList,conn);
			}
			ps = conn.prepareStatement(sql.toString());
			int index = 1;
			for(String id : childrenProjectIdList){
				ps.setString(index++, id);
			}
			// The cutoff date takes the placeholder after the project ids: with three projects,
			// ids bind 1 to 3 and the date binds 4.
			ps.setDate(index, new java.sql.Date(currentDate.getTime()));
			rs = ps.executeQuery();
			while(rs.next()){
				// The key joins resource id and task id with $, as in R1$T9; String.valueOf turns
				// a null resource id into the text null.
				String key = new StringBuilder(String.valueOf(rs.getString(9))).append("$").append(rs.getString(10)).toString();
				// A repeated key only adds another effective-date price, so task, budget and
				// progress fields come from the first row seen for that key.
				if(returnMap.containsKey(key)){
					temp = returnMap.get(key);
					effectiveMap = temp.getEffectiveMap();
					effectiveMap.put(rs.getDate(8), rs.getBigDecimal(1));
				}
				else{
					temp = new ResTaskDto();
					temp.setProjectId(rs.getString(2));
					temp.setExpectStartDate(rs.getDate(3));
					temp.setExpectCompleteDate(rs.getDate(4));
					if(!isExpectDate){
						if(taskActMap.containsKey(rs.getString(10))){
							temp.setTaskDurationAct(taskActMap.get(rs.getString(10)).getActualDuration());
							temp.setActualStartDate(taskActMap.get(rs.getString(10)).getActualStart());
							temp.setActualCompleteDate(taskActMap.get(rs.getString(10)).getActualFinish());
						}
						else{
							// Tasks missing from the getProcessTask result get a zero actual
							// duration and no actual dates.
							temp.setTaskDurationAct(new BigDecimal(0));
						}
					}
					temp.setPercentCompleteNum(rs.getInt(7));
					temp.setTaskId(rs.getString(10));
					temp.setResourceBugetNum(rs.getBigDecimal(11));
					temp.setResourceActNum(rs.getBigDecimal(12));
					effectiveMap = new HashMap<Date, BigDecimal>();
					effectiveMap.put(rs.getDate(8), rs.getBigDecimal(1));
					temp.setEffectiveMap(effectiveMap);
					returnMap.put(key, temp);
				}
			}
			return returnMap;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			closeSession(rs, ps, null, null);
		}
	}
	
}
