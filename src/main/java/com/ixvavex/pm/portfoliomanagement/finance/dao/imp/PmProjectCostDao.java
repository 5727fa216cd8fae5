/*
 * Reads and writes project cost data with plain JDBC: the EPS tree, tasks and their resources,
 * per-task and per-EPS other fees, resource quantity summaries, risks and a few lookups. Query
 * methods either borrow a Connection from the caller or take one from the Hibernate session
 * returned by getPMSession. They build DTOs row by row, print any SQLException and return what was
 * gathered up to that point. The two save paths, updateTask and addEpsFeeOrDelete, share one
 * connection across their delete, update and insert helpers and commit only when every helper
 * reports true. Each helper rolls back through connRollBack when its own batch fails. Rows whose
 * id is null are inserted with a fresh UUUid value while rows with an id are updated in place, so
 * one list can feed both helpers.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dao.imp;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.finance.dao.IPmProjectCostDao;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * Implements IPmProjectCostDao on top of BaseDAO, whose getPMSession, closeSession and
 * connRollBack supply the session, cleanup and rollback used throughout. Methods that take a
 * Connection parameter never pass that connection to closeSession, so they can run inside a
 * transaction the caller controls.
 */
public class PmProjectCostDao extends BaseDAO implements IPmProjectCostDao{

    /**
     * Loads every non-deleted EPS node of the current tenant, with planned and actual dates,
     * durations, calendar, type and status. A login session must exist before this is called,
     * because the tenant filter is read from it.
     */
    public List<EpsForPortDto> queryAllEps(Connection conn, String sql1) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sql="select id,name,parent_id,expected_start_date," +
                "expected_complete_date,actual_start_date,actual_complete_date," +
                "original_duration,actual_duration,def_calendar,eps_type,status "
                + "from pm_eps where isDelete=0 and tenant_id=?";
        List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
        EpsForPortDto dto=null;
        try {
            stmt = conn.prepareStatement(sql);
            // The tenant id is the manager value of the logged-in user summary, converted to text
            // with toString.
            stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            rs = stmt.executeQuery();
            while(rs.next()){
                dto=new EpsForPortDto();
                dto.setId(rs.getString("id"));
                dto.setEpsName(rs.getString("name"));
                dto.setParentId(rs.getString("parent_id"));
                dto.setStartDate(rs.getTimestamp("expected_start_date"));
                dto.setFinishDate(rs.getTimestamp("expected_complete_date"));
                dto.setActualStartDate(rs.getTimestamp("actual_start_date"));
                dto.setActualFinishDate(rs.getTimestamp("actual_complete_date"));
                dto.setOriginalDuration(rs.getBigDecimal("original_duration"));
                dto.setActualDuration(rs.getBigDecimal("actual_duration"));
                dto.setDefCalendar(rs.getString("def_calendar"));
                dto.setEps_type(rs.getString("eps_type"));
                dto.setStatus(rs.getString("status"));
                list.add(dto);
            }
        } catch (SQLException e) {
            // On a SQL error the rows read before it are still returned, so an error looks like a
            // shorter result to the caller.
            e.printStackTrace();
        }finally{
            // Only the result set and statement are handed to closeSession; the connection belongs
            // to the caller and is passed on as null.
            closeSession(rs, stmt, null, null);
        }
        return list;
    }

    /**
     * Lists the tasks of one project in sequence order, leaving out rows whose task_type is '2',
     * and attaches the resources of each task. Every DTO carries the status given by the caller
     * and has the project id stored in EpsId.
     */
    public List<EpsForPortDto> queryTaskByEps(Connection conn, String id, String status) {
        List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
        String sql = "SELECT pt.id,pt.`name`,pt.expect_start_date,pt.expect_complete_date,pt.original_duration,pt.parent_id,pt.actual_start_date,pt.actual_complete_date,task_type from pm_task pt  where project_id=? and task_type!='2' ORDER BY pt.sequence";
        PreparedStatement stmt = null;
        ResultSet rset = null;
        EpsForPortDto dto= null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rset = stmt.executeQuery();
            while(rset.next()){
                dto=new EpsForPortDto();
                dto.setId(rset.getString("id"));
                dto.setEpsName(rset.getString("name"));
                dto.setParentId(rset.getString("parent_id"));
                dto.setStartDate(rset.getTimestamp("expect_start_date"));
                dto.setFinishDate(rset.getTimestamp("expect_complete_date"));
                dto.setOriginalDuration(rset.getBigDecimal("original_duration"));
                // Actual dates are read with getDate, so their time of day is dropped, unlike the
                // planned dates, which are read as timestamps.
                dto.setActualStartDate(rset.getDate("actual_start_date"));
                dto.setActualFinishDate(rset.getDate("actual_complete_date"));
                // task_type is mapped to a display type: '2' gives MILESTONE, '0' gives WBS and
                // '4' gives TASK; any other value leaves Eps_type unset.
                if (rset.getString("task_type").equals("2")) {
                    dto.setEps_type("MILESTONE");
                }
                if (rset.getString("task_type").equals("0")) {
                    dto.setEps_type("WBS");
                }
                if (rset.getString("task_type").equals("4")) {
                    dto.setEps_type("TASK");
                }
                // The status comes from the parameter and is the same for every task of the
                // project; it is not read from the task row.
                dto.setStatus(status);
                // Resources are fetched on the same connection while this result set is still
                // open, so there is one extra query for each task row.
                dto.setResourceList(queryResourceByTask(conn,dto.getId()));
                dto.setEpsId(id);
                list.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            closeSession(rset, stmt, null, null);
        }
        return list;
    }

    /**
     * Returns the resources assigned to one task, joined to pm_resource to get the resource name.
     * Assignments with a null resource_id are left out, and an assignment whose resource row is
     * missing drops out of the inner join. Budget and actual numbers are read as strings.
     */
    public List<PmResQuantityPriceDto> queryResourceByTask(Connection conn, String id) {
        List<PmResQuantityPriceDto> list=new ArrayList<PmResQuantityPriceDto>();
        PmResQuantityPriceDto dto=null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql="SELECT pr.`name`,ptr.res_type,ptr.budget_number,ptr.actual_number,ptr.task_id,ptr.resource_id from pm_task_resources ptr INNER JOIN pm_resource pr on pr.id=ptr.resource_id where ptr.task_id=? and resource_id IS not NULL;";
        try {
            // If preparing the statement fails with any exception type, an empty list is returned
            // at once; the finally block still runs, with nothing open.
            try {
                stmt = conn.prepareStatement(sql);
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
            stmt.setString(1, id);
            rset=stmt.executeQuery();
            while(rset.next()){
                dto=new PmResQuantityPriceDto();
                dto.setName(rset.getString("name"));
                dto.setResourceType(rset.getString("res_type"));
                dto.setActual_number(rset.getString("actual_number"));
                dto.setBudget_number(rset.getString("budget_number"));
                dto.setTaskId(rset.getString("task_id"));
                dto.setResource_id(rset.getString("resource_id"));
                list.add(dto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            closeSession(rset, stmt, null, null);
        }
        return list;
    }

    /**
     * Reads task other-fee rows with the expense account name and the category name joined in.
     * sql1 is appended verbatim after the last join, so it has to start with a space and hold the
     * WHERE or ORDER BY text. An empty string returns every fee row that has a matching account
     * and category.
     */
    public List<PmTaskOtherFeeDto> queryFee(String sql1) {
        List<PmTaskOtherFeeDto> list = new ArrayList<PmTaskOtherFeeDto>();
        Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        PmTaskOtherFeeDto feeDto = null;
        String sql ="SELECT f.expense_account_id,f.expense_type,f.id,e.name,c.name,f.price,f.calculate_units,f.units,f.budget_num,f.actual_num,f.budget_expense,f.actual_expense,f.doc_code,f.description,f.task_id"
                + " from pm_task_other_fee f INNER JOIN pm_expense_account e ON f.expense_account_id=e.id INNER JOIN pm_category c ON f.expense_type=c.id"+sql1;
        try {
            // The connection is taken from the PM Hibernate session, and both are passed to
            // closeSession in the finally block.
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            rset = stmt.executeQuery();
            while (rset.next()) {
                feeDto = new PmTaskOtherFeeDto();
                feeDto.setExpense_account_id(rset.getString("expense_account_id"));
                feeDto.setExpense_type(rset.getString("expense_type"));
                feeDto.setId(rset.getString("id"));
                // Both joined tables contribute a column called name, so the two are read by their
                // table-qualified labels: e.name is the expense account and c.name is the
                // category.
                feeDto.setName(rset.getString("e.name"));
                feeDto.setCategory_name(rset.getString("c.name"));
                feeDto.setPrice(rset.getBigDecimal("price"));
                feeDto.setCalculate_units(rset.getString("calculate_units"));
                feeDto.setUnits(rset.getString("units"));
                feeDto.setBudget_num(rset.getBigDecimal("budget_num"));
                feeDto.setActual_num(rset.getBigDecimal("actual_num"));
                feeDto.setBudget_expense(rset.getBigDecimal("budget_expense"));
                feeDto.setActual_expense(rset.getBigDecimal("actual_expense"));
                feeDto.setDoc_code(rset.getString("doc_code"));
                feeDto.setDescription(rset.getString("description"));
                feeDto.setTask_id(rset.getString("task_id"));
                list.add(feeDto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            closeSession(rset, stmt, conn, session);
        }
        return list;
    }

    /**
     * Works like queryFee but on pm_eps_other_fee, and no task_id is selected. sql1 is appended
     * verbatim in the same way, so it must begin with a space.
     */
    public List<PmEpsOtherFeeDto> queryEpsFee(String sql1) {
        List<PmEpsOtherFeeDto> list = new ArrayList<PmEpsOtherFeeDto>();
        Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        PmEpsOtherFeeDto feeDto = null;
        String sql ="SELECT f.expense_account_id,f.expense_type,f.id,e.name,c.name,f.price,f.calculate_units,f.units,f.budget_num,f.actual_num,f.budget_expense,f.actual_expense,f.doc_code,f.description"
                + " from pm_eps_other_fee f INNER JOIN pm_expense_account e ON f.expense_account_id=e.id INNER JOIN pm_category c ON f.expense_type=c.id"+sql1;
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            rset = stmt.executeQuery();
            while (rset.next()) {
                feeDto = new PmEpsOtherFeeDto();
                feeDto.setExpense_account_id(rset.getString("expense_account_id"));
                feeDto.setExpense_type(rset.getString("expense_type"));
                feeDto.setId(rset.getString("id"));
                feeDto.setName(rset.getString("e.name"));
                feeDto.setCategory_name(rset.getString("c.name"));
                feeDto.setPrice(rset.getBigDecimal("price"));
                feeDto.setCalculate_units(rset.getString("calculate_units"));
                feeDto.setUnits(rset.getString("units"));
                feeDto.setBudget_num(rset.getBigDecimal("budget_num"));
                feeDto.setActual_num(rset.getBigDecimal("actual_num"));
                feeDto.setBudget_expense(rset.getBigDecimal("budget_expense"));
                feeDto.setActual_expense(rset.getBigDecimal("actual_expense"));
                feeDto.setDoc_code(rset.getString("doc_code"));
                feeDto.setDescription(rset.getString("description"));
                list.add(feeDto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            closeSession(rset, stmt, conn, session);
        }
        return list;
    }

    /**
     * Saves the other-fee grid of one task in a single transaction. Rows in deleteTaskList are
     * deleted. Rows in taskList that have an id are updated, and rows without one are inserted
     * under the task id of dto. Returns true only after the commit.
     */
    public Boolean updateTask(PmTaskOtherFeeDto dto, List<PmTaskOtherFeeDto> taskList,
            List<PmTaskOtherFeeDto> deleteTaskList) {
        boolean flag = false;
        Session session = this.getPMSession();
        Connection conn = null;
        try {
            conn = session.connection();
            // 删除
            if(deleteTask(conn,deleteTaskList)){
                //更新
                if(upateTask(conn,taskList)){
                    //新增
                    if(addTask(conn,taskList,dto.getTask_id())){
                        flag = true;
                        conn.commit();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions outside the helpers' SQL handling end up here and roll back. Examples are
            // a failure in commit, or a NullPointerException from a null deleteTaskList.
            flag = false;
            connRollBack(e,conn,null);
            e.printStackTrace();
        }finally{
            closeSession(null,null,conn,session);
        }
        return flag;
    }

    /**
     * Batches one UPDATE for each row of taskList that has an id and then runs the batch; rows
     * without an id are left to addTask. The parameter order has to match the SET list, with the
     * id bound last for the WHERE clause.
     */
    public boolean upateTask(Connection conn, List<PmTaskOtherFeeDto> taskList) {
        boolean flag=true;
        PreparedStatement stmt = null;
        String sql = "UPDATE pm_task_other_fee set description=?,expense_account_id=?,expense_type=?,distribution_type=?,budget_num=?,price=?,budget_expense=?,actual_expense=?,still_need_expense=?,units=?,auto_calculate_actual=?,original_budget=?,calculate_units=?,complete_percent=?,still_need_num=?,actual_num=?,complete_num=?,complete_expense=?,doc_code=? where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            int i=0;
            // A null or empty list still reaches executeBatch with nothing queued. That updates no
            // rows and returns true.
            if(taskList != null && taskList.size()>0){
                for (PmTaskOtherFeeDto dto : taskList) {
                    if(dto.getId() != null){
                        // i restarts at 1 for each row because every row rebinds all 20
                        // placeholders: 19 SET values and then the id.
                        i = 1;
                        stmt.setString(i++, dto.getDescription());
                        stmt.setString(i++, dto.getExpense_account_id());
                        stmt.setString(i++, dto.getExpense_type());
                        stmt.setString(i++, dto.getDistribution_type());
                        stmt.setBigDecimal(i++, dto.getBudget_num());
                        stmt.setBigDecimal(i++, dto.getPrice());
                        stmt.setBigDecimal(i++, dto.getBudget_expense());
                        stmt.setBigDecimal(i++, dto.getActual_expense());
                        stmt.setBigDecimal(i++, dto.getStill_need_expense());
                        stmt.setString(i++, dto.getUnits());
                        stmt.setString(i++, dto.getAuto_calculate_actual());
                        stmt.setBigDecimal(i++, dto.getOriginal_budget());
                        stmt.setString(i++, dto.getCalculate_units());
                        stmt.setBigDecimal(i++, dto.getComplete_percent());
                        stmt.setBigDecimal(i++, dto.getStill_need_num());
                        stmt.setBigDecimal(i++, dto.getActual_num());
                        stmt.setBigDecimal(i++, dto.getComplete_num());
                        stmt.setBigDecimal(i++, dto.getComplete_expense());
                        stmt.setString(i++, dto.getDoc_code());
                        stmt.setString(i++, dto.getId());
                        stmt.addBatch();
                    }
                }
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            // The rollback covers the whole connection, not only this batch. Returning false stops
            // updateTask before it commits.
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /**
     * Deletes pm_task_other_fee rows by id in one batch. The loop has no null check, so
     * deleteTaskList must not be null. An empty list runs an empty batch and returns true.
     */
    public Boolean deleteTask(Connection conn, List<PmTaskOtherFeeDto> deleteTaskList) {
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "delete from pm_task_other_fee where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            for (PmTaskOtherFeeDto dto : deleteTaskList) {
                stmt.setString(1, dto.getId());
                stmt.addBatch();
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /**
     * Inserts each row of taskList whose id is null, giving it a new UUUid id and setting task_id
     * to TaskId. It binds 21 parameters in the column order of the INSERT, with the generated id
     * first and TaskId last.
     */
    public boolean addTask(Connection conn, List<PmTaskOtherFeeDto> taskList,String TaskId) {
        boolean flag=true;
        PreparedStatement stmt = null;
        String sql ="insert into pm_task_other_fee(id,description,expense_account_id,expense_type,distribution_type,budget_num,price,budget_expense,actual_expense,still_need_expense,units,auto_calculate_actual,original_budget,calculate_units,complete_percent,still_need_num,actual_num,complete_num,complete_expense,doc_code,task_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        try {
            stmt = conn.prepareStatement(sql);
            int i = 0;
            if(taskList != null && taskList.size()>0){
              for (PmTaskOtherFeeDto dto : taskList) {
                   if(dto.getId() == null){
                       i=1;
                       // The generated id is only bound to the statement; the DTO keeps its null
                       // id, so later steps still treat it as a new row.
                       stmt.setString(i++, UUUid.getUUID());
                       stmt.setString(i++, dto.getDescription());
                       stmt.setString(i++, dto.getExpense_account_id());
                       stmt.setString(i++, dto.getExpense_type());
                       stmt.setString(i++, dto.getDistribution_type());
                       stmt.setBigDecimal(i++, dto.getBudget_num());
                       stmt.setBigDecimal(i++, dto.getPrice());
                       stmt.setBigDecimal(i++, dto.getBudget_expense());
                       stmt.setBigDecimal(i++, dto.getActual_expense());
                       stmt.setBigDecimal(i++, dto.getStill_need_expense());
                       stmt.setString(i++, dto.getUnits());
                       stmt.setString(i++, dto.getAuto_calculate_actual());
                       stmt.setBigDecimal(i++, dto.getOriginal_budget());
                       stmt.setString(i++, dto.getCalculate_units());
                       stmt.setBigDecimal(i++, dto.getComplete_percent());
                       stmt.setBigDecimal(i++, dto.getStill_need_num());
                       stmt.setBigDecimal(i++, dto.getActual_num());
                       stmt.setBigDecimal(i++, dto.getComplete_num());
                       stmt.setBigDecimal(i++, dto.getComplete_expense());
                       stmt.setString(i++, dto.getDoc_code());
                       stmt.setString(i++, TaskId);
                       stmt.addBatch();
                   }
                }
            }
            // executeBatch also runs when no row had a null id; the empty batch inserts nothing
            // and the method returns true.
            stmt.executeBatch();
        } catch (SQLException e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /**
     * Builds four comparison rows for the task in tDto: the budget and actual sums of its PERSON,
     * NOTPERSON and MATERIAL resources, then the original and actual duration of the task. Each
     * row carries the budget figure in OriginalDuration, the actual figure in ActualDuration and
     * its row label in Num_type.
     */
    public List<EpsForPortDto> queryTask(EpsForPortDto tDto) {
        List<EpsForPortDto> list = new ArrayList<EpsForPortDto>();
        Session session = this.getPMSession();
        Connection conn = null;
        try {
            conn = session.connection();
            EpsForPortDto ptDto = new EpsForPortDto();
            // getTaskResourceNumber returns null only when its query fails, because the SUM query
            // always yields one row. The null check then puts in a row of zeros, so the list keeps
            // its fixed order.
            ptDto = getTaskResourceNumber(conn,tDto.getId(),"PERSON");
            if (ptDto == null) {
                ptDto = new EpsForPortDto();
                ptDto.setOriginalDuration(new BigDecimal("0"));
                ptDto.setActualDuration(new BigDecimal("0"));
            }
            ptDto.setNum_type("人工");
            list.add(ptDto);
            ptDto = getTaskResourceNumber(conn,tDto.getId(),"NOTPERSON");
            if (ptDto == null) {
                ptDto = new EpsForPortDto();
                ptDto.setOriginalDuration(new BigDecimal("0"));
                ptDto.setActualDuration(new BigDecimal("0"));
            }
            ptDto.setNum_type("非人工数量");
            list.add(ptDto);
            ptDto = getTaskResourceNumber(conn,tDto.getId(),"MATERIAL");
            if (ptDto == null) {
                ptDto = new EpsForPortDto();
                ptDto.setOriginalDuration(new BigDecimal("0"));
                ptDto.setActualDuration(new BigDecimal("0"));
            }
            ptDto.setNum_type("材料");
            list.add(ptDto);
            // getTaskNumber returns null when the id matches no task. The exception thrown by the
            // next line is then caught below, and the list comes back holding only the three
            // resource rows.
            ptDto = getTaskNumber(conn,tDto.getId());
            ptDto.setNum_type("工期");
            list.add(ptDto);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            closeSession(null, null, conn, session);
        }
        return list;
    }

    /**
     * Sums budget_number and actual_number over the resource rows of one task for a single
     * res_type. COALESCE turns the NULL sum of no rows into 0: a task with no MATERIAL rows gives
     * 0 and 0, and two PERSON rows budgeting 3 and 5 give a budget of 8.
     */
    public EpsForPortDto getTaskResourceNumber(Connection conn, String id,String type) {
        EpsForPortDto dto = null;
        String sql = "SELECT COALESCE(sum(budget_number),0) as budget_number,COALESCE(sum(actual_number),0) as actual_number from pm_task_resources WHERE task_id=? and res_type=?";
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            stmt.setString(2, type);
            rset = stmt.executeQuery();
            while (rset.next()) {
                dto = new EpsForPortDto();
                dto.setOriginalDuration(rset.getBigDecimal("budget_number"));
                dto.setActualDuration(rset.getBigDecimal("actual_number"));
            }
            // Returning inside the try still runs the finally block, so closeSession is called
            // before the caller receives dto.
            return dto;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeSession(rset, stmt, null, null);
        }
        return dto;
    }

    /**
     * Reads the original and actual duration of one task. dto stays null when no task has this id,
     * and also when the query fails.
     */
    public EpsForPortDto getTaskNumber(Connection conn, String id) {
        EpsForPortDto dto = null;
        String sql = "SELECT original_duration,actual_duration from pm_task WHERE id=?";
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rset = stmt.executeQuery();
            while (rset.next()) {
                dto = new EpsForPortDto();
                dto.setOriginalDuration(rset.getBigDecimal("original_duration"));
                dto.setActualDuration(rset.getBigDecimal("actual_duration"));
            }
            return dto;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeSession(rset, stmt, null, null);
        }
        return dto;
    }

    /**
     * Turns the dates of tDto into two rows: a start row holding the planned and actual start, and
     * a finish row holding the planned and actual finish. Both rows store their dates in StartDate
     * and ActualStartDate, so the finish dates are found in those fields too.
     */
    public List<EpsForPortDto> queryDate(EpsForPortDto tDto) {
        List<EpsForPortDto> list = new ArrayList<EpsForPortDto>();
        Session session = this.getPMSession();
        Connection conn = null;
        try {
            conn = session.connection();
            EpsForPortDto ptDto = new EpsForPortDto();
            ptDto.setNum_type("开始");
            ptDto.setStartDate(tDto.getStartDate());
            ptDto.setActualStartDate(tDto.getActualStartDate());
            list.add(ptDto);

            ptDto = new EpsForPortDto();
            ptDto.setNum_type("完成");
            ptDto.setStartDate(tDto.getFinishDate());
            ptDto.setActualStartDate(tDto.getActualFinishDate());
            list.add(ptDto);

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            closeSession(null, null, conn, session);
        }
        return list;
    }

    /**
     * Returns one row for each pairing of a resource assigned to the task with one of that
     * resource's quantity prices, ordered by effective_date. A resource with three price records
     * therefore appears three times. The id field receives the task id, and dates and numbers are
     * read as strings.
     */
    public List<PmResQuantityPriceDto> queryResourceByTask(String id) {
        String sql = "SELECT pt.id,pr.resource_type,ptr.budget_number,pt.expect_start_date,pt.expect_complete_date,prqp.price_unit,prqp.effective_date from pm_resource pr INNER JOIN pm_task_resources ptr on ptr.resource_id=pr.id INNER JOIN pm_task pt on pt.id=ptr.task_id INNER JOIN pm_res_quantity_price prqp on prqp.resource_id=pr.id  where pt.id=? ORDER BY prqp.effective_date";
        Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        List<PmResQuantityPriceDto> list=new ArrayList<PmResQuantityPriceDto>();
        PmResQuantityPriceDto dto=null;
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1,id);
            rset=stmt.executeQuery();
            while(rset.next()){
                dto=new PmResQuantityPriceDto();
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
        }finally{
            closeSession(rset, stmt, conn, session);
        }
        return list;
    }

    /**
     * Saves an EPS other-fee grid in one transaction. Rows of addList without an id are inserted,
     * rows with an id are updated, and then the rows of deleteList are removed. Returns true only
     * after the commit. If any helper returns false, this returns false without committing, after
     * that helper's own rollback.
     */
    public boolean addEpsFeeOrDelete(List<PmEpsOtherFeeDto> addList, List<PmEpsOtherFeeDto> deleteList) {
        Session session = this.getPMSession();
        Connection conn = null;
        try {
            conn = session.connection();
            // The order is insert, update, delete. Insert and update split addList by null id, and
            // the DTOs keep their null ids after insertion, so new rows are not updated a second
            // time.
            if(addEpsFee(addList,conn)){
                if(updateEpsFee(addList,conn)){
                    if(deleteOtherFee(deleteList,conn)){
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
        } catch (Exception e) {
            // Exceptions thrown outside the helpers, for example by commit, roll back here.
            connRollBack(e,conn,null);
            e.printStackTrace();
            return false;
        }finally{
            // The finally block also runs on each early return, so the connection and session
            // reach closeSession on every path.
            closeSession(null,null,conn,session);
        }
        return true;
    }

    /**
     * Batches one UPDATE for every row of addList that has an id, binding 23 parameters with the
     * id last. tenant_id, is_plan and original_id are overwritten from the DTO, while eps_id keeps
     * its stored value.
     */
    public boolean updateEpsFee(List<PmEpsOtherFeeDto> addList, Connection conn) {
        boolean flag=true;
        PreparedStatement stmt = null;
        String sql = "UPDATE pm_eps_other_fee set expense_account_id=?,description=?,expense_type=?,distribution_type=?,budget_num=?,price=?,budget_expense=?,actual_expense=?,still_need_expense=?,units=?,auto_calculate_actual=?,original_budget=?,calculate_units=?,complete_percent=?,still_need_num=?,actual_num=?,complete_num=?,complete_expense=?,doc_code=?,tenant_id=?,is_plan=?,original_id=? where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            int i=1;
            // A null or empty list skips executeBatch and returns true.
            if(addList != null && addList.size()>0){
                for (PmEpsOtherFeeDto dto : addList) {
                    if(dto.getId() != null){
                        i = 1;
                        stmt.setString(i++, dto.getExpense_account_id());
                        stmt.setString(i++, dto.getDescription());
                        stmt.setString(i++, dto.getExpense_type());
                        stmt.setString(i++, dto.getDistribution_type());
                        stmt.setBigDecimal(i++, dto.getBudget_num());
                        stmt.setBigDecimal(i++, dto.getPrice());
                        stmt.setBigDecimal(i++, dto.getBudget_expense());
                        stmt.setBigDecimal(i++, dto.getActual_expense());
                        stmt.setBigDecimal(i++, dto.getStill_need_expense());
                        stmt.setString(i++, dto.getUnits());
                        stmt.setString(i++, dto.getAuto_calculate_actual());
                        stmt.setBigDecimal(i++, dto.getOriginal_budget());
                        stmt.setString(i++, dto.getCalculate_units());
                        stmt.setBigDecimal(i++, dto.getComplete_percent());
                        stmt.setBigDecimal(i++, dto.getStill_need_num());
                        stmt.setBigDecimal(i++, dto.getActual_num());
                        stmt.setBigDecimal(i++, dto.getComplete_num());
                        stmt.setBigDecimal(i++, dto.getComplete_expense());
                        stmt.setString(i++, dto.getDoc_code());
                        stmt.setString(i++, dto.getTenant_id());
                        stmt.setString(i++, dto.getIs_plan());
                        stmt.setString(i++, dto.getOriginal_id());
                        stmt.setString(i++, dto.getId());
                        stmt.addBatch();
                    }
                }
                // executeBatch still runs when the id check filtered out every row; the empty
                // batch changes nothing.
                stmt.executeBatch();
            }
        } catch (SQLException e) {
            connRollBack(e, conn, null);
            flag=false;
            e.printStackTrace();
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /**
     * Inserts every row of addList without an id under a new UUUid id, taking eps_id and tenant_id
     * from each DTO. Its 24 parameters follow the column order of the INSERT.
     */
    public boolean addEpsFee(List<PmEpsOtherFeeDto> addList, Connection conn) {
        boolean flag=true;
        PreparedStatement stmt = null;
        String sql = "INSERT INTO pm_eps_other_fee(id,eps_id,expense_account_id,description,expense_type,distribution_type,budget_num,price,budget_expense,actual_expense,still_need_expense,units,auto_calculate_actual,original_budget,calculate_units,complete_percent,still_need_num,actual_num,complete_num,complete_expense,doc_code,tenant_id,is_plan,original_id) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            stmt = conn.prepareStatement(sql);
            int i=1;
            if(addList != null && addList.size()>0){
                for (PmEpsOtherFeeDto dto : addList) {
                    if(dto.getId() == null){
                        i = 1;
                        stmt.setString(i++, UUUid.getUUID());
                        stmt.setString(i++, dto.getEps_id());
                        stmt.setString(i++, dto.getExpense_account_id());
                        stmt.setString(i++, dto.getDescription());
                        stmt.setString(i++, dto.getExpense_type());
                        stmt.setString(i++, dto.getDistribution_type());
                        stmt.setBigDecimal(i++, dto.getBudget_num());
                        stmt.setBigDecimal(i++, dto.getPrice());
                        stmt.setBigDecimal(i++, dto.getBudget_expense());
                        stmt.setBigDecimal(i++, dto.getActual_expense());
                        stmt.setBigDecimal(i++, dto.getStill_need_expense());
                        stmt.setString(i++, dto.getUnits());
                        stmt.setString(i++, dto.getAuto_calculate_actual());
                        stmt.setBigDecimal(i++, dto.getOriginal_budget());
                        stmt.setString(i++, dto.getCalculate_units());
                        stmt.setBigDecimal(i++, dto.getComplete_percent());
                        stmt.setBigDecimal(i++, dto.getStill_need_num());
                        stmt.setBigDecimal(i++, dto.getActual_num());
                        stmt.setBigDecimal(i++, dto.getComplete_num());
                        stmt.setBigDecimal(i++, dto.getComplete_expense());
                        stmt.setString(i++, dto.getDoc_code());
                        stmt.setString(i++, dto.getTenant_id());
                        stmt.setString(i++, dto.getIs_plan());
                        stmt.setString(i++, dto.getOriginal_id());
                        stmt.addBatch();
                    }
                }
                stmt.executeBatch();
            }
        } catch (Exception e) {
            connRollBack(e, conn, null);
            flag=false;
            e.printStackTrace();
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /**
     * Deletes pm_eps_other_fee rows by id in one batch. A null or empty deleteList does nothing
     * and returns true.
     */
    public boolean deleteOtherFee(List<PmEpsOtherFeeDto> deleteList, Connection conn) {
        boolean flag=true;
        PreparedStatement stmt = null;
        String sql = "DELETE from  pm_eps_other_fee where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            if(deleteList != null && deleteList.size()>0){
               for (PmEpsOtherFeeDto pmEpsOtherFeeDto : deleteList) {
                stmt.setString(1,pmEpsOtherFeeDto.getId());
                stmt.addBatch();
               }
               stmt.executeBatch();
            }
        } catch (Exception e) {
            connRollBack(e, conn, null);
            flag=false;
            e.printStackTrace();
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /**
     * Lists the risks attached to type-'4' tasks of the given project, adding the project name and
     * task name through inner joins. A risk whose project row or task row is missing is therefore
     * not returned.
     */
    public List<PmRiskDto> queryAllPmRiskByEps(String id) {
        Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = "select pr.id,pr.name,pr.description,pr.control_plan,pr.project_id,pr.wbs_id,pr.rbs_id,pr.responsible,pr.risk_type,pr.`status`,pr.priority,pr.definition_date,pr.effect_date,pr.effect_probability,pr"
                + ".effect_hours,pr.effect_nonlabor,pr.effect_material,pr.effect_other_fee,pr.tenant_id,pr.is_plan,pr.original_id,pe.`name` as projectName,pt.`name` as taskName from pm_risk pr INNER JOIN pm_eps pe on pr"
                + ".project_id=pe.id INNER JOIN pm_task pt on pr.wbs_id=pt.id where pt.task_type='4' and pt.project_id=?";
        List<PmRiskDto> list = new ArrayList<PmRiskDto>();
        PmRiskDto dto=null;
        PmRiskDto risk = null;
        Double probItle = 0.00;
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rset = stmt.executeQuery();
            while(rset.next()){
                dto=new PmRiskDto();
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
                // effect_probability is kept twice: with a percent sign appended for display, so
                // 30 becomes 30%, and raw in probability.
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
        }finally{
            closeSession(rset, stmt, conn, session);
        }
        return list;
    }

    /**
     * Returns the name of the project that owns taskId. It returns an empty string when no task
     * matches or the query fails. If several rows came back, the last one would win.
     */
    public String queryProjectName(String taskId){
        Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String name="";
        String sql="SELECT pe.`name` as projectName from pm_eps pe INNER JOIN  pm_task pt on pt.project_id=pe.id where pt.id=?";
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, taskId);
            rset = stmt.executeQuery();
            while(rset.next()){
                name=rset.getString("projectName");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            closeSession(rset, stmt, conn, session);
        }
        return name;
    }

    /**
     * Returns the task with this id only when its task_type is '4', otherwise null; its dates are
     * read as strings. Unlike the three-argument queryTaskByEps, this overload takes its own
     * session connection.
     */
    public PmTaskDto queryTaskByEps(String id) {
        PmTaskDto taskDto=null;
        String sql = "SELECT id,name,expect_start_date,expect_complete_date,actual_start_date,actual_complete_date from pm_task where task_type='4' and id=?";
        Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        conn=session.connection();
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
        }finally{
            closeSession(rset, stmt, conn, session);
        }
        return taskDto;
    }

    /**
     * Returns the project ids listed in sys_user_role for the logged-in user, one entry per role
     * row, with no de-duplication. The user id is turned into text by string concatenation before
     * it is bound.
     */
    public List<String> queryProjectId() {
        List<String> list = new ArrayList<String>();
        Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = "SELECT project_id FROM sys_user_role WHERE user_id=?";
        conn = session.connection();
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, "" + LoginSession.getinstance().getLoginUserSummary().getUserID());
            rset = stmt.executeQuery();
            while(rset.next()){
                list.add(rset.getString("project_id"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            closeSession(rset, stmt, conn, session);
        }
        return list;
    }

}
