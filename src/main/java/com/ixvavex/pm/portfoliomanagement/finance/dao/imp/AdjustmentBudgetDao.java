/*
 * Reads budget data for project-management adjustment and copies each row into a DTO: EPS nodes,
 * tasks, resource and role assignments with their dated unit prices, other fees, risks and
 * approved budget changes. Most methods open a Hibernate session, take its JDBC connection, run
 * one prepared statement, and pass the result set, statement, connection and session to BaseDAO's
 * closeSession in finally. queryEpsOtherFeeMap and queryRiskByProjectIdList instead run on a
 * connection the caller supplies, so several queries can share one open connection. Some lookups
 * chain: queryResourcePrice and queryRolePrice fill exactly the ids that
 * queryResourcePriceByResourceId and queryRolePriceByRoleId bind. SQLExceptions are printed, not
 * thrown, so callers receive whatever rows were read before the failure.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dao.imp;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.finance.dao.IAdjustmentBudgetDao;
import com.ixvavex.pm.portfoliomanagement.finance.dto.AdjustmentBudgetDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmBudgetChangesDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskResourceDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class AdjustmentBudgetDao extends BaseDAO implements IAdjustmentBudgetDao {

	/**
	 * Lists the current tenant's EPS nodes that are not deleted. The caller's sql1 is appended
	 * verbatim after the tenant condition, so it must begin with a connector such as "and ..." or
	 * an ordering clause. It must add no placeholders, because only the tenant parameter is bound.
	 * An empty sql1 returns every live node of the tenant.
	 */
	@Override
	public List<AdjustmentBudgetDto> queryAllProjectMoney(String sql1) {
		List<AdjustmentBudgetDto> list = new ArrayList<AdjustmentBudgetDto>();
		AdjustmentBudgetDto dto =null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder sql1Builder  = new StringBuilder("");
		sql1Builder.append("select id,parent_id,name,eps_type from pm_eps where isDelete=0 and tenant_id=? ");
		sql1Builder.append(sql1);
		String sql = sql1Builder.toString();
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The tenant id is the logged-in user's manager value rendered with toString;
			// queryEpsOtherFeeMap scopes its query by the same value.
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new AdjustmentBudgetDto();
				dto.setId(rset.getString("id"));
				dto.setParentId(rset.getString("parent_id"));
				dto.setProjectName(rset.getString("name"));
				dto.setEps_type(rset.getString("eps_type"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Returns the tasks of one project whose task_type is the literal '4', with their expected and
	 * actual dates and original duration all read as strings.
	 */
	@Override
	public List<PmTaskDto> queryTaskByEps(String id) {
		List<PmTaskDto> list = new ArrayList<PmTaskDto>();
		PmTaskDto taskDto = null;
		String sql = "SELECT id,name,expect_start_date,expect_complete_date,actual_start_date,actual_complete_date,original_duration "
				+ "from pm_task where task_type='4'  and project_id=?";
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		conn = session.connection();
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				taskDto = new PmTaskDto();
				taskDto.setId(rset.getString("id"));
				taskDto.setName(rset.getString("name"));
				taskDto.setExpect_start_date(rset.getString("expect_start_date"));
				taskDto.setExpect_complete_date(rset.getString("expect_complete_date"));
				taskDto.setActual_start_date(rset.getString("actual_start_date"));
				taskDto.setActual_complete_date(rset.getString("actual_complete_date"));
				taskDto.setOriginal_duration(rset.getString("original_duration"));
				list.add(taskDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Lists the resource assignments of one task and skips rows without a resource_id. Each DTO
	 * carries taskId and resource_id, the two values queryResourcePriceByResourceId binds, so a
	 * result row can be passed to it directly to fetch that resource's price history.
	 */
	@Override
	public List<PmResQuantityPriceDto> queryResourcePrice(String id) {
		List<PmResQuantityPriceDto> list = new ArrayList<PmResQuantityPriceDto>();
		PmResQuantityPriceDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql="SELECT res_type,budget_number,actual_number,task_id,resource_id from pm_task_resources where task_id=? and resource_id IS not NULL;";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResQuantityPriceDto();
				dto.setResourceType(rset.getString("res_type"));
				// Actual and budget numbers stay as strings; this DAO does no arithmetic on them.
				dto.setActual_number(rset.getString("actual_number"));
				dto.setBudget_number(rset.getString("budget_number"));
				dto.setTaskId(rset.getString("task_id")); 
				dto.setResource_id(rset.getString("resource_id"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Returns the dated unit prices of one resource as used on one task, oldest effective date
	 * first. The query joins through pm_task_resources, so each price row appears once per
	 * assignment row linking that task and resource. With two such assignments and three price
	 * dates, the list has six entries.
	 */
	@Override
	public List<PmResQuantityPriceDto> queryResourcePriceByResourceId(PmResQuantityPriceDto vo) {
		List<PmResQuantityPriceDto> list = new ArrayList<PmResQuantityPriceDto>();
		PmResQuantityPriceDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql="SELECT pmrq.resource_id,pmrq.effective_date,pmrq.price_unit,pmres.resource_type from pm_res_quantity_price pmrq INNER JOIN pm_resource pmres on pmrq.resource_id=pmres.id "
				+ "INNER JOIN pm_task_resources pmtr on pmtr.resource_id=pmres.id INNER JOIN pm_task pmt on pmt.id=pmtr.task_id where pmt.id=? and pmres.id=? ORDER BY pmrq.effective_date;";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// Parameter order follows the WHERE clause: task id first, then resource id.
			stmt.setString(1, vo.getTaskId());
			stmt.setString(2, vo.getResource_id());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResQuantityPriceDto();
				dto.setResource_id(rset.getString("resource_id"));
				dto.setEffective_date(rset.getString("effective_date"));
				dto.setPrice_unit(rset.getString("price_unit"));
				dto.setResourceType(rset.getString("resource_type"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Returns the dated unit prices of one role assigned on one task, ordered by effective_ate
	 * ascending. The role id is bound first and the task id second, matching pmtr.res_role_id=?
	 * and pmtr.task_id=?. This is the reverse of the order used in queryResourcePriceByResourceId.
	 */
	@Override
	public List<PmRoleLimitDto> queryRolePriceByRoleId(PmRoleLimitDto vo) {
		List<PmRoleLimitDto> list = new ArrayList<PmRoleLimitDto>();
		PmRoleLimitDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql="SELECT pmrq.role_id,pmrq.effective_ate,pmrq.price_unit from pm_role_limit pmrq INNER JOIN pm_resource_roles pmres on pmrq.role_id=pmres.id "
				+ "INNER JOIN pm_task_resources pmtr on pmtr.res_role_id=pmres.id INNER JOIN pm_task pmt on pmt.id=pmtr.task_id where pmtr.res_role_id=? and pmtr.task_id=? ORDER BY pmrq.effective_ate";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, vo.getRole_id());
			stmt.setString(2, vo.getTaskId());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmRoleLimitDto();
				dto.setRole_id(rset.getString("role_id"));
				dto.setEffective_ate(rset.getString("effective_ate"));
				dto.setPrice_unit(rset.getString("price_unit"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Lists the role assignments of one task and skips rows without res_role_id. The role id goes
	 * into both id and role_id, and task_id goes into taskId, so each DTO has the two fields
	 * queryRolePriceByRoleId binds.
	 */
	@Override
	public List<PmRoleLimitDto> queryRolePrice(String id) {
		List<PmRoleLimitDto> list = new ArrayList<PmRoleLimitDto>();
		PmRoleLimitDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql="SELECT res_role_id,task_id from pm_task_resources where task_id=? and res_role_id IS not NULL;";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmRoleLimitDto();
				dto.setId(rset.getString("res_role_id"));
				dto.setRole_id(rset.getString("res_role_id"));
				dto.setTaskId(rset.getString("task_id"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Returns every other-fee row of one EPS node with all its amount columns. The inner join on
	 * pm_eps drops fee rows whose EPS id has no matching pm_eps row.
	 */
	@Override
	public List<PmEpsOtherFeeDto> queryEpsFeeById(String id) {
		List<PmEpsOtherFeeDto> list = new ArrayList<PmEpsOtherFeeDto>();
		PmEpsOtherFeeDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql ="SELECT prop.* from pm_eps_other_fee prop INNER JOIN pm_eps pe on prop.eps_id=pe.id WHERE pe.id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmEpsOtherFeeDto();
				dto.setId(rset.getString("id"));
				dto.setEps_id(rset.getString("eps_id"));
				dto.setExpense_account_id(rset.getString("expense_account_id"));
				dto.setDescription(rset.getString("description"));
				dto.setExpense_type(rset.getString("expense_type"));
				dto.setDistribution_type(rset.getString("distribution_type"));
				// Amount columns use getBigDecimal, which yields null rather than zero for SQL
				// NULL, so callers must handle null before doing arithmetic.
				dto.setBudget_num(rset.getBigDecimal("budget_num"));
				dto.setPrice(rset.getBigDecimal("price"));
				dto.setBudget_expense(rset.getBigDecimal("budget_expense"));
				dto.setActual_expense(rset.getBigDecimal("actual_expense"));
				dto.setStill_need_expense(rset.getBigDecimal("still_need_expense"));
				dto.setUnits(rset.getString("units"));
				dto.setAuto_calculate_actual(rset.getString("auto_calculate_actual"));
				dto.setOriginal_budget(rset.getBigDecimal("original_budget"));
				dto.setCalculate_units(rset.getString("calculate_units"));
				dto.setComplete_percent(rset.getBigDecimal("complete_percent"));
				dto.setStill_need_num(rset.getBigDecimal("still_need_num"));
				dto.setActual_num(rset.getBigDecimal("actual_num"));
				dto.setComplete_num(rset.getBigDecimal("complete_num"));
				dto.setComplete_expense(rset.getBigDecimal("complete_expense"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Maps each EPS id of the current tenant to its total budgeted and actual other fees, summing
	 * number times price over the fee rows. For one node with fee rows (budget 2, price 5) and
	 * (budget 3, price 5), the budget total is 25. A row where either factor is NULL adds nothing,
	 * and a node whose products are all NULL maps to a null total. The query runs on the caller's
	 * connection.
	 */
	@Override
	public Map<String, PmEpsOtherFeeDto> queryEpsOtherFeeMap(Connection conn) {
		// The initial capacity of 0 only sizes the table; the HashMap grows as entries are added.
		Map<String,PmEpsOtherFeeDto> map = new HashMap<>(0);
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "select eps_id,sum(budget_num*price) bugetFee,sum(actual_num*price) actFee "
				+ "from pm_eps_other_fee peof LEFT JOIN pm_eps pe on peof.eps_id=pe.id where pe.tenant_id=?  GROUP BY eps_id";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			PmEpsOtherFeeDto dto = null;
			while(rset.next()){
				dto = new PmEpsOtherFeeDto();
				dto.setEps_id(rset.getString("eps_id"));
				dto.setBudget_expense(rset.getBigDecimal("bugetFee"));
				dto.setActual_expense(rset.getBigDecimal("actFee"));
				// GROUP BY makes eps_id unique per row, so no entry is overwritten.
				map.put(rset.getString("eps_id"), dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// Null connection and session are passed, so closeSession receives only the result set
			// and statement and the connection stays with the caller.
			closeSession(rset, stmt, null, null);
		}
		return map;
	}

	/**
	 * Task-level counterpart of queryEpsFeeById: returns every other-fee row of one task with the
	 * same amount columns, read the same way.
	 */
	@Override
	public List<PmTaskOtherFeeDto> queryTaskFeeById(String id) {
		List<PmTaskOtherFeeDto> list = new ArrayList<PmTaskOtherFeeDto>();
		PmTaskOtherFeeDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// prop.* must supply every column read below. A missing column makes its getter throw
		// SQLException, which ends the loop and returns the rows read so far.
		String sql ="SELECT prop.* from pm_task_other_fee prop INNER JOIN pm_task pt on prop.task_id=pt.id where pt.id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmTaskOtherFeeDto();
				dto.setId(rset.getString("id"));
				dto.setTask_id(rset.getString("task_id"));
				dto.setExpense_account_id(rset.getString("expense_account_id"));
				dto.setDescription(rset.getString("description"));
				dto.setExpense_type(rset.getString("expense_type"));
				dto.setDistribution_type(rset.getString("distribution_type"));
				dto.setBudget_num(rset.getBigDecimal("budget_num"));
				dto.setPrice(rset.getBigDecimal("price"));
				dto.setBudget_expense(rset.getBigDecimal("budget_expense"));
				dto.setActual_expense(rset.getBigDecimal("actual_expense"));
				dto.setStill_need_expense(rset.getBigDecimal("still_need_expense"));
				dto.setUnits(rset.getString("units"));
				dto.setAuto_calculate_actual(rset.getString("auto_calculate_actual"));
				dto.setOriginal_budget(rset.getBigDecimal("original_budget"));
				dto.setCalculate_units(rset.getString("calculate_units"));
				dto.setComplete_percent(rset.getBigDecimal("complete_percent"));
				dto.setStill_need_num(rset.getBigDecimal("still_need_num"));
				dto.setActual_num(rset.getBigDecimal("actual_num"));
				dto.setComplete_num(rset.getBigDecimal("complete_num"));
				dto.setComplete_expense(rset.getBigDecimal("complete_expense"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Returns the risks attached to one task through pm_risk.wbs_id, with their text and effect
	 * fields read as strings.
	 */
	@Override
	public List<PmRiskDto> queryRiskByTaskId(String id) {
		List<PmRiskDto> list = new ArrayList<PmRiskDto>();
		PmRiskDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "SELECT pr.id,pr.`name`,pr.description,pr.control_plan,pr.project_id,pr.wbs_id,pr.rbs_id,pr.responsible,pr.risk_type,pr.`status`,"
				+ "pr.priority,pr.definition_date,pr.effect_date,pr.effect_probability,effect_hours,pr.effect_nonlabor,pr.effect_material,pr.effect_other_fee,pr.tenant_id,pr.is_plan,pr.original_id "
				+"from pm_risk pr INNER JOIN pm_task pt on pr.wbs_id=pt.id where pt.id=?;";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto =new PmRiskDto();
				dto.setId(rset.getString("id"));
				dto.setName(rset.getString("name"));
				dto.setDescription(rset.getString("description"));
				dto.setControl_plan(rset.getString("control_plan"));
				dto.setProject_id(rset.getString("project_id"));
				dto.setWbs_id(rset.getString("wbs_id"));
				dto.setRbs_id(rset.getString("rbs_id"));
				dto.setResponsible(rset.getString("responsible"));
				dto.setRisk_type(rset.getString("risk_type"));
				dto.setStatus(rset.getString("status"));
				dto.setPriority(rset.getString("priority"));
				dto.setDefinition_date(rset.getString("definition_date"));
				dto.setEffect_date(rset.getString("effect_date"));
				dto.setEffect_probability(rset.getString("effect_probability"));
				// effect_probability is copied into both effect_probability and probability, so
				// code reading either field sees the same value.
				dto.setProbability(rset.getString("effect_probability"));
				dto.setEffect_hours(rset.getString("effect_hours"));
				dto.setEffect_nonlabor(rset.getString("effect_nonlabor"));
				dto.setEffect_material(rset.getString("effect_material"));
				dto.setEffect_other_fee(rset.getString("effect_other_fee"));
				dto.setTenant_id(rset.getString("tenant_id"));
				dto.setIs_plan(rset.getString("is_plan"));
				dto.setOriginal_id(rset.getString("original_id"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	
	/**
	 * Collects the risks of the given projects, keyed by risk id, together with the dated unit
	 * prices of their linked non-material resources. An empty list runs no query and returns an
	 * empty map. The query runs on the caller's connection and leaves it to the caller.
	 */
	@Override
	public Map<String,PmRiskDto> queryRiskByProjectIdList(List<String> projectIdList,Connection conn) {
		PmRiskDto dto = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// The WHERE clause starts as "(1=0" so each project id can be appended as " or
		// pr.project_id=?" without a special first case. For two ids the clause becomes "(1=0 or
		// pr.project_id=? or pr.project_id=? ) and res.resource_type!='MATERIAL'".
		String sql = "SELECT pr.id,pr.project_id,pr.wbs_id,pr.`status`,"
				+ "pr.effect_probability,effect_hours,pt.expect_complete_date,prqp.price_unit,prqp.effective_date priceDate,prr.riskUseNum "
				+ "from pm_risk pr INNER JOIN pm_task pt on pr.wbs_id=pt.id INNER JOIN  pm_resource_risk prr on pr.id=prr.risk_id  "
				+ "INNER JOIN pm_res_quantity_price prqp on prr.resource_id = prqp.resource_id  INNER JOIN pm_resource res on prr.resource_id=res.id "
				+ " where (1=0 ";
		Map<String,PmRiskDto>	returnMap = new HashMap<String,PmRiskDto>();
		
		try {
			if(projectIdList.size()>0){
				Map<Date,BigDecimal> effectiveMap =null;
				// Holds one date-to-price map per risk id. Each map is shared across all rows of
				// that risk, so prices accumulate even though every row builds a fresh DTO.
				Map<String,Map<Date,BigDecimal>> effectiveMaps = new HashMap<String,Map<Date,BigDecimal>>();
				for(String projectId:projectIdList){
					// Only the number of ids matters in this loop; the placeholders are filled in
					// list order below.
					sql +=" or pr.project_id=? ";
				}
				sql+=" ) and res.resource_type!='MATERIAL' "; //只取风险类型中除了材料类包含所有的
				stmt = conn.prepareStatement(sql);
				for(int i=0;i<projectIdList.size();i++){
					// JDBC parameters are 1-based, so list index i binds placeholder i+1.
					stmt.setString(i+1,projectIdList.get(i));
				}
				
				rset = stmt.executeQuery();
				while(rset.next()){
					dto =new PmRiskDto();
					dto.setId(rset.getString("id"));
					dto.setProject_id(rset.getString("project_id"));
					dto.setWbs_id(rset.getString("wbs_id"));
					dto.setStatus(rset.getString("status"));
					// The risk start date is taken from the task's expected completion date.
					dto.setRiskStartDate(rset.getDate("expect_complete_date"));
					dto.setEffect_probability(rset.getString("effect_probability"));
					dto.setEffect_hours(rset.getString("effect_hours"));
					// The per-resource quantity riskUseNum is stored in effect_nonlabor.
					dto.setEffect_nonlabor(rset.getString("riskUseNum"));
					effectiveMap = effectiveMaps.get(rset.getString("id"));
					if(effectiveMap == null){
						effectiveMap = new HashMap<Date,BigDecimal>();
						effectiveMaps.put(rset.getString("id"), effectiveMap);
					}
					// A later row with the same price date overwrites the earlier price in this
					// risk's map.
					effectiveMap.put(rset.getDate("priceDate"),rset.getBigDecimal("price_unit"));
					dto.setEffectiveMap(effectiveMap);
					// Each row replaces the previous DTO for the same risk id. The map therefore
					// keeps the last row's scalar fields, plus the shared price map holding every
					// date. For risk R with rows dated D1 at price 10 and D2 at price 12, the
					// entry is the second DTO, and its map holds both dates.
					returnMap.put(rset.getString("id"), dto);
				}
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, null, null);
		}
		return returnMap;
	}

	/**
	 * Returns every resource linked to one risk through pm_resource_risk, storing the risk's
	 * wbs_id as each resource DTO's task id.
	 */
	@Override
	public List<PmResourceDto> queryResourceByRisk(String id) {
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PmResourceDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Only wbs_id comes from pm_risk, so names such as id and name below resolve to
		// pm_resource columns.
		String sql = "SELECT pres.*,pr.wbs_id from pm_risk pr INNER JOIN pm_resource_risk prr on pr.id=prr.risk_id "
				+ "INNER JOIN pm_resource pres on pres.id=prr.resource_id where pr.id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResourceDto();
				dto.setId(rset.getString("id"));
				dto.setCode(rset.getString("code"));
				dto.setName(rset.getString("name"));
				dto.setEmploye_code(rset.getString("employe_code"));
				dto.setEmployee_post(rset.getString("employee_post"));
				dto.setEmployee_mail(rset.getString("employee_mail"));
				dto.setEmployee_tel(rset.getString("employee_tel"));
				dto.setIs_active(rset.getString("is_active"));
				dto.setDescription(rset.getString("description"));
				dto.setParent_id(rset.getString("parent_id"));
				dto.setResource_type(rset.getString("resource_type"));
				dto.setResource_unit(rset.getString("resource_unit"));
				dto.setCurrency_id(rset.getString("currency_id"));
				dto.setAllow_overtime(rset.getString("allow_overtime"));
				dto.setOvertime_factor(rset.getString("overtime_factor"));
				dto.setDefault_unit_time_num(rset.getString("default_unit_time_num"));
				dto.setAuto_calculation_num(rset.getString("auto_calculation_num"));
				dto.setCalculation_fee_from_num(rset.getString("calculation_fee_from_num"));
				dto.setUser_id(rset.getString("user_id"));
				dto.setTenant_id(rset.getString("tenant_id"));
				dto.setFrequency_define_id(rset.getString("frequency_define_id"));
				dto.setIs_plan(rset.getString("is_plan"));
				dto.setOriginal_id(rset.getString("original_id"));
				dto.setCreate_time(rset.getString("create_time"));
				dto.setMilestone_parent_id(rset.getString("milestone_parent_id"));
				dto.setTaskId(rset.getString("wbs_id"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Returns the budget changes of one EPS node whose status equals the fixed status literal in
	 * the query. change_amount is kept as a string.
	 */
	@Override
	public List<PmBudgetChangesDto> queryEpsChangePrice(String id) {
		List<PmBudgetChangesDto> list = new ArrayList<PmBudgetChangesDto>();
		PmBudgetChangesDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "select id,change_date,change_amount,responsible,`status`,reason,change_number,eps_id,tenant_id,is_plan,original_id "
				+ "from pm_eps_budget_changes where status='已批准' and eps_id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmBudgetChangesDto();
				dto.setId(rset.getString("id"));
				dto.setChange_date(rset.getString("change_date"));
				dto.setChange_amount(rset.getString("change_amount"));
				dto.setResponsible(rset.getString("responsible"));
				dto.setStatus(rset.getString("status"));
				dto.setReason(rset.getString("reason"));
				// getInt returns 0 for a NULL change_number, so a missing number cannot be told
				// apart from zero.
				dto.setChange_number(rset.getInt("change_number"));
				dto.setEps_id(rset.getString("eps_id"));
				dto.setTenant_id(rset.getString("tenant_id"));
				dto.setIs_plan(rset.getString("is_plan"));
				dto.setOriginal_id(rset.getString("original_id"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Task-level counterpart of queryEpsChangePrice: reads pm_wbs_budget_changes by wbs_id with
	 * the same status filter and column handling.
	 */
	@Override
	public List<PmBudgetChangesDto> queryTaskChangePrice(String id) {
		List<PmBudgetChangesDto> list = new ArrayList<PmBudgetChangesDto>();
		PmBudgetChangesDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "select id,change_date,change_amount,responsible,`status`,reason,change_number,wbs_id,tenant_id,is_plan,original_id "
				+ "from pm_wbs_budget_changes where status='已批准' and wbs_id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmBudgetChangesDto();
				dto.setId(rset.getString("id"));
				dto.setChange_date(rset.getString("change_date"));
				dto.setChange_amount(rset.getString("change_amount"));
				dto.setResponsible(rset.getString("responsible"));
				dto.setStatus(rset.getString("status"));
				dto.setReason(rset.getString("reason"));
				dto.setChange_number(rset.getInt("change_number"));
				dto.setWbs_id(rset.getString("wbs_id"));
				dto.setTenant_id(rset.getString("tenant_id"));
				dto.setIs_plan(rset.getString("is_plan"));
				dto.setOriginal_id(rset.getString("original_id"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Returns one DTO per resource linked to one risk. Each DTO combines the link's quantity and
	 * price, the resource type, and the risk's hours, probability and status.
	 */
	@Override
	public List<PmRiskResourceDto> queryResourcePriceByRisk(String id) {
		// Three joined tables each have an id column, so the resource and risk ids are aliased
		// resId and riskId, and plain id is the pm_resource_risk link id.
		String sql = "SELECT prr.id,pres.id as resId,pr.id as riskId,prr.riskUseNum,prr.price,pres.resource_type,pr.effect_hours,pr.effect_probability,pr.`status`"
				+ " from pm_risk pr INNER JOIN pm_resource_risk prr on pr.id=prr.risk_id INNER JOIN pm_resource pres "
				+ "on pres.id=prr.resource_id where pr.id=?";
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		List<PmRiskResourceDto> list = new ArrayList<PmRiskResourceDto>();
		PmRiskResourceDto dto = null;
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmRiskResourceDto();
				dto.setId(rset.getString("id"));
				dto.setResource_id(rset.getString("resId"));
				dto.setRisk_id(rset.getString("riskId"));
				dto.setRiskUseNum(rset.getBigDecimal("riskUseNum"));
				dto.setPrice(rset.getBigDecimal("price"));
				dto.setResourceType(rset.getString("resource_type"));
				// Probability and hours are read as BigDecimal here, whereas queryRiskByTaskId
				// reads them as strings; a NULL column gives a null field.
				dto.setProbability(rset.getBigDecimal("effect_probability"));
				dto.setWorkHour(rset.getBigDecimal("effect_hours"));
				dto.setStatus(rset.getString("status"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

}
