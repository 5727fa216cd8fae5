/*
 * Reads and writes project risks, plus the task, resource, price and fee data used to weigh them,
 * through plain JDBC on the connection behind the Hibernate session from getPMSession. Most
 * methods open their own session and connection and hand them to closeSession in finally. The few
 * that take a Connection parameter leave it to the caller, so addOrDeleteResource and
 * querChooseResource can chain several statements on one connection. Project-scoped queries take
 * the current project id from LoginSession, not from arguments. Writes report failure as -1 or
 * false, and reads print any SQLException and return what they built, often an empty list or null.
 */
package com.ixvavex.pm.projectplan.risk.dao.imp;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dao.IPmRiskDao;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskResourceDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * Inherits getPMSession, closeSession and connRollBack from BaseDAO and keeps no fields, so each
 * call works only with its own locals and what the caller passes in.
 */
public class PmRiskDao extends BaseDAO implements IPmRiskDao {
	/**
	 * 根据WBS查找当前项目的风险
	 */
	public List<PmRiskDto> queryAllPmRiskDto(PmRiskDto rDto){
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Inner joins drop any risk whose category, project or task row is missing, so only risks
		// on type '4' tasks of the current project and the given WBS id come back. The select list
		// holds both pr.name and ca.name; under the JDBC rule for duplicate labels, "name" reads
		// the first one, the risk name, and the category is read through "ca.name".
		String sql = "select pr.id,pr.name,pr.description,pr.control_plan,pr.project_id,pr.wbs_id," +
		"pr.rbs_id,pr.responsible,pr.risk_type,ca.name,pr.`status`,pr.priority,pr.definition_date," +
		"pr.effect_date,pr.effect_probability,pr.effect_hours,pr.effect_nonlabor,pr.effect_material,pr.effect_other_fee," +
		"pr.tenant_id,pr.is_plan,pr.original_id,pe.`name` as projectName,pt.`name` as taskName from pm_risk pr " +
		"INNER JOIN pm_category ca on pr.risk_type=ca.id INNER JOIN pm_eps pe on pr.project_id=pe.id " +
		"INNER JOIN pm_task pt on pr.wbs_id=pt.id where pt.task_type='4' and pt.project_id=? and pr.wbs_id=?";
		List<PmRiskDto> list = new ArrayList<PmRiskDto>();
		PmRiskDto dto = null;
		try {
			// session.connection() exposes the JDBC connection of the Hibernate session, so the
			// plain SQL below runs on the connection that session uses.
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The project id comes from the login session, not from rDto; only rDto's wbs_id is
			// used, so it must be set.
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			stmt.setString(2, rDto.getWbs_id());
			rset = stmt.executeQuery();
			while (rset.next()) {
				dto = new PmRiskDto();
				dto.setId(rset.getString("id"));
				dto.setName(rset.getString("name"));
				dto.setDescription(rset.getString("description"));
				dto.setControl_plan(rset.getString("control_plan"));
				dto.setProject_id(rset.getString("project_id"));
				dto.setWbs_id(rset.getString("wbs_id"));
				dto.setRbs_id(rset.getString("rbs_id"));
				dto.setResponsible(rset.getString("responsible"));
				dto.setRisk_type(rset.getString("risk_type"));
				dto.setRisk_category(rset.getString("ca.name"));
				dto.setStatus(rset.getString("status"));
				dto.setPriority(rset.getString("priority"));
				dto.setDefinition_date(rset.getString("definition_date"));
				dto.setEffect_date(rset.getString("effect_date"));
				// The probability is kept twice: as a display string with a percent sign appended,
				// so 30 becomes "30%", and as the raw value in probability, which is the field
				// updateRiskDetials writes back.
				dto.setEffect_probability(rset.getString("effect_probability")+"%");
				dto.setProbability(rset.getString("effect_probability"));
				dto.setEffect_hours(rset.getString("effect_hours"));
				dto.setEffect_nonlabor(rset.getString("effect_nonlabor"));
				dto.setEffect_material(rset.getString("effect_material"));
				dto.setEffect_other_fee(rset.getString("effect_other_fee"));
				dto.setTenant_id(rset.getString("tenant_id"));
				dto.setIs_plan(rset.getString("is_plan"));
				dto.setOriginal_id(rset.getString("original_id"));
				dto.setProjectName(rset.getString("projectName"));
				dto.setTaskName(rset.getString("taskName"));
				list.add(dto);
			}
		} catch (SQLException e) {
			// Errors are printed and swallowed, so a failed query returns whatever rows were read
			// before the failure, possibly an empty list.
			e.printStackTrace();
		} finally {
			// The result set, statement, connection and session all belong to this call, so all
			// four are handed to closeSession.
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 查找当前项目的所有风险（里程碑除外）
	 */
	public List<PmRiskDto> queryAllPmRiskDto(){
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Same column mapping as the WBS-scoped overload, but it covers every task of the current
		// project except type '2', which queryAllTaskByProject labels MILESTONE.
		String sql = "select pr.id,pr.name,pr.description,pr.control_plan,pr.project_id,pr.wbs_id," +
		"pr.rbs_id,pr.responsible,pr.risk_type,ca.name,pr.`status`,pr.priority,pr.definition_date," +
		"pr.effect_date,pr.effect_probability,pr.effect_hours,pr.effect_nonlabor,pr.effect_material,pr.effect_other_fee," +
		"pr.tenant_id,pr.is_plan,pr.original_id,pe.`name` as projectName,pt.`name` as taskName from pm_risk pr " +
		"INNER JOIN pm_category ca on pr.risk_type=ca.id INNER JOIN pm_eps pe on pr.project_id=pe.id " +
		"INNER JOIN pm_task pt on pr.wbs_id=pt.id where pt.task_type!='2' and pt.project_id=?";
		List<PmRiskDto> list = new ArrayList<PmRiskDto>();
		PmRiskDto dto = null;
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			rset = stmt.executeQuery();
			while (rset.next()) {
				dto = new PmRiskDto();
				dto.setId(rset.getString("id"));
				dto.setName(rset.getString("name"));
				dto.setDescription(rset.getString("description"));
				dto.setControl_plan(rset.getString("control_plan"));
				dto.setProject_id(rset.getString("project_id"));
				dto.setWbs_id(rset.getString("wbs_id"));
				dto.setRbs_id(rset.getString("rbs_id"));
				dto.setResponsible(rset.getString("responsible"));
				dto.setRisk_type(rset.getString("risk_type"));
				dto.setRisk_category(rset.getString("ca.name"));
				dto.setStatus(rset.getString("status"));
				dto.setPriority(rset.getString("priority"));
				dto.setDefinition_date(rset.getString("definition_date"));
				dto.setEffect_date(rset.getString("effect_date"));
				dto.setEffect_probability(rset.getString("effect_probability")+"%");
				dto.setProbability(rset.getString("effect_probability"));
				dto.setEffect_hours(rset.getString("effect_hours"));
				dto.setEffect_nonlabor(rset.getString("effect_nonlabor"));
				dto.setEffect_material(rset.getString("effect_material"));
				dto.setEffect_other_fee(rset.getString("effect_other_fee"));
				dto.setTenant_id(rset.getString("tenant_id"));
				dto.setIs_plan(rset.getString("is_plan"));
				dto.setOriginal_id(rset.getString("original_id"));
				dto.setProjectName(rset.getString("projectName"));
				dto.setTaskName(rset.getString("taskName"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 查询是否已经存在已分配
	 */
	public boolean queryAllotTask(Connection conn,String id) {
		// Answers whether the task has no resource assigned: true only when the join of task,
		// assignment and resource gives no row. The caller owns conn, so only the result set and
		// statement go to closeSession and the connection stays open.
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "SELECT pt.* from pm_task pt INNER JOIN pm_task_resources ptr on pt.id=ptr.task_id INNER JOIN pm_resource pr on pr.id=ptr.resource_id where pt.id=?";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while (rset.next()) {
				// One row is enough to decide; returning from inside the loop still runs the
				// finally block.
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// A query failure also yields false, the same answer as an assigned task.
			return false;
		} finally {
			this.closeSession(rset, stmt, null, null);
		}
		return true;
	}
	/**
	 * 删除风险
	 */
	public int deleteRisk(String id){
		// Returns the number of deleted rows: 0 when no risk has this id, or -1 when the delete or
		// commit throws, in which case the exception and connection go to connRollBack.
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num = -1;
		String sql="delete from pm.pm_risk where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, conn, session);
		}
		return num;
	}
	/**
	 * 添加风险
	 */
	public int addRisk(PmRiskDto prDto){
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num = -1;
		// The effect columns (hours, probability, costs) are not part of the insert;
		// updateRiskDetials fills them later.
		String sql = "insert into pm.pm_risk(id,name,description,control_plan," +
		"project_id,wbs_id,rbs_id,responsible,risk_type,status,priority,definition_date,tenant_id,is_plan,original_id) " +
		"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The counter i walks the fifteen placeholders in column order, so a new column must
			// go into the column list and this sequence at the same position.
			int i=1;
			// A fresh id is generated here, and any id already on prDto is ignored.
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, prDto.getName());
			stmt.setString(i++, prDto.getDescription());
			stmt.setString(i++, prDto.getControl_plan());
			// project_id comes from the logged-in user's current project, not from prDto.
			stmt.setString(i++, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			stmt.setString(i++, prDto.getWbs_id());
			stmt.setString(i++, prDto.getRbs_id());
			stmt.setString(i++, prDto.getResponsible());
			stmt.setString(i++, prDto.getRisk_type());
			stmt.setString(i++, prDto.getStatus());
			stmt.setString(i++, prDto.getPriority());
			stmt.setString(i++, prDto.getDefinition_date());
			stmt.setString(i++, prDto.getTenant_id());
			stmt.setString(i++, prDto.getIs_plan());
			stmt.setString(i++, prDto.getOriginal_id());
			// Returns 1 on success; num stays -1 when the insert or commit throws.
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, conn, session);
		}
		return num;
	}
	/**
	 * 更新风险
	 */
	public int updateRisk(PmRiskDto prDto){
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num = -1;
		// Only name, wbs_id, status and risk_type change, and other fields of prDto are ignored.
		// An id that matches no row returns 0.
		String sql = "update pm.pm_risk set name=?,wbs_id=?,status=?,risk_type=? where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++,prDto.getName());
			stmt.setString(i++,prDto.getWbs_id());
			stmt.setString(i++,prDto.getStatus());
			stmt.setString(i++,prDto.getRisk_type());
			stmt.setString(i++,prDto.getId());
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, conn, session);
		}
		return num;
	}
	/**
	 * 查询PMTASK
	 * @param sql1
	 * @return
	 */
	public List<PmTaskDto> queryPmTaskDto(String sql1){
		List<PmTaskDto> list = new ArrayList<PmTaskDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmTaskDto ptDto = null;
		// Lists every task row of type '0', which queryAllTaskByProject labels WBS, across all
		// projects, since the query has no project filter.
		String sql = "select id,code,name,task_type from pm.pm_task where task_type='0'";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			rset = stmt.executeQuery();
			while(rset.next()){
				ptDto = new PmTaskDto();
				ptDto.setId(rset.getString("id"));
				ptDto.setCode(rset.getString("code"));
				ptDto.setName(rset.getString("name"));
				ptDto.setTask_type(rset.getString("task_type"));
				list.add(ptDto);
			}
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 查询PMTASK
	 * @param sql1
	 * @return
	 */
	public List<PmTaskDto> queryPmTask(String sql1){
		List<PmTaskDto> list = new ArrayList<PmTaskDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmTaskDto ptDto = null;
		// sql1 is appended verbatim after the fixed filter, so it must start with a connector such
		// as " and ...". An empty sql1 gives the same rows as queryPmTaskDto.
		String sql = "select id,code,name,task_type from pm.pm_task where task_type='0'"+sql1;
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			rset = stmt.executeQuery();
			while(rset.next()){
				ptDto = new PmTaskDto();
				ptDto.setId(rset.getString("id"));
				ptDto.setCode(rset.getString("code"));
				ptDto.setName(rset.getString("name"));
				ptDto.setTask_type(rset.getString("task_type"));
				list.add(ptDto);
			}
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据风险的id查询当前task的工期和完成日期
	 * @return
	 */
	public PmRiskDto queryPmRiskByTaskFloat(String id){
		Session session = getPMSession();
		Connection conn = null;
		PmRiskDto dto = null;
		// Looks the risk up by its own id and follows its wbs_id to the task, returning that
		// task's original duration and expected completion date.
		String sql = "select pt.original_duration,pt.expect_complete_date from pm_risk "
				+ "pr INNER JOIN pm_task pt on pr.wbs_id=pt.id where pr.id=?";
		PreparedStatement stmt = null;
		ResultSet rset = null;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			// With several rows the last one wins; with none the method returns null.
			while(rset.next()){
				dto = new PmRiskDto();
				String completeDate = rset.getString("expect_complete_date");
				// Parsing with the yyyy-MM-dd pattern reads only the leading date part, so a value
				// with a time suffix comes back as the bare day. A null date is passed through as
				// null.
				dto.setFinishDateByTask(completeDate == null ? null : sd.format(sd.parse(completeDate)));
				dto.setTaskFloag(rset.getString("original_duration"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return dto;
	}
	/**
	 * 根据登录信息查询相应的项目工期
	 * @return
	 */
	public PmRiskDto queryPmRishByProject(){
		// Reads the current project's original duration and expected completion date from its
		// pm_eps row.
		String sql = "SELECT pe.original_duration,pe.expected_complete_date from pm_eps pe where id=?";
		Connection conn = null;
		Session session = getPMSession();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmRiskDto dto = null;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmRiskDto();
				// Here parse gets the value with no null check. A null completion date makes parse
				// throw, the catch below swallows it, and the dto comes back with neither finish
				// date nor duration.
				dto.setFinishDate(sd.format(sd.parse(rset.getString("pe.expected_complete_date"))));
				dto.setProjectflotation(rset.getString("original_duration"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return dto;
	}
	/**
	 * 根据资源id 查询资源的id，名称，类型，最高限度，单价
	 * @param id
	 * @return
	 */
	public PmResourceDto queryResource(String id){
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmResourceDto prDto = null;
		// The subquery picks the latest effective_date among this resource's price rows, so only
		// the current price and maximum units are joined in. The same id fills both placeholders.
		String sql = "SELECT re.id,re.name,re.resource_type,re.code,"
			+"qu.max_unit_time_num,qu.price_unit "
			+"FROM pm.pm_resource re INNER JOIN "
			+"pm.pm_res_quantity_price qu "
			+"ON (re.id = qu.resource_id) "
			+"where effective_date=(SELECT MAX(effective_date) from pm_res_quantity_price where resource_id=?) "
			+"and re.id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			stmt.setString(2, id);
			rset = stmt.executeQuery();
			// If several price rows share the latest date, each later row overwrites the dto. No
			// match returns null.
			while(rset.next()){
				prDto = new PmResourceDto();
				prDto.setId(rset.getString("id"));
				prDto.setName(rset.getString("name"));
				// Type codes become display labels: PERSON to "人工", NOTPERSON to "非人工" and
				// MATERIAL to "材料". Any other code leaves resource_type unset.
				if("PERSON".equals(rset.getString("resource_type"))){
					prDto.setResource_type("人工");
				}else if("NOTPERSON".equals(rset.getString("resource_type"))){
					prDto.setResource_type("非人工");
				}else if("MATERIAL".equals(rset.getString("resource_type"))){
					prDto.setResource_type("材料");
				}
				prDto.setCode(rset.getString("code"));
				prDto.setMax_unit_time_num(rset.getString("max_unit_time_num"));
				prDto.setPrice_unit(rset.getString("price_unit"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return prDto;
	}
	/**
	 * 根据风险id 查询风险关联资源的信息
	 * @param id
	 * @return
	 */
	public List<PmResourceDto> queryResourceByRisk(Connection conn,String id){
		// Runs on the caller's connection and leaves it open. For each resource linked to the
		// risk, the correlated subquery keeps only that resource's newest price row.
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "select prr.id,prqp.max_unit_time_num,prqp.price_unit,pres.`name`,pres.`code`,pres.resource_type from pm_resource pres INNER JOIN pm_resource_risk prr on pres.id=prr.resource_id INNER JOIN "+
					 "pm_risk pr on prr.risk_id=pr.id INNER JOIN pm_res_quantity_price prqp on prqp.resource_id=pres.id "+
					 "where prqp.effective_date=(SELECT MAX(effective_date) from pm_res_quantity_price where resource_id=pres.id) and pr.id=?";
		PmResourceDto dto = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResourceDto();
				// id here is the pm_resource_risk link id, not the resource id.
				dto.setId(rset.getString("id"));
				dto.setMax_unit_time_num(rset.getString("max_unit_time_num"));
				dto.setPrice_unit(rset.getString("price_unit"));
				dto.setName(rset.getString("name"));
				dto.setCode(rset.getString("code"));
				if("PERSON".equals(rset.getString("resource_type"))){
					dto.setResource_type("人工");
				}else if("NOTPERSON".equals(rset.getString("resource_type"))){
					dto.setResource_type("非人工");
				}else if("MATERIAL".equals(rset.getString("resource_type"))){
					dto.setResource_type("材料");
				}
				list.add(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, null, null);
		}
		return list;
	}
	/**
	 * 根据任务id 查询有风险的任务的名称和计划日期
	 * @param id
	 * @return
	 */
	public PmTaskDto queryTaskByRisk(String id){
		// The argument is a task id. Because of the inner join to pm_risk, a task with no risk
		// returns null, and a task with several risks gives one row per risk, each overwriting the
		// dto with the same values.
		String sql = "SELECT pt.id,pt.name,pt.expect_start_date,pt.expect_complete_date from pm_task pt INNER JOIN pm_risk pr "
				+"on pt.id=pr.wbs_id WHERE pt.id=?";
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmTaskDto dto = null;
		conn = session.connection();
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmTaskDto();
				dto.setId(rset.getString("id"));
				// Code is set to an empty string because the query does not select it.
				dto.setCode("");
				dto.setName(rset.getString("name"));
				dto.setExpect_start_date(rset.getString("expect_start_date"));
				dto.setExpect_complete_date(rset.getString("expect_complete_date"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return dto;
	}
	/**
	 * 根据任务id 查询资源价格和预则使用量
	 * @param id
	 * @return
	 */
	public List<PmResQuantityPriceDto> queryResourceByTask(String id){
		// Unlike queryResource, this has no latest-price filter. Every price row of every assigned
		// resource comes back, oldest effective_date first, and each row repeats the task's
		// planned dates and the assignment's budgeted quantity.
		String sql = "SELECT pt.id,pr.resource_type,ptr.budget_number,pt.expect_start_date,pt.expect_complete_date,"
				+ "prqp.price_unit,prqp.effective_date from pm_resource pr INNER JOIN pm_task_resources ptr on ptr.resource_id="
				+ "pr.id INNER JOIN pm_task pt on pt.id=ptr.task_id INNER JOIN pm_res_quantity_price prqp on prqp.resource_id=pr.id "
				+ " where pt.id=? ORDER BY prqp.effective_date";
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		List<PmResQuantityPriceDto> list = new ArrayList<PmResQuantityPriceDto>();
		PmResQuantityPriceDto dto = null;
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResQuantityPriceDto();
				dto.setId(rset.getString("id"));
				dto.setResourceType(rset.getString("resource_type"));
				dto.setBudget_number(rset.getString("budget_number"));
				dto.setExpect_start_date(rset.getString("expect_start_date"));
				dto.setExpect_complete_date(rset.getString("expect_complete_date"));
				dto.setPrice_unit(rset.getString("price_unit"));
				dto.setEffective_date(rset.getString("effective_date"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据任务id 查询角色价格和预则使用量
	 * @param id
	 * @return
	 */
	public List<PmRoleLimitDto> queryRoleByTask(String id){
		// Follows each assignment's res_role_id to its role and that role's price limits, giving
		// one row per limit, oldest effective_ate first.
		String sql = "SELECT pt.id,prl.effective_ate,prl.price_unit,pt.expect_start_date,pt.expect_complete_date,"
				+ "ptr.budget_number from pm_task pt INNER JOIN pm_task_resources ptr on pt.id=ptr.task_id INNER "
				+ "JOIN pm_resource_roles prr "
				+ "on prr.id=ptr.res_role_id INNER JOIN pm_role_limit prl on prl.role_id=prr.id where pt.id=? ORDER BY prl.effective_ate";
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		List<PmRoleLimitDto> list = new ArrayList<PmRoleLimitDto>();
		PmRoleLimitDto dto = null;
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmRoleLimitDto();
				dto.setId(rset.getString("id"));
				dto.setEffective_ate(rset.getString("effective_ate"));
				dto.setPrice_unit(rset.getString("price_unit"));
				dto.setExpect_start_date(rset.getString("expect_start_date"));
				dto.setExpect_complete_date(rset.getString("expect_complete_date"));
				dto.setBudget_number(rset.getString("budget_number"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据风险id 查询所有资源的风险使用量和信息
	 * @param id
	 * @return
	 */
	public List<PmRiskResourceDto> queryResourceByRisk(String id) {
		// This overload opens its own session. Each row pairs one pm_resource_risk link with the
		// risk's effect_hours, effect_probability and status, so those three values repeat on
		// every row.
		String sql = "SELECT prr.id,pres.id as resId,pr.id as"
				+ " riskId,prr.riskUseNum,prr.price,pres.resource_type,"
				+ "pr.effect_hours,pr.effect_probability,pr.`status` "
				+ "from pm_risk pr INNER JOIN pm_resource_risk prr on "
				+ "pr.id=prr.risk_id INNER JOIN pm_resource pres on pres.id=prr.resource_id where pr.id=?";
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		List<PmRiskResourceDto> list = new ArrayList<PmRiskResourceDto>();
		PmRiskResourceDto dto = null;
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1,id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmRiskResourceDto();
				dto.setId(rset.getString("id"));
				dto.setResource_id(rset.getString("resId"));
				dto.setRisk_id(rset.getString("riskId"));
				// Quantities, prices, probability and hours are read as BigDecimal here, so a SQL
				// NULL gives null.
				dto.setRiskUseNum(rset.getBigDecimal("riskUseNum"));
				dto.setPrice(rset.getBigDecimal("price"));
				dto.setResourceType(rset.getString("resource_type"));
				dto.setProbability(rset.getBigDecimal("effect_probability"));
				dto.setWorkHour(rset.getBigDecimal("effect_hours"));
				dto.setStatus(rset.getString("status"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据任务id查询其他费用
	 * @param id
	 * @return
	 */
	public List<PmTaskOtherFeeDto> queryTaskFeeById(String id){
		List<PmTaskOtherFeeDto> list = new ArrayList<PmTaskOtherFeeDto>();
		PmTaskOtherFeeDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Selects every column of the task's other-fee rows. The join to pm_task means fee rows
		// are returned only when a task with this id exists.
		String sql = "SELECT prop.* from pm_task_other_fee prop INNER JOIN pm_task pt on prop.task_id=pt.id where pt.id=?";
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
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据riskId 过滤已添加的资源
	 * @param riskId
	 * @return
	 */
	public List<PmResourceDto> querChooseResource(String sql1,String riskId){
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PmResourceDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean flag = true;
		// The base query matches every resource; 1=1 lets each added condition start with "and".
		String sql = "SELECT id from pm_resource pres where 1=1 "+sql1;
		String array = "";
		try {
			conn = session.connection();
			List<String> listId = new ArrayList<String>();
			// Resource ids already linked to riskId are read first on the same connection so they
			// can be excluded below.
			listId = queryResourceRisk(conn,riskId);
			// With no linked ids, no exclusion is added, and every resource of the tenant that
			// sql1 admits is returned.
			if(listId!=null && listId.size()>0){
				// Builds the exclusion clause. For ids a and b it grows to " and id not
				// in('a','b',"; the trailing comma is then cut and the bracket closed, giving "
				// and id not in('a','b')".
				for (String str : listId) {
					if(flag){
						array+=" and id not in('";
						array+=str+"',";
						flag = false;
					}else{
						array+="'"+str+"',";
					}
				}
				if(!flag){
					array = array.substring(0, array.length()-1);
					array +=")";
				}
				sql +=array.toString();
			}
			// The tenant condition comes last, so its placeholder is the only one. It is bound to
			// the logged-in user's manager value.
			sql += " and tenant_id=?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResourceDto();
				dto.setId(rset.getString("id"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据riskId 查询风险的所有资源id
	 * @param conn
	 * @param riskId
	 * @return
	 */
	public List<String> queryResourceRisk(Connection conn,String riskId){
		// Runs on the caller's connection, which querChooseResource goes on using, so only the
		// result set and statement are released here. Returns an empty list when there are no
		// links or the query fails.
		List<String> list = new ArrayList<String>();
		String sql = "SELECT resource_id from pm_resource_risk where risk_id=?";
		PreparedStatement stmt = null;
		String id = "";
		ResultSet rset = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, riskId);
			rset = stmt.executeQuery();
			while(rset.next()){
				id = rset.getString("resource_id");
				list.add(id);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, null, null);
		}
		return list;
	}
	/**
	 * 根据风险id 查询风险资源的信息以及使用量，风险成本等
	 * @param id
	 * @return
	 */
	public List<PmResourceDto> queryResourcePriceByRisk(String id){
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PmResourceDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Returns both the link id (riskResId) and the risk id, and these steer
		// addOrDeleteResource. addResourceRisk skips a dto that has riskId set, and riskResId is
		// the key that deleteResourceRisk and updateRiskResourceNumber use.
		String sql = "SELECT prr.id as riskResId,pr.id as resId,prisk.id as riskId,pr.`code`,pr.`name`,"
				+ "pr.resource_type,prr.riskUseNum,prr.price from "
				+ "pm_resource pr INNER JOIN pm_resource_risk prr on prr.resource_id=pr.id INNER JOIN "
				+ "pm_risk prisk on "
				+ "prisk.id=prr.risk_id where prisk.id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResourceDto();
				dto.setRiskResId(rset.getString("riskResId"));
				dto.setId(rset.getString("resId"));
				dto.setRiskId(rset.getString("riskId"));
				dto.setCode(rset.getString("code"));
				dto.setName(rset.getString("name"));
				dto.setCode(rset.getString("code"));
				if("PERSON".equals(rset.getString("resource_type"))){
					dto.setResource_type("人工");
				}else if("NOTPERSON".equals(rset.getString("resource_type"))){
					dto.setResource_type("非人工");
				}else if("MATERIAL".equals(rset.getString("resource_type"))){
					dto.setResource_type("材料");
				}
				dto.setRiskUseNum(rset.getString("riskUseNum"));
				// The price stored on the link row, not the resource's current price, goes into
				// price_unit, the field addResourceRisk reads as the price to insert.
				dto.setPrice_unit(rset.getString("price"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据任务id 查询资源的预则使用量、类型和任务工期
	 * @param id
	 * @return
	 */
	public List<PmResourceDto> queryResourceNumberByTask(String id){
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PmResourceDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// The type comes from the assignment's res_type column and stays a raw code, not a display
		// label. The task's original_duration is copied onto every row as workHour.
		String sql = "SELECT pt.id,ptr.budget_number,ptr.res_type,pt.original_duration from pm_task pt INNER JOIN pm_task_resources "
				+"ptr on ptr.task_id=pt.id INNER JOIN pm_resource pr on ptr.resource_id=pr.id "
				+"where pt.id=?";
		conn = session.connection();
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResourceDto();
				dto.setId(rset.getString("id"));
				dto.setResource_type(rset.getString("res_type"));
				dto.setBudgetNumber(rset.getBigDecimal("budget_number"));
				dto.setWorkHour(rset.getBigDecimal("original_duration"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据任务ID获取任务其他费用的预则数量和单价
	 */
	public List<PmTaskOtherFeeDto> queryOtherFeeBytask(String id){
		List<PmTaskOtherFeeDto> list = new ArrayList<PmTaskOtherFeeDto>();
		PmTaskOtherFeeDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Reads only the quantity and unit price of each other-fee row for the task. With no join,
		// an unknown task id just gives an empty list.
		String sql = "SELECT budget_num,price from pm_task_other_fee where task_id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmTaskOtherFeeDto();
				dto.setBudget_num(rset.getBigDecimal("budget_num"));
				dto.setPrice(rset.getBigDecimal("price"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 根据风险ID查询风险资源的使用数量和单价
	 */
	public List<PmRiskResourceDto> queryRiskPriceByRisk(String id){
		List<PmRiskResourceDto> list = new ArrayList<PmRiskResourceDto>();
		PmRiskResourceDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Returns only the type code, risk quantity and stored price of each resource linked to
		// the risk, as in queryResourcePriceByRisk but without ids, names or labels.
		String sql = "SELECT pr.resource_type,prr.riskUseNum,prr.price from pm_resource pr INNER JOIN pm_resource_risk prr on "
				+"prr.resource_id=pr.id INNER JOIN pm_risk prisk on prisk.id=prr.risk_id where prisk.id=?";
		conn = session.connection();
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmRiskResourceDto();
				dto.setResourceType(rset.getString("resource_type"));
				dto.setRiskUseNum(rset.getBigDecimal("riskUseNum"));
				dto.setPrice(rset.getBigDecimal("price"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 添加或删除关联信息
	 * @param list
	 * @param dto
	 */
	public boolean addOrDeleteResource(List<PmResourceDto> list,List<PmResourceDto> deleteList,PmRiskDto dto){
		// list holds the resources shown for the risk, both new and already linked, and deleteList
		// holds the links to remove. dto must carry the risk id and its effect figures.
		Session session = getPMSession();
		Connection conn = null;
		try {
			conn = session.connection();
			// All four steps run on one connection, in this order: update the risk's effect
			// figures (at least one row must change), insert links for new entries of list, delete
			// the links in deleteList, then update quantities of linked entries in list. Commit
			// happens only after all four succeed, and any false return leaves the method without
			// commit.
			if(updateRiskDetials(dto,conn)>0){
				if(addResourceRisk(list,conn,dto.getId())){
					if(deleteResourceRisk(deleteList,conn)){
						if(updateRiskResourceNumber(list,conn)){
							conn.commit();
						}else{
							return false;
						}
					}else{
						return false;
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
		} catch (Exception e) {
			// Exceptions raised here, such as from commit, go to connRollBack before false is
			// returned.
			connRollBack(e, conn, null);
			e.printStackTrace();
			return false;
		} finally {
			// Only the connection and session belong to this method; each helper closes its own
			// statement.
			this.closeSession(null, null, conn, session);
		}
		return true;
	}
	/**
	 * Writes effect hours, other fee, probability and description of risk dto.getId() on the
	 * caller's connection without committing. It uses the raw probability field, not the display
	 * value with a percent sign. Returns the changed row count, or -1 when the update throws,
	 * which addOrDeleteResource treats as failure.
	 */
	public int updateRiskDetials(PmRiskDto dto,Connection conn){
		int num = -1;
		PreparedStatement stmt = null;
		String sql = "update pm_risk set effect_hours=?,effect_other_fee=?,effect_probability=?,description=? where id=?";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1,dto.getEffect_hours());
			stmt.setString(2,dto.getEffect_other_fee());
			stmt.setString(3,dto.getProbability());
			stmt.setString(4,dto.getDescription());
			stmt.setString(5,dto.getId());
			num = stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, null, null);
		}
		return num;
	}
	/**
	 * 添加风险资源
	 * @param list
	 * @param conn
	 * @param id
	 * @return
	 */
	public boolean addResourceRisk(List<PmResourceDto> list,Connection conn,String id){
		boolean flag = true;
		PreparedStatement stmt = null;
		String sql = "INSERT INTO pm_resource_risk(id,resource_id,risk_id,riskUseNum,price) VALUES(?,?,?,?,?)";
		try {
			stmt = conn.prepareStatement(sql);
			if(list!=null && list.size()>0){
				for(PmResourceDto resourceDto : list){
					// Only entries whose riskId is null are inserted; entries loaded by
					// queryResourcePriceByRisk carry a riskId and are skipped. Each new link gets
					// a fresh id, the given risk id, its risk quantity and the price from
					// price_unit.
					if(resourceDto.getRiskId()==null){
						stmt.setString(1, UUUid.getUUID());
						stmt.setString(2, resourceDto.getId());
						stmt.setString(3, id);
						stmt.setString(4, resourceDto.getRiskUseNum());
						stmt.setString(5, resourceDto.getPrice_unit());
						stmt.addBatch();
					}
				}
				// A null or empty list skips the batch and returns true. A list with no new
				// entries runs an empty batch.
				stmt.executeBatch();
			}
		} catch (Exception e) {
			connRollBack(e, conn, null);
			flag = false;
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, null, null);
		}
		return flag;
	}
	/**
	 * 删除风险资源
	 * @param list
	 * @param conn
	 * @return
	 */
	public boolean deleteResourceRisk(List<PmResourceDto> list,Connection conn){
		// Deletes link rows by riskResId and ignores entries without one. A null or empty list
		// succeeds without a delete.
		PreparedStatement stmt = null;
		boolean flag = true;
		String sql = "DELETE from pm_resource_risk where id=?";
		try {
			stmt = conn.prepareStatement(sql);
			if(list!=null && list.size()>0){
				for (PmResourceDto pmResourceDto : list) {
					if(pmResourceDto.getRiskResId()!=null){
						stmt.setString(1, pmResourceDto.getRiskResId());
						stmt.addBatch();
					}
				}
				stmt.executeBatch();
			}
		} catch (Exception e) {
			connRollBack(e, conn, null);
			flag = false;
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, null, null);
		}
		return flag;
	}
	/**
	 * 更新风险资源
	 * @param list
	 * @param conn
	 * @return
	 */
	public boolean updateRiskResourceNumber(List<PmResourceDto> list,Connection conn){
		// Sets riskUseNum on each entry that has a riskResId and skips the rest; addResourceRisk
		// has already written the quantity for the links it inserted.
		boolean flag = true;
		PreparedStatement stmt = null;
		String sql = "update pm_resource_risk set riskUseNum=? where id=?";
		try {
			stmt = conn.prepareStatement(sql);
			if(list!=null && list.size()>0){
				for (PmResourceDto pmResourceDto : list) {
					if(pmResourceDto.getRiskResId()!=null){
						stmt.setString(1, pmResourceDto.getRiskUseNum());
						stmt.setString(2, pmResourceDto.getRiskResId());
						stmt.addBatch();
					}
				}
				stmt.executeBatch();
			}
		} catch (Exception e) {
			connRollBack(e, conn, null);
			flag = false;
			e.printStackTrace();
		} finally {
			this.closeSession(null, stmt, null, null);
		}
		return flag;
	}
	/**
	 * 根据项目id查询项目名称
	 */
	public EpsForPortDto queryTaskNameByProject(){
		// Reads the type, name and status of the current project's own pm_eps row. Returns null
		// when the project id matches nothing.
		EpsForPortDto dto = null;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "select eps_type,name,status from pm_eps where id=?";
		conn = session.connection();
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new EpsForPortDto();
				dto.setEps_type(rset.getString("eps_type"));
				dto.setEpsName(rset.getString("name"));
				dto.setStatus(rset.getString("status"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return dto;
	}
	/**
	 * Loads every task of the current project in sequence order and builds a forest from it. Rows
	 * with a null parent_id become roots, initEpsTree hangs the other rows under them, and only
	 * the roots are returned, with children in query order.
	 */
	public List<EpsForPortDto> queryAllTaskByProject(){
		Session session = getPMSession();
		Connection conn = null;
		List<EpsForPortDto> list = new ArrayList<EpsForPortDto>();
		List<EpsForPortDto> arraylist = new ArrayList<EpsForPortDto>();
		String sql = "SELECT pt.id,pt.`name`,pt.expect_start_date,pt.expect_complete_date,"+
					"pt.original_duration,task_type,pt.parent_id,pt.actual_start_date,pt.actual_complete_date from pm_task pt  "+
					"where pt.project_id=? order by pt.sequence";
		conn = session.connection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		EpsForPortDto dto = null;
		// This first instance is replaced as soon as a root row is found and is never returned
		// itself.
		EpsForPortDto root = new EpsForPortDto();;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new EpsForPortDto();
				dto.setId(rset.getString("id"));
				dto.setEpsName(rset.getString("name"));
				dto.setParentId(rset.getString("parent_id"));
				// Planned dates keep their time through getTimestamp, while actual dates come from
				// getDate and hold only the day.
				dto.setStartDate(rset.getTimestamp("expect_start_date"));
				dto.setFinishDate(rset.getTimestamp("expect_complete_date"));
				dto.setOriginalDuration(rset.getBigDecimal("original_duration"));
				// Budget and actual quantities are not read from the database; they are set to
				// zero.
				dto.setNonlabor_num_budget(new BigDecimal("0"));
				dto.setNonlabor_num_actual(new BigDecimal("0"));
				dto.setHours_budget(new BigDecimal("0"));
				dto.setHours_actual(new BigDecimal("0"));
				dto.setActualStartDate(rset.getDate("actual_start_date"));
				dto.setActualFinishDate(rset.getDate("actual_complete_date"));
				// task_type '2' maps to MILESTONE, '0' to WBS and any other value to TASK. The
				// value must not be null, because equals is called on it and the SQLException
				// handler does not catch a NullPointerException.
				if(rset.getString("task_type").equals("2")){
					dto.setEps_type("MILESTONE");
				}else if(rset.getString("task_type").equals("0")){
					dto.setEps_type("WBS");
				}else{
					dto.setEps_type("TASK");
				}
				list.add(dto);
			}
			// A task whose parent_id names a row outside this project's list is neither a root nor
			// reachable from one, so it is left out of the result.
			for (EpsForPortDto pdDto : list) {
				if(pdDto.getParentId()==null){
					root = pdDto;
					root.setChildren(new ArrayList<EpsForPortDto>());
					initEpsTree(root, list);
					arraylist.add(root);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return arraylist;
	}
	/**
	 * Recursively attaches to root every task whose parent_id equals root's id, then does the same
	 * for each child. Each call scans the full list, so the cost grows with the square of the task
	 * count, and parent links must not form a cycle or the recursion never ends.
	 */
	private void initEpsTree(EpsForPortDto root, List<EpsForPortDto> allList) {
		if(root.getChildren() == null) {
			root.setChildren(new ArrayList<EpsForPortDto>());
		}
		for (EpsForPortDto tempDto : allList) {
			if(tempDto.getParentId() != null && tempDto.getParentId().equals(root.getId())) {
				root.getChildren().add(tempDto);
				initEpsTree(tempDto, allList);
			}
		}
	}
	/**
	 * 根据ID查询任务信息
	 */
	public PmTaskDto queryTaskById(String id){
		// Returns the task's planned and actual dates as the strings the database gives, or null
		// when the id matches no task.
		List<PmTaskDto> list = new ArrayList<PmTaskDto>();
		PmTaskDto taskDto = null;
		String sql = "SELECT id,name,expect_start_date,expect_complete_date,actual_start_date,actual_complete_date from pm_task where  id=?";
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
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rset, stmt, conn, session);
		}
		return taskDto;
	}
}
