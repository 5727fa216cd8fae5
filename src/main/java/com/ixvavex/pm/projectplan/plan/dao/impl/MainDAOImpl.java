/*
 * Reads and writes a project's schedule in two parallel sets of tables and maps their rows to
 * task, link, resource, code and document DTOs through plain JDBC. The plan version lives in
 * pm_task_plan and the *_plan tables, and the progress version lives in pm_task,
 * pm_task_resources, pm_task_codes_ref, pm_docment_assign and pm_task_logic. Most methods run on a
 * Connection the caller passes in and neither commit nor close it, though a few roll it back on
 * failure. The others open their own Hibernate session, commit where they write, and hand it to
 * closeSession in a finally block. The session project id and its default calendar id are looked
 * up once and cached on the instance, and the P2P methods copy inserts, updates and deletes into
 * the progress tables using ids already carried on the DTOs. Link types are stored as FF/FS/SF/SS
 * text but held in LinkDto as the codes 0 to 3, and the two reflectPreTaskType overloads convert
 * between them.
 */
package com.ixvavex.pm.projectplan.plan.dao.impl;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.admin.canlendar.dto.CanlendarExpectWorkDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * 主数据操作DAO
 */
public class MainDAOImpl extends BaseDAO implements MainDAO {

    /**
     * Default calendar id of the session project, filled lazily by calenderId and kept for the
     * life of this instance. A lookup that finds no row leaves it null, so the query runs again on
     * the next call.
     */
    private String pro_canlenderId = null;

    /**
     * Cached id of the login session's project, read on the first call to projectId() and never
     * refreshed. An instance therefore keeps answering for the project that was current when it
     * first asked, and every method that filters by this.projectId() depends on that.
     */
    private String projectId = null;

    /**
     * Returns the cached project id, fetching it from the login summary and turning it into a
     * String on first use. Later changes to the session's project are not seen by this instance.
     */
    public String projectId() {
        if (projectId == null) {
            projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
        }
        return projectId;
    }

    /**
     * Looks up pm_eps.def_calendar for the cached project id on the given connection and stores it
     * in pro_canlenderId. If several rows matched, the last one read would win. An SQLException is
     * printed, and the current cached value, possibly null, is returned instead.
     */
    public String calenderId(Connection conn) {
        if (pro_canlenderId == null) {
            String sql = "SELECT def_calendar FROM pm_eps where id=?";
            ResultSet rs = null;
            try {
                PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                prest.setString(1, this.projectId());
                rs = prest.executeQuery();
                while (rs != null && rs.next()) {
                    this.pro_canlenderId = rs.getString("def_calendar");
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return this.pro_canlenderId;
    }

    /**
     * 
     * <p>
     * Description:获取项目根节点
     * </p>
     */
    public ProjectDto getProjectTreeRoot(String projectId, Connection conn, String flag) throws Exception {
        // Chooses between two queries by flag. With "plan", the project's own expected dates are
        // read twice, once under their own names and once under the start_date/complete_date
        // aliases. Otherwise the project is left-joined to pm_task: its expected dates become the
        // earliest task start and the latest task finish, and the stored project dates stay under
        // the aliases as a fallback. A DTO is returned even when no row matched, with its fields
        // left unset.
        String sql = "";
        if ("plan".equals(flag)) {
            sql = "SELECT id,parent_id,name,def_calendar,visible,expected_start_date,expected_complete_date,expected_start_date as start_date,expected_complete_date as complete_date,original_duration,actual_start_date,actual_complete_date,actual_duration  FROM pm_eps where id=?";
        } else {
            sql = "SELECT pe.id,pe.parent_id,pe.name,pe.def_calendar,pe.visible,pe.original_duration,pe.expected_start_date as start_date,pe.expected_complete_date as complete_date,pe.actual_start_date,pe.actual_complete_date,pe.actual_duration,min(pt.expect_start_date) expected_start_date,max(pt.expect_complete_date) expected_complete_date  FROM pm_eps pe left join pm_task pt on  pe.id=pt.project_id where pe.id=?";
        }
        ResultSet rs = null;
        ProjectDto resultProject = new ProjectDto();
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        System.out.println(sql);
        while (rs != null && rs.next()) {
            resultProject.setId(rs.getString("id"));
            resultProject.setEpsId(rs.getString("parent_id"));
            resultProject.setName(rs.getString("name"));
            // Prefers expected_start_date and falls back to the start_date alias when it is null.
            // In the progress query, a project with no tasks has a null MIN over the empty join,
            // so it takes its own stored start. In the plan query both columns hold the same
            // value, so the fallback changes nothing.
            if (rs.getDate("expected_start_date") != null) {
                resultProject.setStartDate(rs.getDate("expected_start_date"));
            } else {
                resultProject.setStartDate(rs.getDate("start_date"));
            }
            // Same fallback for the finish: the latest task completion wins, and the project's
            // stored completion date is used only when no task supplies one.
            if (rs.getDate("expected_complete_date") != null) {
                resultProject.setFinishDate(rs.getDate("expected_complete_date"));
            } else {
                resultProject.setFinishDate(rs.getDate("complete_date"));
            }
            resultProject.setCalendarUID(rs.getString("def_calendar"));
            // getInt returns 0 for a NULL visible column and getBigDecimal returns null for a
            // missing duration, so callers see 0 and null rather than an exception.
            resultProject.setVisible(rs.getInt("visible"));
            resultProject.setActualStartDate(rs.getDate("actual_start_date"));
            resultProject.setActualFinishDate(rs.getDate("actual_complete_date"));
            resultProject.setActualDuration(rs.getBigDecimal("actual_duration"));
            resultProject.setOriginalDuration(rs.getBigDecimal("original_duration"));
        }

        return resultProject;
    }

    /**
     * 
     * <p>
     * Description:获取项目下所有任务(计划版)
     * </p>
     */
    public List<TaskDto> getTasksPlanByProjectId(String projectId, Connection conn) throws Exception {
        // Reads every pm_task_plan row of the project in sequence order and maps it to a TaskDto,
        // with task_type becoming the gantt type. Critical is reset to 0 on each task. Responsible
        // user and tenant are carried because taskP2P_input writes them into pm_task when the plan
        // is copied to progress.
        String sql = "SELECT id,name,original_duration,task_type,parent_id,expect_start_date,expect_complete_date,percent_complete_num,sequence,project_id,responsible_user,tenant_id   FROM pm_task_plan  where project_id=?  order by sequence";
        ResultSet rs = null;
        List<TaskDto> resultList = new ArrayList<TaskDto>();
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        while (rs != null && rs.next()) {
            TaskDto task = new TaskDto();
            task.setuID(rs.getString("id"));
            task.setName(rs.getString("name"));
            task.setOriginalDuration(rs.getBigDecimal("original_duration"));
            task.setParentId(rs.getString("parent_id"));
            task.setExpectStart(rs.getDate("expect_start_date"));
            task.setExpectFinish(rs.getDate("expect_complete_date"));
            // A NULL percent reads as 0 through getInt.
            task.setPercentComplete(rs.getInt("percent_complete_num"));
            task.setSequence(rs.getInt("sequence"));
            task.setProjectId(rs.getString("project_id"));
            task.setGanttType(rs.getString("task_type"));
            task.setCritical(0);
            task.setResponsableUserId(rs.getString("responsible_user"));
            task.setTenantId(rs.getString("tenant_id"));
            resultList.add(task);
        }

        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取项目下所有任务(进度版)
     * </p>
     */
    public List<TaskDto> getTasksProgressByProjectId(String projectId, Connection conn) throws Exception {
        // Same mapping as the plan version but read from pm_task. It adds actual dates, actual
        // duration, duration percent, completion status and the progress percent, and derives a
        // display status for each row from those fields and the current time.
        String sql = "SELECT id,name,original_duration,actual_duration,task_type,parent_id,actual_start_date,actual_complete_date,expect_start_date,expect_complete_date,percent_complete_num,duration_percent,sequence,project_id,complete_status,process_percent_complete_num  FROM pm_task  where project_id=?  order by sequence";
        ResultSet rs = null;
        List<TaskDto> resultList = new ArrayList<TaskDto>();
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        // status is reset for each row. A row that takes no assigning branch below, such as
        // a task at 100% that lacks an actual or planned finish date, keeps the default "noStart".
        while (rs != null && rs.next()) {
            String status = "noStart";// 默认状态
            TaskDto task = new TaskDto();
            task.setuID(rs.getString("id"));
            task.setName(rs.getString("name"));
            task.setOriginalDuration(rs.getBigDecimal("original_duration"));
            task.setActualDuration(rs.getBigDecimal("actual_duration"));
            task.setParentId(rs.getString("parent_id"));
            task.setActualStart(rs.getDate("actual_start_date"));
            task.setActualFinish(rs.getDate("actual_complete_date"));
            task.setExpectStart(rs.getDate("expect_start_date"));
            task.setExpectFinish(rs.getDate("expect_complete_date"));
            task.setPercentComplete(rs.getInt("percent_complete_num"));
            task.setDurationPercent(rs.getBigDecimal("duration_percent"));
            task.setSequence(rs.getInt("sequence"));
            task.setProjectId(rs.getString("project_id"));
            task.setCompleteStatus(rs.getString("complete_status"));
            task.setGanttType(rs.getString("task_type"));
            task.setProcessPercentCompleteNum(rs.getInt("process_percent_complete_num"));
            // 判断状态
            if (task.getProcessPercentCompleteNum() >= 100) {//完成
                // A finished task gets a finish-based status only when both actual and planned
                // finish exist. Example: an actual finish one day after the planned finish gives
                // compareTo > 0, so the status is delay. The same day gives finish, and an earlier
                // day gives finishEarly.
                if (task.getActualFinish() != null && task.getExpectFinish() != null) {
                    int equalResult = task.getActualFinish().compareTo(task.getExpectFinish());
                    if (equalResult == 0) { // 实际完成等于计划完成
                        status = "finish";
                    } else if (equalResult > 0) { // 实际完成大于计划完成
                        status = "delay";
                    } else { // 实际完成小于计划完成
                        status = "finishEarly";
                    }
                }
            } else { //未完成
                // An unfinished task that has started is judged by its start: equal to the planned
                // start gives start, later gives startExtended, earlier gives startEarly. The
                // comparison needs a non-null planned start.
                if (task.getActualStart() != null) { // 已开始未完成
                    int equalResult = task.getActualStart().compareTo(task.getExpectStart());
                    if (equalResult == 0) { // 实际开始等于计划开始
                        status = "start";
                    } else if (equalResult > 0) { // 实际开始大于计划开始
                        status = "startExtended";
                    } else { // 实际开始小于计划开始
                        status = "startEarly";
                    }
                } else {
                    // 未开始
                    int equalResult = new Date().compareTo(task.getExpectStart());
                    // With no actual start the task is compared with the current time: before the
                    // planned start it stays noStart, otherwise it becomes noStartExtended. new
                    // Date() carries the time of day, while the planned start read by getDate sits
                    // at the start of its day, so a task planned for today normally already counts
                    // as noStartExtended.
                    if (equalResult < 0) {//当前日期小于计划开始时间
                        status = "noStart";
                    } else {//当前日期不小于计划开始时间
                        status = "noStartExtended";
                    }
                }
            }
            task.setStatus(status);
            task.setCritical(0);
            resultList.add(task);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取计划版资源分配列表
     * </p>
     */
    public List<ResourceDto> setTaskResourceForPlan(String projectId, Connection conn) throws Exception {
        // Lists the plan-version resource assignments of a project, left-joined to pm_resource for
        // the name, so an assignment whose resource row is gone still appears with a null name.
        // uID holds the resource id and iD holds the assignment row id; later updates and deletes
        // key on iD.
        String sql = "SELECT ptr.id id,ptr.resource_id uid,ptr.res_type type,pr.name name,ptr.main_resource mainResource,budget_number, user_id,task_id,ptr.tenant_id,ptr.project_id FROM  pm_task_resources_plan ptr  left join pm_resource pr on ptr.resource_id=pr.id  where ptr.project_id=?";
        ResultSet rs = null;
        List<ResourceDto> resultList = new ArrayList<ResourceDto>();
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        while (rs != null && rs.next()) {
            ResourceDto resource = new ResourceDto();
            resource.setuID(rs.getString("uid"));
            resource.setiD(rs.getString("id"));
            resource.setType(rs.getString("type"));
            resource.setName(rs.getString("name"));
            resource.setUserId(rs.getString("user_id"));
            // main_resource is stored as text, and only "1" means main; any other value gives
            // false. The column is treated as non-null here, since equals is called on it.
            if (rs.getString("mainResource").equals("1")) {
                resource.setMainResource(true);
            } else {
                resource.setMainResource(false);
            }
            resource.setBugetNum(rs.getDouble("budget_number"));
            // Plan assignments carry no actual quantity, so actNum is 0.0 on every row. A NULL
            // budget_number reads as 0.0 through getDouble.
            resource.setActNum(0.0d);
            resource.setTaskId(rs.getString("task_id"));
            resource.setTenantId(rs.getString("tenant_id"));
            resource.setProjectId(rs.getString("project_id"));
            resultList.add(resource);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取进度版资源分配列表
     * </p>
     */
    public List<ResourceDto> setTaskResourceForProgress(String projectId, Connection conn) throws Exception {
        // Progress counterpart of setTaskResourceForPlan, reading pm_task_resources and putting
        // actual_number into actNum. Tenant and project ids are not read.
        String sql = "SELECT ptr.id id,ptr.resource_id uid,ptr.res_type type,pr.name name,ptr.main_resource mainResource,budget_number, user_id,actual_number,task_id FROM pm_task_resources ptr left join pm_resource pr on ptr.resource_id=pr.id where ptr.project_id=?";
        ResultSet rs = null;
        ResultSet rs2 = null;
        String sql2 = "SELECT status FROM pm_plan_status WHERE project_id=?";
        PreparedStatement ps = conn.prepareStatement(sql2);
        ps.setString(1, projectId);
        rs2 = ps.executeQuery();
        String status = "";
        while (rs2.next()) {
            status = rs2.getString("status");
        }
        rs2.close();
        List<ResourceDto> resultList = new ArrayList<ResourceDto>();
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        resultList = new ArrayList<ResourceDto>();
        while (rs != null && rs.next()) {
            ResourceDto resource = new ResourceDto();
            resource.setuID(rs.getString("uid"));
            resource.setiD(rs.getString("id"));
            resource.setType(rs.getString("type"));
            resource.setName(rs.getString("name"));
            resource.setUserId(rs.getString("user_id"));
            if (rs.getString("mainResource").equals("1")) {
                resource.setMainResource(true);
            } else {
                resource.setMainResource(false);
            }
            resource.setBugetNum(rs.getDouble("budget_number"));
            // actual_number is copied straight into actNum; a NULL reads as 0.0.
            resource.setActNum(rs.getDouble("actual_number"));
            resource.setTaskId(rs.getString("task_id"));
            resultList.add(resource);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取计划版编码分配列表
     * </p>
     */
    public List<TaskCodeDto> setTaskCodePlanByTaskId(String projectId, Connection conn) throws Exception {
        // Lists plan-version code assignments of a project, joined to pm_task_codes for the code
        // text and description. The assignment id goes to id and the code's own id goes to
        // taskCodeId. Tenant and project ids are carried so the same DTOs can be passed to
        // codesAssignP2P_input. task_id is selected twice but read once by name.
        String sql = "SELECT tcr.id assignId, tcr.code_id codeId,tc.code code,tcr.task_id,tcr.task_id,tc.description,tcr.tenant_id,tcr.project_id FROM pm_task_codes_ref_plan tcr LEFT JOIN pm_task_codes tc ON tcr.code_id=tc.id  WHERE tcr.project_id=?";
        ResultSet rs = null;
        List<TaskCodeDto> resultList = new ArrayList<TaskCodeDto>();
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        resultList = new ArrayList<TaskCodeDto>();
        while (rs != null && rs.next()) {

            TaskCodeDto taskCodeDto = new TaskCodeDto();

            taskCodeDto.setId(rs.getString("assignId"));
            taskCodeDto.setTaskCodeId(rs.getString("codeId"));
            taskCodeDto.setCode(rs.getString("code"));
            taskCodeDto.setTaskId(rs.getString("task_id"));
            taskCodeDto.setDescription(rs.getString("description"));
            taskCodeDto.setTenantId(rs.getString("tenant_id"));
            taskCodeDto.setProjectId(rs.getString("project_id"));
            resultList.add(taskCodeDto);
        }

        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取进度版编码分配列表
     * </p>
     */
    public List<TaskCodeDto> setTaskCodeProgressByTaskId(String projectId, Connection conn) throws Exception {
        // Progress version of the code assignment list, read from pm_task_codes_ref. It fills the
        // same fields except tenant and project ids.
        String sql = "SELECT tcr.id assignId, tcr.code_id codeId,tc.code code,tcr.task_id,tcr.task_id,tc.description FROM pm_task_codes_ref tcr LEFT JOIN pm_task_codes tc ON tcr.code_id=tc.id  WHERE tcr.project_id=?";
        ResultSet rs = null;
        List<TaskCodeDto> resultList = new ArrayList<TaskCodeDto>();
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        resultList = new ArrayList<TaskCodeDto>();
        while (rs != null && rs.next()) {

            TaskCodeDto taskCodeDto = new TaskCodeDto();

            taskCodeDto.setId(rs.getString("assignId"));
            taskCodeDto.setTaskCodeId(rs.getString("codeId"));
            taskCodeDto.setCode(rs.getString("code"));
            taskCodeDto.setTaskId(rs.getString("task_id"));
            taskCodeDto.setDescription(rs.getString("description"));
            resultList.add(taskCodeDto);
        }

        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取计划版文档分配列表
     * </p>
     */
    public List<AssignDocDto> setTaskDocAssignListPlanByTaskId(String projectId, Connection conn) throws Exception {
        // Lists plan-version document assignments with the structure node name from a left join,
        // so an assignment whose node is missing keeps a null name. Tenant and project ids are
        // filled for docAssignP2P_input. This reader uses a forward-only statement and calls
        // rs.next() without a null check.
        String sql = "select pda.id assignId,pda.structure_id strucId ,pda.task_id taskId,ppd.nodeName nodeName,pda.tenant_id,pda.project_id from pm_docment_assign_plan pda left join pm_projectdocumentstructure ppd on pda.structure_id=ppd.id  where pda.project_id=?";
        ResultSet rs = null;
        List<AssignDocDto> resultList = new ArrayList<AssignDocDto>();
        PreparedStatement prest = conn.prepareStatement(sql);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        resultList = new ArrayList<AssignDocDto>();
        while (rs.next()) {
            AssignDocDto tempDto = new AssignDocDto();
            tempDto.setId(rs.getString("assignId"));
            tempDto.setStructure_id(rs.getString("strucId"));
            tempDto.setTask_id(rs.getString("taskId"));
            tempDto.setStructName(rs.getString("nodeName"));
            tempDto.setTenantId(rs.getString("tenant_id"));
            tempDto.setProjectId(rs.getString("project_id"));
            resultList.add(tempDto);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取进度版文档分配列表
     * </p>
     */
    public List<AssignDocDto> setTaskDocAssignListProgressByTaskId(String projectId, Connection conn) throws Exception {
        // Progress version, read from pm_docment_assign and filling only id, structure id, task id
        // and node name.
        String sql = "select pda.id assignId,pda.structure_id strucId ,pda.task_id taskId,ppd.nodeName nodeName from pm_docment_assign pda left join pm_projectdocumentstructure ppd on pda.structure_id=ppd.id  where pda.project_id=?";
        ResultSet rs = null;
        List<AssignDocDto> resultList = new ArrayList<AssignDocDto>();
        PreparedStatement prest = conn.prepareStatement(sql);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        resultList = new ArrayList<AssignDocDto>();
        while (rs.next()) {
            AssignDocDto tempDto = new AssignDocDto();
            tempDto.setId(rs.getString("assignId"));
            tempDto.setStructure_id(rs.getString("strucId"));
            tempDto.setTask_id(rs.getString("taskId"));
            tempDto.setStructName(rs.getString("nodeName"));
            resultList.add(tempDto);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取计划版逻辑关系连线
     * </p>
     */
    public List<LinkDto> setPredecessorLinkPlanByTaskId(String projectId, Connection conn) throws Exception {
        // Lists plan-version logic links of a project. Each row is joined on pre_task_id, so the
        // name, expected dates and sequence in the DTO belong to the predecessor task, not to the
        // task that owns the link. The stored type text is turned into its numeric code on the way
        // in.
        String sql = "SELECT logic.id,logic.pre_task_id preId,logic.current_task_id curId,task.name name,logic.logic_type logic_type,logic.delay delay,task.expect_start_date startDate,task.expect_complete_date completeDate,task.sequence sequence ,logic.tenant_id,logic.project_id  FROM pm_task_logic_plan logic left join pm_task_plan task on logic.pre_task_id=task.id  WHERE logic.project_id=?";
        ResultSet rs = null;
        List<LinkDto> resultList = new ArrayList<LinkDto>();
        PreparedStatement prest = conn.prepareStatement(sql);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        while (rs != null && rs.next()) {
            LinkDto predecessorLink = new LinkDto();
            predecessorLink.setId(rs.getString("id"));
            predecessorLink.setTaskName(rs.getString("name"));
            // Example: a logic_type of "FS" becomes 1 and "SS" becomes 3. reflectPreTaskType calls
            // equals on the value, so the column is expected to be set.
            predecessorLink.setPreTaskType(reflectPreTaskType(rs.getString("logic_type")));
            // A NULL delay reads as 0 through getInt.
            predecessorLink.setLinkLag(rs.getInt("delay"));
            predecessorLink.setExpectStart(rs.getDate("startDate"));
            predecessorLink.setExpectFinish(rs.getDate("completeDate"));
            predecessorLink.setSequence(rs.getInt("sequence"));
            predecessorLink.setPreTaksId(rs.getString("preId"));
            predecessorLink.setCurrentTaskId(rs.getString("curId"));
            predecessorLink.setProjectId(rs.getString("project_id"));
            predecessorLink.setTenantId(rs.getString("tenant_id"));
            resultList.add(predecessorLink);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:获取进度版逻辑关系连线
     * </p>
     */
    public List<LinkDto> setPredecessorLinkProgressByTaskId(String projectId, Connection conn) throws Exception {
        // Progress version over pm_task_logic and pm_task, with the same predecessor-side join.
        // Project and tenant ids are not read.
        String sql = "SELECT logic.id,logic.pre_task_id preId,logic.current_task_id curId,task.name name,logic.logic_type logic_type,logic.delay delay,task.expect_start_date startDate,task.expect_complete_date completeDate,task.sequence sequence  FROM pm_task_logic logic  left join pm_task task on logic.pre_task_id=task.id WHERE logic.project_id=?";
        ResultSet rs = null;
        List<LinkDto> resultList = new ArrayList<LinkDto>();
        PreparedStatement prest = conn.prepareStatement(sql);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        while (rs != null && rs.next()) {
            LinkDto predecessorLink = new LinkDto();
            predecessorLink.setId(rs.getString("id"));
            predecessorLink.setTaskName(rs.getString("name"));
            predecessorLink.setPreTaskType(reflectPreTaskType(rs.getString("logic_type")));
            predecessorLink.setLinkLag(rs.getInt("delay"));
            predecessorLink.setExpectStart(rs.getDate("startDate"));
            predecessorLink.setExpectFinish(rs.getDate("completeDate"));
            predecessorLink.setSequence(rs.getInt("sequence"));
            predecessorLink.setPreTaksId(rs.getString("preId"));
            predecessorLink.setCurrentTaskId(rs.getString("curId"));
            resultList.add(predecessorLink);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description: 获取项目下最大sequence值加1（添加任务或里程碑时使用）
     * </p>
     */
    public int getMaxSequence(Connection conn) {
        // Returns one more than the highest plan sequence of the session project. Example:
        // sequences up to 7 give 8. A project with no plan tasks has MAX null, getInt returns 0,
        // and the result is 1. An SQLException before any row is read is printed and also yields
        // 1.
        int sequence = 0;
        ResultSet rs = null;
        String sql = "select max(sequence) maxsequence from pm_task_plan where project_id=?";
        try {
            PreparedStatement prest = conn.prepareStatement(sql);
            prest.setString(1, projectId());
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                sequence = rs.getInt("maxsequence");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return sequence + 1;

    }

    /**
    * 
    * <p>Description: 更新父节点类型</p>
    */
    private int updateTaskTypeByParentId(String parentId, Connection conn) throws Exception {
        // Converts the parent to task_type '0' once it has a child, then deletes the parent's own
        // code, resource and document assignments from the plan tables. It returns 1 or throws;
        // there is no other outcome.
        String sql = "UPDATE pm_task_plan SET task_type='0' WHERE id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, parentId);

        prest.executeUpdate();

        deleteTaskCodeAssignListPlan(parentId, conn);

        deleteTaskResourceAssignListPlan(parentId, conn);

        deleteTaskDocAssignListPlan(parentId, conn);

        return 1;
    }

    /**
     * 
     * <p>
     * Description:添加任务或里程碑(计划版)
     * </p>
     */
    public String addTaskOrMilieStone(TaskDto taskDto, String parentType, Connection conn) throws Exception {
        // Inserts a new plan task or milestone for the session project and returns its generated
        // id. The name is built from the next sequence number, and start and finish are both set
        // to the DTO's expected start. The row's sequence column takes taskDto.getSequence(); the
        // value from getMaxSequence only feeds the name.
        String sql = "INSERT INTO pm_task_plan (id,name,original_duration,expect_start_date,expect_complete_date,parent_id,project_id,task_type,responsible_user,sequence,tenant_id) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        int updateStatus = 0;
        String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager() + "";
        String taskid = UUUid.getUUID();
        // Read before the insert, so the new row does not count toward it.
        int maxSequence = getMaxSequence(conn);
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, taskid);

        // 有父任务时,名称序号减一
        if (taskDto.getParentTask() != null) {
            // With a parent, the name suffix is one lower. Example: a highest sequence of 7 gives
            // getMaxSequence 8, so a child task is named task_7 and a top-level one is named
            // task_8.
            maxSequence--;
        }

        // Gantt type "4" gets the task_ prefix and a duration of 1. Every other type, milestones
        // included, gets the mileStone_ prefix and a duration of 0.
        if ("4".equals(taskDto.getGanttType())) {
            prest.setString(2, "task_" + maxSequence);// 将里程碑与任务的名称做出区分
            prest.setBigDecimal(3, new BigDecimal(1));
        } else { // 如果是里程碑,期限设置为0
            prest.setString(2, "mileStone_" + maxSequence);
            prest.setBigDecimal(3, new BigDecimal(0));
        }

        // Planned start and planned finish both take the expected start, so a new row begins as a
        // single-day item, and expectStart must be non-null.
        prest.setTimestamp(4, new Timestamp(taskDto.getExpectStart().getTime()));
        prest.setTimestamp(5, new Timestamp(taskDto.getExpectStart().getTime()));

        prest.setString(6, taskDto.getParentId());
        prest.setString(7, this.projectId());
        prest.setString(8, taskDto.getGanttType());
        prest.setString(9, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
        // The sequence column is whatever the caller put on the DTO; addSequence can shift later
        // rows to make room for it.
        prest.setInt(10, taskDto.getSequence());
        prest.setString(11, tenantId);
        prest.executeUpdate();

        // 更新父节点类型
        if (!"0".equals(taskDto.getGanttType()) && taskDto.getParentTask() != null) {
            // A child that is not type "0" under an existing parent converts that parent to type
            // '0' and clears the parent's assignments. A type "0" child, or a top-level item,
            // leaves other rows alone.
            updateStatus = updateTaskTypeByParentId(taskDto.getParentId(), conn);
        } else {
            updateStatus = 1;
        }

        // updateStatus can only be 1 here, because updateTaskTypeByParentId returns 1 or throws.
        // The generated id is therefore returned whenever no exception escapes.
        if (updateStatus == 1) {
            return taskid;
        } else {
            return null;
        }

    }

    /**
     * 根据名称查询对应的所有资源
     */
    public List<PmResourceDto> resourceList(String name) {
        // Searches resources of the current tenant, optionally by name, on its own session and
        // connection. The inner query left-joins roles and the user name, and the outer inner
        // joins to the department tables keep only resources linked to a department. A resource
        // with several roles or departments appears once per combination.
        Session session = getPMSession();
        Connection conn = null;
        String sql = "select resource.id,resource.code,resource.name,resource.employe_code,resource.employee_post,resource.employee_mail,resource.employee_tel,resource.is_active,resource.description,resource.parent_id,resource.resource_type,resource.resource_unit,resource.currency_id,resource.allow_overtime,resource.overtime_factor,"
                + "resource.default_unit_time_num,resource.auto_calculation_num,resource.calculation_fee_from_num,resource.user_id,resource.tenant_id,resource.frequency_define_id,resource.is_plan,resource.original_id,resource.create_time,resource.milestone_parent_id,resource.user_name,resource.roleName "
                + "from "
                + "(select "
                + "r.id,r.code,r.name,r.employe_code,r.employee_post,r.employee_mail,r.employee_tel,r.is_active,r.description,"
                + "r.parent_id,r.resource_type,r.resource_unit,r.currency_id,r.allow_overtime,r.overtime_factor,r.default_unit_time_num,"
                + "r.auto_calculation_num,r.calculation_fee_from_num,"
                + "r.user_id,r.tenant_id,r.frequency_define_id,r.is_plan,r.original_id,"
                + "r.create_time,r.milestone_parent_id,"
                + "u.user_name,"
                + "pr.name as roleName "
                + "from pm_resource r "
                + "LEFT JOIN pm_resource_ref_role rr on r.id=rr.resource_id "
                + "LEFT JOIN pm_resource_roles pr on rr.role_id=pr.id "
                + "LEFT JOIN sys_user u on r.user_id=u.id) as resource "
                + "INNER JOIN pm_depart_ref_resouce dr on dr.resource_id=resource.id "
                + "INNER JOIN pm_resource_department rd on rd.id=dr.depart_id";

        // A null name drops the LIKE filter entirely. An empty name still adds it, and wrapped as
        // %% it matches every non-null name.
        if (name != null) {
            sql = sql + " where resource.`name` like ?  and resource.tenant_id=?";
        } else {
            sql = sql + " where resource.tenant_id=?";
        }
        ResultSet rs = null;
        List<PmResourceDto> resultList = new ArrayList<PmResourceDto>();
        PmResourceDto resDto = null;
        try {
            conn = session.connection();
            // Auto-commit is switched off before the read; only the failure path below calls
            // rollback.
            conn.setAutoCommit(false);
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // Parameter positions shift with the optional name: with a name the tenant id is bound
            // at position 2, without one at position 1.
            int paramIndex = 1;
            if (name != null) {
                prest.setString(paramIndex++, "%" + name + "%");
            }
            prest.setString(paramIndex, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                resDto = new PmResourceDto();
                resDto.setId(rs.getString("id"));
                resDto.setCode(rs.getString("code"));
                resDto.setName(rs.getString("name"));
                resDto.setEmploye_code(rs.getString("employe_code"));
                resDto.setEmployee_post(rs.getString("employee_post"));
                resDto.setEmployee_mail(rs.getString("employee_mail"));
                resDto.setEmployee_tel(rs.getString("employee_tel"));
                resDto.setIs_active(rs.getString("is_active"));
                resDto.setDescription(rs.getString("description"));
                resDto.setParent_id(rs.getString("parent_id"));
                // Stored type codes are shown as Chinese labels here, and quickAddResourceToTask
                // and addResourceAssignListByTaskIdPlan map the same labels back to codes. An
                // unrecognized code leaves resource_type unset.
                if ("PERSON".equals(rs.getString("resource_type"))) {
                    resDto.setResource_type("人工");
                } else if ("NOTPERSON".equals(rs.getString("resource_type"))) {
                    resDto.setResource_type("非人工");
                } else if ("MATERIAL".equals(rs.getString("resource_type"))) {
                    resDto.setResource_type("材料");
                }
                resDto.setResource_unit(rs.getString("resource_unit"));
                resDto.setCurrency_id(rs.getString("currency_id"));
                resDto.setAllow_overtime(rs.getString("allow_overtime"));
                resDto.setOvertime_factor(rs.getString("overtime_factor"));
                resDto.setDefault_unit_time_num(rs.getString("default_unit_time_num"));
                resDto.setAuto_calculation_num(rs.getString("auto_calculation_num"));
                resDto.setCalculation_fee_from_num(rs.getString("calculation_fee_from_num"));
                resDto.setUser_id(rs.getString("user_id"));
                resDto.setTenant_id(rs.getString("tenant_id"));
                resDto.setFrequency_define_id(rs.getString("frequency_define_id"));
                resDto.setIs_plan(rs.getString("is_plan"));
                resDto.setOriginal_id(rs.getString("original_id"));
                resDto.setCreate_time(rs.getString("create_time"));
                resDto.setMilestone_parent_id(rs.getString("milestone_parent_id"));
                resDto.setUserName(rs.getString("user_name"));
                resDto.setRoleName(rs.getString("roleName"));
                resultList.add(resDto);
            }

        } catch (SQLException ex) {
            // On failure the connection is rolled back and null is returned, so callers have to
            // tell null apart from an empty list.
            try {
                conn.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
            return null;
        } finally {
            closeSession(null, null, conn, session);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:级联删除任务(计划版)
     * </p>
     */
    public int cascadeDeleteTaskByTaskId(String taskId, Connection conn) {
        // Deletes one plan task and, when its parent is left with no children, converts the parent
        // to type '4'. Returns the number of deleted rows. It returns -999 when MySQL reports an
        // integrity constraint violation, and -1 after any other failure, which also rolls the
        // connection back.
        int num = -1;
        String sql = "DELETE FROM pm_task_plan WHERE id=? ";
        try {
            // The parent id is read before the delete because the row that holds it is gone
            // afterwards.
            String parentId = getParentIdByTaskId(taskId, conn);
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, taskId);
            num = prest.executeUpdate();

            int childrenCount = 0;
            // A top-level task has no parent, so no type change follows.
            if (parentId != null) {
                // 操作完之后获取父节点是否有子节点
                childrenCount = getTaskChildrenCountByParentId(parentId, conn);
                // 如果父节点下已无子节点则更新
                if (childrenCount == 0) {
                    // Example: deleting the only child of a parent leaves a count of 0, so the
                    // parent's task_type becomes '4'. With a sibling still present, the parent
                    // keeps its type.
                    updateIsWbsByTaskId(parentId, conn);
                }
            }

        } catch (MySQLIntegrityConstraintViolationException e) {
            // This branch only sets the code; it does not roll back, so earlier work in the
            // caller's transaction stays pending.
            num = -999;
        } catch (Exception ex) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }
        return num;
    }

    /**
     * 
     * <p>
     * Description:获取父节点Id
     * </p>
     */
    private String getParentIdByTaskId(String taskId, Connection conn) {
        // Returns the parent_id of the plan task. The result is null for a top-level task, for an
        // unknown id and after a query failure.
        String sql = "SELECT parent_id FROM pm_task_plan WHERE id=?";
        ResultSet rs = null;
        String parentId = null;
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, taskId);
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                parentId = rs.getString("parent_id");
            }
            return parentId;

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 
     * <p>
     * Description:获取该父级Id下子节点个数
     * </p>
     */
    private Integer getTaskChildrenCountByParentId(String parentId, Connection conn) {
        // Counts plan tasks whose parent_id is the given id; COUNT yields 0 when there are none.
        // After an SQLException it returns null instead of a number.
        String sql = "SELECT count(id) childrenCount FROM pm_task_plan WHERE parent_id=?";
        ResultSet rs = null;
        int count = 0;
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, parentId);
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                count = rs.getInt("childrenCount");
            }
            return count;

        } catch (SQLException e) {
            e.printStackTrace();
            //出现异常返回null 
            return null;
        }
    }

    /**
     * 
     * <p>
     * Description:根据任务Id更新其任务类型
     * </p>
     */
    private Boolean updateIsWbsByTaskId(String taskId, Connection conn) {
        // Writes task_type '4' for the task and reports true, or false after printing an
        // SQLException.
        String sql = "UPDATE pm_task_plan SET task_type='4' WHERE id=?";
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, taskId);
            prest.executeUpdate();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 
     * <p>
     * Description:获取日历周天工作时间
     * </p>
     */
    public List<CalendarWeekDto> getCalendarWeekDtoList(String projectId, Connection conn) {
        // Reads the week-day rows of the calendar attached to the project in pm_project_info. The
        // GROUP BY gives one row per week_day, sorted ascending. Returns null after an
        // SQLException.
        String sql = "SELECT c.id iD,c.calendar_id calendarId,c.week_day weekDay,w.hours hours FROM pm_calendar_week c "
                + "LEFT JOIN pm_calendar_day w on c.id=w.week_id left join pm_project_info ppi on ppi.calendar_id=c.calendar_id WHERE ppi.project_id=? "
                + "GROUP BY c.week_day ORDER BY c.week_day ASC;";
        ResultSet rs = null;
        List<CalendarWeekDto> calenderWeekList = new ArrayList<CalendarWeekDto>();
        try {
            PreparedStatement prest = conn.prepareStatement(sql);
            prest.setString(1, projectId);
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                CalendarWeekDto calendarWeekDto = new CalendarWeekDto();
                calendarWeekDto.setId(rs.getString("iD"));
                calendarWeekDto.setCalendarId(rs.getString("calendarId"));
                calendarWeekDto.setWeekDay(rs.getInt("weekDay"));
                // Hours of 0 mark a non-working day. A week day with no pm_calendar_day row has
                // NULL hours, which getFloat also reads as 0, so it is marked NO as well.
                if (rs.getFloat("hours") == 0) {//为0 则为NO
                    calendarWeekDto.setIsWork("NO");
                } else {
                    calendarWeekDto.setIsWork("YES");
                }
                calenderWeekList.add(calendarWeekDto);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return calenderWeekList;
    }

    /**
     * 
     * <p>
     * Description:获取日历周天工作时间
     * </p>
     */
    public HashMap<String, List<CalendarWeekDto>> getCalendarWeekDtoList(List<String> projectIdList, Connection conn) {
        // Batch form of the calendar lookup for many projects, returning week-day lists keyed by
        // project id. The WHERE starts as 1=0 so that each id can be appended as an OR clause.
        String sql = "SELECT c.id iD,c.calendar_id calendarId,c.week_day weekDay,w.hours hours,ppi.project_id projectID FROM pm_calendar_week c "
                + "LEFT JOIN pm_calendar_day w on c.id=w.week_id left join pm_project_info ppi on ppi.calendar_id=c.calendar_id WHERE 1=0 ";
        ResultSet rs = null;
        HashMap<String, List<CalendarWeekDto>> map = new HashMap<String, List<CalendarWeekDto>>();
        try {
            // An empty list runs no query and returns an empty map. Example: two ids produce WHERE
            // 1=0 or ppi.project_id=? or ppi.project_id=?, bound at positions 1 and 2.
            if (projectIdList.size() > 0) {
                for (int i = 0; i < projectIdList.size(); i++) {
                    sql = sql + " or ppi.project_id=?  ";
                }
                sql = sql + " GROUP BY c.week_day,ppi.project_id ORDER BY c.week_day ASC;";
                List<CalendarWeekDto> calenderWeekList = new ArrayList<CalendarWeekDto>();
                PreparedStatement prest = conn.prepareStatement(sql);
                for (int i = 0; i < projectIdList.size(); i++) {
                    prest.setString(i + 1, projectIdList.get(i));
                }
                rs = prest.executeQuery();
                while (rs != null && rs.next()) {
                    // Rows go into one list per project id, created the first time that id
                    // appears. Within each list they keep ascending week_day order, because the
                    // query sorts by it.
                    if (map.containsKey(rs.getString("projectID"))) {
                        calenderWeekList = map.get(rs.getString("projectID"));
                    } else {
                        calenderWeekList = new ArrayList<CalendarWeekDto>();
                        map.put(rs.getString("projectID"), calenderWeekList);
                    }
                    CalendarWeekDto calendarWeekDto = new CalendarWeekDto();
                    calendarWeekDto.setId(rs.getString("iD"));
                    calendarWeekDto.setCalendarId(rs.getString("calendarId"));
                    calendarWeekDto.setWeekDay(rs.getInt("weekDay"));
                    if (rs.getFloat("hours") == 0) {//为0 则为NO
                        calendarWeekDto.setIsWork("NO");
                    } else {
                        calendarWeekDto.setIsWork("YES");
                    }

                    calenderWeekList.add(calendarWeekDto);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }

    /**
     * 
     * <p>
     * Description:转换逻辑关系类型(数值与FF/FS/SF/SS互转)
     * </p>
     */
    public String reflectPreTaskType(int status) {
        // Maps the numeric link code held in LinkDto to the text stored in the logic tables: 0 is
        // FF, 1 is FS, 2 is SF and 3 is SS. Any other code leaves the result empty.
        String preTaskType = new String();
        switch (status) {
        case 0:
            preTaskType = "FF";
            break;
        case 1:
            preTaskType = "FS";
            break;
        case 2:
            preTaskType = "SF";
            break;
        case 3:
            preTaskType = "SS";
            break;
        default:
            break;
        }
        return preTaskType;
    }

    /**
     * Reverse of the int overload: FS gives 1, SS 3, FF 0 and SF 2. The comparison is
     * case-sensitive, and status must be non-null because equals is called on it.
     */
    public int reflectPreTaskType(String status) {
        if (status.equals("FS")) {
            return 1;
        }
        if (status.equals("SS")) {
            return 3;
        }
        if (status.equals("FF")) {
            return 0;
        }
        if (status.equals("SF")) {
            return 2;
        }
        // Unknown text yields -1, which the int overload turns back into an empty type when the
        // link is written.
        return -1;
    }

    //更新任务(计划版)
    public String updateTask(TaskDto taskDto, Connection conn) throws Exception {
        // Rewrites the editable columns of one plan task from the DTO and returns its id. The row
        // count is kept in num but does not affect the result, so an id that matched no row is
        // still returned.
        String sql = "UPDATE pm_task_plan SET name=?,original_duration=?,expect_start_date=?,expect_complete_date=?,task_type=?,percent_complete_num=? WHERE id=?";
        int num = -1;
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, taskDto.getName());
        prest.setBigDecimal(2, taskDto.getOriginalDuration());
        prest.setTimestamp(3, new Timestamp(taskDto.getExpectStart().getTime()));
        prest.setTimestamp(4, new Timestamp(taskDto.getExpectFinish().getTime()));
        prest.setString(5, taskDto.getGanttType());
        prest.setInt(6, taskDto.getPercentComplete());

        prest.setString(7, taskDto.getuID());
        num = prest.executeUpdate();

        // 里程碑不保留编码、资源、文档分配
        if ("2".equals(taskDto.getGanttType())) {
            // When the task is, or has just become, a milestone (type "2"), its code, resource and
            // document assignments are deleted on the same connection.
            deleteTaskCodeAssignListPlan(taskDto.getuID(), conn);
            deleteTaskResourceAssignListPlan(taskDto.getuID(), conn);
            deleteTaskDocAssignListPlan(taskDto.getuID(), conn);
        }

        return taskDto.getuID();
    }

    /**
     * 
     * <p>
     * Description:更新任务(根据修改列)
     * </p>
     */
    public TaskDto updateTaskByDatafield(TaskDto taskDto, String field, Connection conn) {
        // Updates name, duration and dates of one plan task after a single grid column was edited.
        // A milestone keeps start equal to finish and a duration of 0. The DTO is changed in place
        // to match what was written and is returned, or null is returned after a rollback.
        String sql = "UPDATE pm_task_plan SET name=?,original_duration=?,expect_start_date=?,expect_complete_date=?  WHERE id=?";
        Boolean updateStatus = true;
        String[] taskId = new String[1];
        taskId[0] = taskDto.getuID();
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, taskDto.getName());
            // Only milestones need the field check; other types write their DTO values as given.
            if ("2".equals(taskDto.getGanttType())) {
                prest.setBigDecimal(2, new BigDecimal(0));//如果是里程碑,期限永远为0
                // Example: moving a milestone's finish sets both stored dates to the new finish
                // and copies it into the DTO's start, so the returned DTO shows a zero-length
                // item.
                if ("expectFinish".equals(field)) {//修改结束时间
                    prest.setTimestamp(3, new Timestamp(taskDto.getExpectFinish().getTime()));
                    prest.setTimestamp(4, new Timestamp(taskDto.getExpectFinish().getTime()));
                    taskDto.setExpectStart(taskDto.getExpectFinish());
                } else if ("expectStart".equals(field)) {//修改开始时间
                    prest.setTimestamp(3, new Timestamp(taskDto.getExpectStart().getTime()));
                    prest.setTimestamp(4, new Timestamp(taskDto.getExpectStart().getTime()));
                    taskDto.setExpectFinish(taskDto.getExpectStart());
                } else if ("originalDuration".equals(field)) {//修改任务期限
                    prest.setTimestamp(3, new Timestamp(taskDto.getExpectFinish().getTime()));
                    prest.setTimestamp(4, new Timestamp(taskDto.getExpectFinish().getTime()));
                } else {//修改任务名称
                    // Any other field, such as a name edit, writes the DTO's start and finish
                    // unchanged.
                    prest.setTimestamp(3, new Timestamp(taskDto.getExpectStart().getTime()));
                    prest.setTimestamp(4, new Timestamp(taskDto.getExpectFinish().getTime()));
                }

            } else {
                prest.setBigDecimal(2, taskDto.getOriginalDuration());
                prest.setTimestamp(3, new Timestamp(taskDto.getExpectStart().getTime()));
                prest.setTimestamp(4, new Timestamp(taskDto.getExpectFinish().getTime()));
            }
            prest.setString(5, taskDto.getuID());
            prest.executeUpdate();
            updateStatus = true;
        } catch (SQLException e) {
            try {
                conn.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
            updateStatus = false;
        }

        // updateStatus is false only after an SQLException, so null means the update was rolled
        // back.
        if (updateStatus) {
            return taskDto;
        } else {
            return null;
        }
    }

    /**
     * 
     * <p>
     * Description:获取里程碑信息
     * </p>
     */
    public List<TaskDto> getMilestoneInfo() {
        // Lists plan milestones (type '2') of the session project in planned start order, through
        // a freshly opened Hibernate session. The table is schema-qualified as pm.pm_task_plan.
        // Returns null after an SQLException.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String sql = "SELECT id,name,original_duration,actual_duration,task_type,parent_id,actual_start_date,actual_complete_date,expect_start_date,expect_complete_date,percent_complete_num,duration_percent,sequence,project_id,complete_status FROM pm.pm_task_plan  where project_id=? and task_type='2' order by expect_start_date ";
        ResultSet rstt = null;
        List<TaskDto> resultList = new ArrayList<TaskDto>();
        try {
            conn = session.connection();
            conn.setAutoCommit(false);
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, this.projectId());
            rstt = prest.executeQuery();
            while (rstt.next()) {
                TaskDto task = new TaskDto();
                task.setuID(rstt.getString("id"));
                task.setName(rstt.getString("name"));
                task.setOriginalDuration(rstt.getBigDecimal("original_duration"));
                task.setActualDuration(rstt.getBigDecimal("actual_duration"));
                task.setParentId(rstt.getString("parent_id"));
                task.setActualStart(rstt.getDate("actual_start_date"));
                task.setActualFinish(rstt.getDate("actual_complete_date"));
                task.setExpectStart(rstt.getDate("expect_start_date"));
                task.setExpectFinish(rstt.getDate("expect_complete_date"));
                task.setPercentComplete(rstt.getInt("percent_complete_num"));
                task.setDurationPercent(rstt.getBigDecimal("duration_percent"));
                task.setSequence(rstt.getInt("sequence"));
                task.setProjectId(rstt.getString("project_id"));
                task.setCompleteStatus(rstt.getString("complete_status"));
                task.setGanttType(rstt.getString("task_type"));
                task.setCritical(0);
                resultList.add(task);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            closeSession(null, null, conn, session);
        }

        return resultList;
    }

    /**
     * 
     * <p>Description: 更新项目</p>
     */
    private void updateProjectByProjectId(Date[] dateArray, Connection conn,
            BigDecimal duration, BigDecimal actualDuration) {
        // Writes project-level expected and actual dates and durations into pm_eps for the session
        // project. dateArray is read as [expected start, expected finish, actual start, actual
        // finish], the order that getMaxOrMinDateByParentId produces.
        String sql = "UPDATE pm_eps SET expected_start_date=?,expected_complete_date=?,original_duration=?,actual_duration = ?,actual_start_date=?,actual_complete_date=? WHERE id=?";
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            // A missing expected date is replaced by the current time, while a missing actual date
            // below is written as NULL.
            if (dateArray[0] == null) {
                prest.setTimestamp(1, new Timestamp(new Date().getTime()));
            } else {
                prest.setTimestamp(1, new Timestamp(dateArray[0].getTime()));
            }

            if (dateArray[1] == null) {
                prest.setTimestamp(2, new Timestamp(new Date().getTime()));
            } else {
                prest.setTimestamp(2, new Timestamp(dateArray[1].getTime()));
            }

            prest.setBigDecimal(3, duration);
            prest.setBigDecimal(4, actualDuration);
            if (dateArray[2] == null) {
                prest.setTimestamp(5, null);
            } else {
                prest.setTimestamp(5, new Timestamp(dateArray[2].getTime()));
            }
            if (dateArray[3] == null) {
                prest.setTimestamp(6, null);
            } else {
                prest.setTimestamp(6, new Timestamp(dateArray[3].getTime()));
            }

            prest.setString(7, this.projectId());
            prest.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * <p>Description: 更新项目</p>
     */
    private boolean updateProjectByProjectId(TaskDto task, Connection conn, BigDecimal duration, BigDecimal actualDuration) {
        // Same update as the Date[] overload, taking the four dates from a TaskDto and reporting
        // false when the statement fails.
        String sql = "UPDATE pm_eps SET expected_start_date=?,expected_complete_date=?,original_duration=?,actual_duration = ?,actual_start_date=?,actual_complete_date=? WHERE id=?";
        boolean updateStatus = true;
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            if (task.getExpectStart() == null) {
                prest.setTimestamp(1, new Timestamp(new Date().getTime()));
            } else {
                prest.setTimestamp(1, new Timestamp(task.getExpectStart().getTime()));
            }

            if (task.getExpectFinish() == null) {
                prest.setTimestamp(2, new Timestamp(new Date().getTime()));
            } else {
                prest.setTimestamp(2, new Timestamp(task.getExpectFinish().getTime()));
            }

            prest.setBigDecimal(3, duration);
            prest.setBigDecimal(4, actualDuration);
            if (task.getActualStart() == null) {
                prest.setTimestamp(5, null);
            } else {
                prest.setTimestamp(5, new Timestamp(task.getActualStart().getTime()));
            }
            if (task.getActualFinish() == null) {
                prest.setTimestamp(6, null);
            } else {
                prest.setTimestamp(6, new Timestamp(task.getActualFinish().getTime()));
            }

            prest.setString(7, this.projectId());
            prest.executeUpdate();
        } catch (SQLException e) {
            updateStatus = false;
            e.printStackTrace();
        }
        return updateStatus;
    }

    /**
     * Aggregates pm.pm_task rows of the session project into [min expected start, max expected
     * finish, min actual start, max actual finish], optionally only over the children of parentId.
     * The array exists before the query, so entries stay null when no task matches or the query
     * fails.
     */
    private Date[] getMaxOrMinDateByParentId(String parentId, Connection conn) {
        Date[] resultDate = new Date[4];
        String sql = "SELECT min(expect_start_date) minStart,max(expect_complete_date) maxComplete,min(actual_start_date) minActualStart,max(actual_complete_date) maxActualComplete FROM pm.pm_task WHERE project_id=? ";
        // The parent filter adds a second placeholder, so the binding below has to follow the same
        // null test.
        if (parentId != null) {
            sql = sql + "and parent_id=?";
        }

        ResultSet rs = null;
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, this.projectId());
            if (parentId != null) {
                prest.setString(2, parentId);
            }
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                resultDate[0] = rs.getDate("minStart");
                resultDate[1] = rs.getDate("maxComplete");

                resultDate[2] = rs.getDate("minActualStart");
                resultDate[3] = rs.getDate("maxActualComplete");
            }
        } catch (SQLException e) {
            e.printStackTrace();

        }
        return resultDate;
    }

    /**
     * Sums the named column over pm.pm_task rows: with a null parent over top-level tasks of the
     * session project, otherwise over the parent's children. sumDuration is placed into the SQL
     * text, so it has to be a column name. Returns null when no row matches, since SUM over no
     * rows is NULL, and after a failure.
     */
    private BigDecimal getDuration(String parentId, String sumDuration, Connection conn) {
        String sql = "SELECT SUM(" + sumDuration + ") duration FROM pm.pm_task WHERE ";
        if (parentId == null) {
            sql = sql + "project_id=? AND parent_id is null";
        } else {
            sql = sql + "parent_id=?";
        }
        ResultSet rs = null;
        BigDecimal duration = null;
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            if (parentId == null) {
                prest.setString(1, this.projectId());
            } else {
                prest.setString(1, parentId);
            }
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                duration = rs.getBigDecimal("duration");
            }
        } catch (SQLException e) {
            e.printStackTrace();

        }
        return duration;
    }

    /**
     * 
     * <p>
     * Description:拖动 移动事件
     * </p>
     */
    public Boolean updateNodeMoveByTaskId(Connection conn, String[] taskid, int[] sequence, String[] parentId, String[] taskType, String moveDirection) throws Exception {
        // Applies a drag or move in the plan tree. The four arrays are parallel: entry i gives the
        // new sequence, parent and type of taskid[i]. All rows are updated in one batch, so the
        // arrays need equal length.
        String sql = "UPDATE pm_task_plan SET sequence=?,parent_id=?,task_type=? WHERE id=?";
        PreparedStatement prest = conn.prepareStatement(sql);
        for (int i = 0; i < taskid.length; i++) {
            prest.setInt(1, sequence[i]);
            prest.setString(2, parentId[i]);
            prest.setString(3, taskType[i]);
            prest.setString(4, taskid[i]);
            prest.addBatch();
        }
        prest.executeBatch();

        // On a RIGHT move, the resource, code and document assignments of parentId[0] are deleted.
        // Any plan link between taskid[0] and taskid[1], in either direction, is removed too, so
        // taskid then needs at least two entries.
        if ("RIGHT".equals(moveDirection)) {
            deleteTaskResourceByMove(parentId, conn);

            deleteTaskCodeByMove(parentId, conn);

            deleteTaskDocByMove(parentId, conn);

            deletePrecessLinkByMove(taskid, conn);
        }

        return true;
    }

    /**
     * 
     * <p>
     * Description:移动的时候删除 比如右移动后，当前父节点下存在任务前数据，则需要将对应信息删除
     * </p>
     */
    public int deleteTaskResourceByMove(String[] parentId, Connection conn) throws Exception {
        String sql = "DELETE FROM pm_task_resources_plan WHERE  task_id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        // Only parentId[0] is used; other entries are ignored.
        prest.setString(1, parentId[0]);
        prest.executeUpdate();

        return 1;
    }

    /**
     * 
     * <p>
     * Description:移动的时候删除 比如右移动后，当前父节点下存在任务前数据，则需要将对应信息删除
     * </p>
     */
    public int deleteTaskCodeByMove(String[] parentId, Connection conn) throws Exception {
        String sql = "DELETE FROM pm_task_codes_ref_plan WHERE  task_id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, parentId[0]);
        prest.executeUpdate();

        return 1;
    }

    /**
     * 
     * <p>
     * Description:移动的时候删除 比如右移动后，当前父节点下存在任务前数据，则需要将对应信息删除
     * </p>
     */
    public int deleteTaskDocByMove(String[] parentId, Connection conn) throws Exception {
        // Like the resource and code variants, this deletes by parentId[0] only.
        String sql = "DELETE FROM pm_docment_assign_plan WHERE  task_id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, parentId[0]);
        prest.executeUpdate();

        return 1;
    }

    /**
     * 
     * <p>
     * Description:移动的时候删除 当拖拽节点和目标节点之间存在连线信息时,将其删除
     * </p>
     */
    public int deletePrecessLinkByMove(String[] taskid, Connection conn) throws Exception {
        // Matches the pair in either direction, so a link from taskid[0] to taskid[1] and one from
        // taskid[1] to taskid[0] are both removed.
        String sql = "DELETE FROM pm_task_logic_plan WHERE (current_task_id=? and pre_task_id=?) or (pre_task_id=? and current_task_id=?)";

        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

        prest.setString(1, taskid[0]);
        prest.setString(2, taskid[1]);
        prest.setString(3, taskid[0]);
        prest.setString(4, taskid[1]);
        prest.executeUpdate();
        return 1;
    }

    /**
     * 
     * <p>
     * Description:获取项目计划版编码分类
     * </p>
     */
    public List<TaskCodeDto> getTaskCodeDtoList(String projectId) {
        // Lists the task codes of the code definition assigned to the project in pm_project_info,
        // on its own session. The left join starts from project info, so a project with no
        // matching code yields one row whose code fields are null. Returns null after an
        // SQLException.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String sql = "SELECT ptc.id,code,description,define_id FROM pm_project_info ppi left join pm_task_codes ptc  on  ppi.taskcodedefine_id=ptc.define_id  WHERE ppi.project_id=?";
        ResultSet rs = null;
        List<TaskCodeDto> resultList = new ArrayList<TaskCodeDto>();
        try {
            conn = session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, projectId);
            rs = prest.executeQuery();
            while (rs != null && rs.next()) {
                TaskCodeDto taskCodeDto = new TaskCodeDto();
                taskCodeDto.setTaskCodeId(rs.getString("id"));
                taskCodeDto.setCode(rs.getString("code"));
                taskCodeDto.setDescription(rs.getString("description"));
                taskCodeDto.setDefineId(rs.getString("define_id"));
                resultList.add(taskCodeDto);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            closeSession(null, null, conn, session);
        }

        return resultList;
    }

    /**
     * Adds one plan link from the link's predecessor to its current task, with zero lag.
     * Auto-commit is switched off and no commit follows, so the insert becomes durable only when
     * the caller commits this connection. Returns false after rolling back on an SQLException.
     */
    public Boolean linkTask(LinkDto link, Connection conn) {
        String sql = "INSERT INTO pm_task_logic_plan(id,current_task_id,pre_task_id,logic_type,delay,tenant_id,project_id) VALUES (?,?,?,?,?,?,?)";
        Boolean updateStatus = true;
        String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager() + "";
        try {
            conn.setAutoCommit(false);
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, UUUid.getUUID());
            prest.setString(2, link.getCurrentTaskId());
            prest.setString(3, link.getPreTaksId());
            // The link type on the DTO is ignored; every link created here is FS.
            prest.setString(4, "FS");
            prest.setBigDecimal(5, new BigDecimal(0));
            prest.setString(6, tenantId);
            prest.setString(7, link.getProjectId());

            prest.executeUpdate();
            updateStatus = true;
        } catch (SQLException e) {
            try {
                conn.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            updateStatus = false;
        }

        return updateStatus;
    }

    /**
     * Deletes every plan link between the two given task ids, in either direction, on its own
     * session. It answers with a Chinese message for no link, success or failure, and taskIdlist
     * needs at least two entries.
     */
    public String delLinkTask(String[] taskIdlist) {
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String sql = " DELETE FROM pm_task_logic_plan WHERE id=? ";
        String sql1 = " SELECT id FROM pm_task_logic_plan WHERE (current_task_id=? and pre_task_id=?) or (pre_task_id=? and current_task_id=?) ";

        ResultSet rs = null;
        List<String> preIdList = new ArrayList<String>();
        try {
            conn = session.connection();
            conn.setAutoCommit(false);

            PreparedStatement prest = conn.prepareStatement(sql1, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, taskIdlist[0]);
            prest.setString(2, taskIdlist[1]);
            prest.setString(3, taskIdlist[0]);
            prest.setString(4, taskIdlist[1]);

            rs = prest.executeQuery();

            while (rs.next()) {
                preIdList.add(rs.getString(1));
            }
            // When no link matches, the no-link message is returned before any delete, and the
            // finally block still releases the session.
            if (preIdList.size() == 0) {
                return "该对作业节点无连接";
            }

            prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            for (String tempId : preIdList) {
                prest.setString(1, tempId);
                prest.addBatch();
            }

            prest.executeBatch();
            // The matching ids are collected first, then deleted in one batch and committed
            // together.
            conn.commit();
            return "删除成功";
        } catch (SQLException e) {
            try {
                conn.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return "删除失败";
        } finally {
            closeSession(null, null, conn, session);
        }

    }

    /**
     * 
     * <p>
     * Description:更改里程碑的完成百分比
     * </p>
     */
    public int changePercentOfmileStone(TaskDto mileStone) {
        // Sets process_percent_complete_num on one pm_task row from the milestone DTO and commits
        // on its own session. Returns the number of updated rows, or 0 after a failure.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        PreparedStatement pre = null;
        int bak = 0;
        String sql = "update pm_task set process_percent_complete_num=? where id=?";
        try {
            conn = session.connection();
            conn.setAutoCommit(false);
            pre = conn.prepareStatement(sql);
            pre.setInt(1, mileStone.getProcessPercentCompleteNum());
            pre.setString(2, mileStone.getuID());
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
            closeSession(null, null, conn, session);
        }
        return bak;
    }

    /**
     * 
     * <p>
     * Description:获取项目的汇报类型
     * </p>
     */
    public int[] returnReportType() {
        // Returns the project's two report settings, time report way first and mail report way
        // second. Each defaults to 1 when there is no row, the column is NULL, or the query fails.
        // If several rows match, the last one wins.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String sql = "select timereportway,mailreportway from pm_project_info where project_id=?";
        ResultSet rs = null;
        int[] array = new int[2];
        array[0] = 1;
        array[1] = 1;
        try {
            conn = session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, this.projectId());
            rs = prest.executeQuery();
            while (rs.next()) {
                // The stored value is parsed with Integer.parseInt, so the column has to hold
                // digits.
                array[0] = Integer.parseInt(rs.getString(1) == null ? "1" : rs.getString(1));
                array[1] = Integer.parseInt(rs.getString(2) == null ? "1" : rs.getString(2));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeSession(null, null, conn, session);
        }
        return array;
    }

    /**
     * Maps each exception day of the project's calendar to its hours. A date listed twice keeps
     * the hours of the last row read, and an SQLException leaves whatever was read so far.
     */
    public HashMap<Date, Float> getExceptMap(String projectId, Connection conn) {
        HashMap<Date, Float> exceptMap = new HashMap<Date, Float>();
        String sql = "select work_day,hours from pm_except_work pew left join pm_project_info pei on pew.calendar_id=pei.calendar_id  where project_id=? ";
        ResultSet rs = null;
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, projectId);
            rs = prest.executeQuery();
            while (rs.next()) {
                exceptMap.put(rs.getDate(1), rs.getFloat(2));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exceptMap;
    }

    /**
     * Batch form of getExceptMap, returning for each project id its map of exception days to
     * hours. As in the calendar batch, the WHERE begins with 1=0 and gains one OR per id, and an
     * empty list returns an empty map without a query.
     */
    public HashMap<String, HashMap<Date, Float>> getExceptMap(List<String> projectIdList, Connection conn) {
        HashMap<String, HashMap<Date, Float>> returnexceptMap = new HashMap<String, HashMap<Date, Float>>();
        HashMap<Date, Float> exceptMap = null;
        String sql = "select pew.work_day,pew.hours,pei.project_id from pm_except_work pew left join pm_project_info pei on pew.calendar_id=pei.calendar_id  where 1=0 ";
        if (projectIdList.size() > 0) {
            for (int i = 0; i < projectIdList.size(); i++) {
                sql = sql + " or project_id=? ";
            }
            ResultSet rs = null;
            List<CanlendarExpectWorkDto> allExpect = new ArrayList<CanlendarExpectWorkDto>();

            try {
                PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                for (int i = 0; i < projectIdList.size(); i++) {
                    prest.setString(i + 1, projectIdList.get(i));
                }
                rs = prest.executeQuery();
                while (rs.next()) {
                    CanlendarExpectWorkDto can = new CanlendarExpectWorkDto();
                    can.setWorkDay(rs.getDate(1));
                    can.setHours(rs.getFloat(2));
                    can.setCanlendarId(rs.getString(3));
                    allExpect.add(can);
                    // The outer map is keyed by project_id, the third selected column, and each
                    // inner map is created the first time its project appears.
                    if (returnexceptMap.containsKey(rs.getString(3))) {
                        exceptMap = returnexceptMap.get(rs.getString(3));
                    } else {
                        exceptMap = new HashMap<Date, Float>();
                        returnexceptMap.put(rs.getString(3), exceptMap);
                    }
                    exceptMap.put(rs.getDate(1), rs.getFloat(2));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return returnexceptMap;
    }

    /**
     * 
     * <p>
     * Description:检查任务名称是否重复
     * </p>
     */
    public boolean checkTaskName(TaskDto taskDto) {
        // Reports whether a plan task with the same name already exists beside this one. It looks
        // under the same parent, or at the top level of the session project when parentId is null.
        // A failing query answers false.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = "SELECT name from pm_task_plan where name=? and parent_id=?  ";
        String sql2 = "SELECT name from pm_task_plan where name=? and  project_id=? AND PARENT_ID is NULL";
        conn = session.connection();
        try {
            // A null parent needs IS NULL in SQL, because parent_id=? never matches NULL, hence
            // the separate query.
            if (taskDto.getParentId() == null) {
                stmt = conn.prepareStatement(sql2);
                stmt.setString(1, taskDto.getName());
                stmt.setObject(2, this.projectId());
            } else {
                stmt = conn.prepareStatement(sql);
                stmt.setString(1, taskDto.getName());
                stmt.setObject(2, taskDto.getParentId());//parent_id
            }
            rset = stmt.executeQuery();
            if (rset.next()) {
                return true;
            } else {
                return false;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeSession(null, null, conn, session);
        }
    }

    /**
     * 
     * <p>
     * Description:查询前置对应的后置连线
     * </p>
     */
    public List<LinkDto> setPostLinksPlan(String projectId, Connection conn) throws Exception {
        // Lists plan links joined on current_task_id, so the name, dates and duration describe the
        // successor task. In these DTOs postTaskId holds the successor and currentTaskId holds the
        // predecessor, the reverse of the predecessor lists.
        String sql = "SELECT logic.id uId,logic.current_task_id curId,logic.pre_task_id preId,task.name name,logic.logic_type logic_type,logic.delay delay,task.expect_start_date startDate,task.expect_complete_date completeDate,task.original_duration oriDura FROM pm_task_logic_plan logic left join pm_task_plan task on logic.current_task_id=task.id  WHERE logic.project_id=?";
        ResultSet rs = null;
        List<LinkDto> resultList = new ArrayList<LinkDto>();
        PreparedStatement prest = conn.prepareStatement(sql);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        while (rs != null && rs.next()) {
            LinkDto postLink = new LinkDto();
            postLink.setId(rs.getString("uId"));
            postLink.setPostTaskId(rs.getString("curId"));
            postLink.setTaskName(rs.getString("name"));
            postLink.setPreTaskType(reflectPreTaskType(rs.getString("logic_type")));
            postLink.setLinkLag(rs.getInt("delay"));
            postLink.setExpectStart(rs.getDate("startDate"));
            postLink.setExpectFinish(rs.getDate("completeDate"));
            // preId goes into currentTaskId here, so code reading these DTOs has to take
            // currentTaskId as the predecessor.
            postLink.setCurrentTaskId(rs.getString("preId"));
            postLink.setOriginalDuration(rs.getBigDecimal("oriDura"));
            resultList.add(postLink);
        }
        return resultList;
    }

    /**
     * 
     * <p>
     * Description:查询前置对应的后置连线
     * </p>
     */
    public List<LinkDto> setPostLinksProgress(String projectId, Connection conn) throws Exception {
        // Progress version over pm_task_logic and pm_task, filling the same fields the same way.
        String sql = "SELECT logic.id uId,logic.current_task_id curId,logic.pre_task_id preId,task.name name,logic.logic_type logic_type,logic.delay delay,task.expect_start_date startDate,task.expect_complete_date completeDate,task.original_duration oriDura FROM pm_task_logic logic  left join pm_task task on logic.current_task_id=task.id  WHERE logic.project_id=?";
        ResultSet rs = null;
        List<LinkDto> resultList = new ArrayList<LinkDto>();
        PreparedStatement prest = conn.prepareStatement(sql);
        prest.setString(1, projectId);
        rs = prest.executeQuery();
        while (rs != null && rs.next()) {
            LinkDto postLink = new LinkDto();
            postLink.setId(rs.getString("uId"));
            postLink.setPostTaskId(rs.getString("curId"));
            postLink.setTaskName(rs.getString("name"));
            postLink.setPreTaskType(reflectPreTaskType(rs.getString("logic_type")));
            postLink.setLinkLag(rs.getInt("delay"));
            postLink.setExpectStart(rs.getDate("startDate"));
            postLink.setExpectFinish(rs.getDate("completeDate"));
            postLink.setCurrentTaskId(rs.getString("preId"));
            postLink.setOriginalDuration(rs.getBigDecimal("oriDura"));
            resultList.add(postLink);
        }
        return resultList;
    }

    /**
     * Writes back, in one batch and keyed by task id, the name, duration, dates and type of every
     * map entry that has a parent task. If the map also holds an entry under the session project
     * id, that entry's duration and dates update the project's pm_eps row.
     */
    public int updateTaskForpostLink(Map<String, TaskDto> updateDatabaseMap, Connection conn) throws Exception {
        PreparedStatement pre = null;
        int bak = 0;
        String sql = "update pm_task_plan set name=?,original_duration=?,expect_start_date=?,expect_complete_date=?,task_type=? where id=?";
        String sql_pro = "UPDATE pm_eps SET original_duration=?,expected_start_date=?,expected_complete_date=? WHERE id=?";
        pre = conn.prepareStatement(sql);
        for (Map.Entry<String, TaskDto> entry : updateDatabaseMap.entrySet()) {
            // 只更新有父任务的节点
            if (entry.getValue().getParentTask() != null) {
                // Entries whose parent task is null are not written to pm_task_plan. Each written
                // entry needs non-null expected dates.
                pre.setString(1, entry.getValue().getName());
                pre.setBigDecimal(2, entry.getValue().getOriginalDuration());
                pre.setTimestamp(3, new Timestamp(entry.getValue().getExpectStart().getTime()));
                pre.setTimestamp(4, new Timestamp(entry.getValue().getExpectFinish().getTime()));
                pre.setString(5, entry.getValue().getGanttType());
                pre.setString(6, entry.getKey());
                pre.addBatch();
            }
        }
        pre.executeBatch();

        // The project row is found by using the project id as a map key, so no task entry may
        // share that key.
        if (updateDatabaseMap.get(this.projectId()) != null) {
            TaskDto pro = updateDatabaseMap.get(this.projectId());
            PreparedStatement pre2 = null;
            pre2 = conn.prepareStatement(sql_pro);
            pre2.setBigDecimal(1, pro.getOriginalDuration());
            pre2.setTimestamp(2, new Timestamp(pro.getExpectStart().getTime()));
            pre2.setTimestamp(3, new Timestamp(pro.getExpectFinish().getTime()));
            pre2.setString(4, this.projectId());
            pre2.executeUpdate();
        }
        return 1;
    }

    /**
     * 
     * <p>Description: 获取对应项目下的所有WBS列表</p>
     */
    public List<TaskDto> getWBSByProjectId(String projectId, Connection conn) {
        // Lists plan tasks of the project whose task_type is not '4', in sequence order. The
        // status variable is never changed, so every task carries noStart. Returns null after an
        // SQLException.
        String sql =
                "SELECT id,name,original_duration,actual_duration,task_type,parent_id,actual_start_date,actual_complete_date,expect_start_date,expect_complete_date,percent_complete_num,duration_percent,sequence,project_id,complete_status,process_percent_complete_num FROM pm.pm_task_plan where project_id=? and task_type!='4'  order by sequence";
        ResultSet rs = null;
        List<TaskDto> resultList = new ArrayList<TaskDto>();
        try {
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, projectId);
            rs = prest.executeQuery();
            String status = "noStart";// 默认状态
            while (rs != null && rs.next()) {
                TaskDto task = new TaskDto();
                task.setuID(rs.getString("id"));
                task.setName(rs.getString("name"));
                task.setOriginalDuration(rs.getBigDecimal("original_duration"));
                task.setParentId(rs.getString("parent_id"));
                task.setExpectStart(rs.getDate("expect_start_date"));
                task.setExpectFinish(rs.getDate("expect_complete_date"));
                task.setPercentComplete(rs.getInt("percent_complete_num"));
                task.setSequence(rs.getInt("sequence"));
                task.setProjectId(rs.getString("project_id"));
                task.setGanttType(rs.getString("task_type"));

                task.setStatus(status);

                task.setCritical(0);
                resultList.add(task);
            }
            return resultList;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * 检查任务是否有已审批的汇报单
     */
    public boolean checkreportByTaskId(Connection conn, String id) {
        // True when pm_timesheets_history holds any approved row (approval_status '1') for the
        // task. False when none exists or the query fails.
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = "SELECT * from pm_timesheets_history where task_id=? and approval_status='1'";
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rset = stmt.executeQuery();
            if (rset.next()) {//有值
                return true;
            } else {
                return false;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Collects the distinct user ids that hold any role in the session project, each as a
     * ResourceDto with only userId set. After an SQLException it returns the list read so far.
     */
    public List<ResourceDto> getUserIdByProject() {
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        List<ResourceDto> list = new ArrayList<ResourceDto>();
        ResourceDto dto = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = "SELECT DISTINCT(user_id) from sys_user_role where project_id=?";
        conn = session.connection();
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
            rset = stmt.executeQuery();
            while (rset.next()) {
                dto = new ResourceDto();
                dto.setUserId(rset.getString("user_id"));
                list.add(dto);
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        } finally {
            closeSession(null, null, conn, session);
        }
    }

    /**
     * Inserts one sys_user_role row for each role of each resource, for the session project, all
     * in one batch. A resource with an empty role list adds nothing, and any exception is printed
     * and reported as false.
     */
    public boolean addUserForProject(Connection conn, List<ResourceDto> list) {
        PreparedStatement stmt = null;
        String sql = "insert into sys_user_role(id,user_id,role_id,project_id) VALUES(?,?,?,?)";
        try {
            stmt = conn.prepareStatement(sql);
            for (int i = 0; i < list.size(); i++) {
                for (int k = 0; k < list.get(i).getRoleList().size(); k++) {
                    stmt.setString(1, UUUid.getUUID());
                    stmt.setString(2, list.get(i).getUserId());
                    stmt.setString(3, list.get(i).getRoleList().get(k).getId());
                    stmt.setString(4, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());//project_id
                    stmt.addBatch();
                }
            }
            stmt.executeBatch();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 
     * <p>
     * Description:获取项目下所有里程碑(进度版)
     * </p>
     */
    public List<TaskDto> getMilestoneInfoProcess() {
        // Progress version of getMilestoneInfo, reading pm.pm_task including the progress percent,
        // through its own session. Returns null after an SQLException.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String sql = "SELECT id,name,original_duration,actual_duration,task_type,parent_id,actual_start_date,actual_complete_date,expect_start_date,expect_complete_date,percent_complete_num,duration_percent,sequence,project_id,complete_status,process_percent_complete_num  FROM pm.pm_task  where project_id=? and task_type='2' order by expect_start_date";
        ResultSet rstt = null;
        List<TaskDto> resultList = new ArrayList<TaskDto>();
        try {
            conn = session.connection();
            conn.setAutoCommit(false);
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, this.projectId());
            rstt = prest.executeQuery();
            System.out.println(sql);
            while (rstt.next()) {
                TaskDto task = new TaskDto();
                task.setuID(rstt.getString("id"));
                task.setName(rstt.getString("name"));
                task.setOriginalDuration(rstt.getBigDecimal("original_duration"));
                task.setActualDuration(rstt.getBigDecimal("actual_duration"));
                task.setParentId(rstt.getString("parent_id"));
                task.setActualStart(rstt.getDate("actual_start_date"));
                task.setActualFinish(rstt.getDate("actual_complete_date"));
                task.setExpectStart(rstt.getDate("expect_start_date"));
                task.setExpectFinish(rstt.getDate("expect_complete_date"));
                task.setPercentComplete(rstt.getInt("percent_complete_num"));
                task.setDurationPercent(rstt.getBigDecimal("duration_percent"));
                task.setSequence(rstt.getInt("sequence"));
                task.setProjectId(rstt.getString("project_id"));
                task.setCompleteStatus(rstt.getString("complete_status"));
                task.setGanttType(rstt.getString("task_type"));
                task.setCritical(0);
                task.setProcessPercentCompleteNum(rstt.getInt("process_percent_complete_num"));
                resultList.add(task);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            closeSession(null, null, conn, session);
        }

        return resultList;
    }

    /**
     * 
     * <p>Description: 获取项目下所有的资源</p>
     */
    public List<PmResourceDto> queryAllResourceInProject() {
        // Lists resources whose linked user holds a role in the session project. The WHERE on
        // sur.project_id keeps only rows where that role exists, so a user with several roles in
        // the project yields the same resource several times.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        List<PmResourceDto> list = new ArrayList<PmResourceDto>();
        PmResourceDto resDto = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        PmResourceDto dto = null;
        String sql = "select resource.id,resource.cateName,resource.code,resource.name,resource.employe_code,resource.employee_post,resource.employee_mail,resource.employee_tel,resource.is_active,resource.description,resource.parent_id,resource.resource_type,resource.resource_unit,"
                + "resource.currency_id,resource.allow_overtime,resource.overtime_factor,"
                + "resource.default_unit_time_num,resource.auto_calculation_num,"
                + "resource.calculation_fee_from_num,resource.user_id,resource.tenant_id,"
                + "resource.frequency_define_id,resource.is_plan,resource.original_id,"
                + "resource.create_time,resource.milestone_parent_id,resource.user_name  "
                + " from (select ca.`name` as cateName,r.id,r.code,r.name,r.employe_code,r.employee_post,r.employee_mail,r.employee_tel,r.is_active,r.description,r.parent_id,r.resource_type,r.resource_unit,r.currency_id,"
                + "r.allow_overtime,r.overtime_factor,r.default_unit_time_num,r.auto_calculation_num,"
                + "r.calculation_fee_from_num,"
                + "r.user_id,r.tenant_id,r.frequency_define_id,r.is_plan,r.original_id,"
                + "r.create_time,r.milestone_parent_id,"
                + "u.user_name from pm_resource  "
                + " r LEFT JOIN pm_category ca on ca.id=r.resource_unit  "
                + " LEFT JOIN sys_user u on r.user_id=u.id left join sys_user_role sur on u.id=sur.user_id where sur.project_id=?) "
                + " as resource ";

        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
            rset = stmt.executeQuery();
            while (rset.next()) {
                resDto = new PmResourceDto();
                resDto.setId(rset.getString("id"));
                resDto.setCode(rset.getString("code"));
                resDto.setName(rset.getString("name"));
                resDto.setEmploye_code(rset.getString("employe_code"));
                resDto.setEmployee_post(rset.getString("employee_post"));
                resDto.setEmployee_mail(rset.getString("employee_mail"));
                resDto.setEmployee_tel(rset.getString("employee_tel"));
                resDto.setIs_active(rset.getString("is_active"));
                resDto.setDescription(rset.getString("description"));
                resDto.setParent_id(rset.getString("parent_id"));
                if ("PERSON".equals(rset.getString("resource_type"))) {
                    resDto.setResource_type("人工");
                } else if ("NOTPERSON".equals(rset.getString("resource_type"))) {
                    resDto.setResource_type("非人工");
                } else if ("MATERIAL".equals(rset.getString("resource_type"))) {
                    resDto.setResource_type("材料");
                }

                // resource_unit is filled with the category name from pm_category rather than the
                // stored unit id.
                resDto.setResource_unit(rset.getString("cateName"));
                resDto.setCurrency_id(rset.getString("currency_id"));
                resDto.setAllow_overtime(rset.getString("allow_overtime"));
                resDto.setOvertime_factor(rset.getString("overtime_factor"));
                resDto.setDefault_unit_time_num(rset.getString("default_unit_time_num"));
                resDto.setAuto_calculation_num(rset.getString("auto_calculation_num"));
                resDto.setCalculation_fee_from_num(rset.getString("calculation_fee_from_num"));
                resDto.setUser_id(rset.getString("user_id"));
                resDto.setTenant_id(rset.getString("tenant_id"));
                resDto.setFrequency_define_id(rset.getString("frequency_define_id"));
                resDto.setIs_plan(rset.getString("is_plan"));
                resDto.setOriginal_id(rset.getString("original_id"));
                resDto.setCreate_time(rset.getString("create_time"));
                resDto.setMilestone_parent_id(rset.getString("milestone_parent_id"));
                resDto.setUserName(rset.getString("user_name"));
                if (dto != null) {// 单位价格设置
                    resDto.setPrice_unit(dto.getPrice_unit());
                    resDto.setEffective_date(dto.getEffective_date());
                }
                list.add(resDto);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        } finally {
            closeSession(null, null, conn, session);
        }
        return list;
    }

    /**
     * 资源快捷添加
     * @param resourceList 添加资源列表
     * @param taskId 任务id
     * @return boolean
     */
    public boolean quickAddResourceToTask(List<ResourceDto> resourceList, String taskId) {
        // Inserts plan resource assignments for one task in a batch and commits on its own
        // session. An empty list returns true without opening a session. Any SQLException leads to
        // a rollback and a result of false.
        if (resourceList.size() == 0) {
            return true;
        }
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String sql =
                "INSERT INTO pm_task_resources_plan (id,res_type,resource_id,task_id,main_resource,budget_number,project_id,tenant_id) VALUES (?,?,?,?,?,?,?,?)";
        try {
            conn = session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            for (ResourceDto resourceDto : resourceList) {
                prest.setString(1, UUUid.getUUID());
                // The Chinese labels map to PERSON, NOTPERSON and MATERIAL. Anything else,
                // including a code already in stored form, is written unchanged.
                if ("人工".equals(resourceDto.getType())) {
                    prest.setString(2, "PERSON");
                } else if ("非人工".equals(resourceDto.getType())) {
                    prest.setString(2, "NOTPERSON");
                } else if ("材料".equals(resourceDto.getType())) {
                    prest.setString(2, "MATERIAL");
                } else {
                    prest.setString(2, resourceDto.getType());
                }
                prest.setString(3, resourceDto.getuID());
                prest.setString(4, taskId);
                if (resourceDto.getMainResource()) {
                    prest.setString(5, "1");
                } else {
                    prest.setString(5, "0");
                }
                prest.setDouble(6, resourceDto.getBugetNum());
                prest.setString(7, LoginSession.getinstance().getLoginUserSummary().getProjectID() + "");
                prest.setString(8, LoginSession.getinstance().getLoginUserSummary().getManager() + "");

                prest.addBatch();
            }

            prest.executeBatch();
            conn.commit();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            try {
                conn.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            closeSession(null, null, conn, session);
        }
    }

    /**
     * 
     * <p>Description: 添加任务逻辑关系</p>
     */
    public int addPredecessorLinkByTaskIdPlan(List<LinkDto> preList, TaskDto task, Connection conn) throws Exception {
        // Inserts the given links as predecessors of task, each with a new id, its numeric type
        // turned back into text and its int lag stored as a BigDecimal. An empty list returns 1
        // without preparing a statement; otherwise the method returns 1 or throws.
        if (preList.size() == 0) {//如果没有前置关系直接返回结果
            return 1;
        }
        String sql = "INSERT INTO pm_task_logic_plan (id,current_task_id,pre_task_id,logic_type,delay,tenant_id,project_id) VALUES (?,?,?,?,?,?,?)";
        String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager() + "";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (LinkDto predecessorLinkDto : preList) {
            prest.setString(1, UUUid.getUUID());
            prest.setString(2, task.getuID());
            prest.setString(3, predecessorLinkDto.getPreTaksId());
            prest.setString(4, reflectPreTaskType(predecessorLinkDto.getPreTaskType()));
            prest.setBigDecimal(5, new BigDecimal(predecessorLinkDto.getLinkLag()));
            prest.setString(6, tenantId);
            prest.setString(7, task.getProjectId());

            prest.addBatch();
        }

        prest.executeBatch();
        return 1;
    }

    /**
     * 
     * <p>Description: 删除逻辑关系信息</p>
     */
    public int deletePredecessorLinkByTaskIdPlan(List<LinkDto> preList, Connection conn) throws Exception {
        // Deletes plan links by row id in one batch; an empty list still runs an empty batch.
        String sql = "DELETE FROM pm_task_logic_plan WHERE id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (int i = 0; i < preList.size(); i++) {
            prest.setString(1, preList.get(i).getId());
            prest.addBatch();
        }
        prest.executeBatch();
        return 1;
    }

    /**
     * 
     * <p>Description: 更新逻辑关系信息</p>
     */
    public int updatePredecessorLinkByTaskIdPlan(List<LinkDto> preList, Connection conn) throws Exception {
        // Updates type and lag of existing plan links by id, converting the numeric type back to
        // FF/FS/SF/SS text.
        String sql = "update pm_task_logic_plan set logic_type=?,delay=?  WHERE id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (int i = 0; i < preList.size(); i++) {
            prest.setString(1, reflectPreTaskType(preList.get(i).getPreTaskType()));
            prest.setBigDecimal(2, new BigDecimal(preList.get(i).getLinkLag()));
            prest.setString(3, preList.get(i).getId());
            prest.addBatch();
        }
        prest.executeBatch();
        return 1;
    }

    /**
     * 
     * <p>Description: 添加资源分配</p>
     */
    public int addResourceAssignListByTaskIdPlan(List<ResourceDto> resourceList, TaskDto task, Connection conn) throws Exception {
        // Inserts plan resource assignments for task. For each resource that carries roles, it
        // also grants that resource's user those roles in the session project through
        // sys_user_role. Returns 1 or throws.
        if (resourceList.size() == 0) {//没有资源分配的话
            return 1;
        }
        String sql =
                "INSERT INTO pm_task_resources_plan (id,res_type,resource_id,task_id,main_resource,budget_number,project_id,tenant_id) VALUES (?,?,?,?,?,?,?,?)";
        String sql2 = "INSERT INTO sys_user_role(id,user_id,role_id,project_id) VALUES(?,?,?,?);";
        PreparedStatement prest2 = conn.prepareStatement(sql2, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);

        for (ResourceDto resourceDto : resourceList) {
            prest.setString(1, UUUid.getUUID());
            if ("人工".equals(resourceDto.getType())) {
                prest.setString(2, "PERSON");
            } else if ("非人工".equals(resourceDto.getType())) {
                prest.setString(2, "NOTPERSON");
            } else if ("材料".equals(resourceDto.getType())) {
                prest.setString(2, "MATERIAL");
            } else {
                prest.setString(2, resourceDto.getType());
            }
            prest.setString(3, resourceDto.getuID());
            prest.setString(4, task.getuID());
            if (resourceDto.getMainResource()) {
                prest.setString(5, "1");
            } else {
                prest.setString(5, "0");
            }
            prest.setDouble(6, resourceDto.getBugetNum());
            prest.setString(7, LoginSession.getinstance().getLoginUserSummary().getProjectID() + "");
            prest.setString(8, LoginSession.getinstance().getLoginUserSummary().getManager() + "");

            prest.addBatch();

            // 为资源对应用户添加项目角色
            if (resourceDto.getRoleList() != null && resourceDto.getRoleList().size() > 0) {
                // One sys_user_role row is added per role, each with a new id, and nothing here
                // checks for an existing grant.
                for (SysRoleDto sysRoleDto : resourceDto.getRoleList()) {
                    prest2.setString(1, UUUid.getUUID());
                    prest2.setString(2, resourceDto.getUserId());
                    prest2.setString(3, sysRoleDto.getId());
                    prest2.setString(4, LoginSession.getinstance().getLoginUserSummary().getProjectID() + "");

                    prest2.addBatch();
                }
            }

        }

        prest.executeBatch();
        // The role batch runs after the assignment batch, even when no resource carried roles.
        prest2.executeBatch();

        return 1;
    }

    /**
     * 
     * <p>Description:更新资源分配信息 </p>
     */
    public int updateResourceAssignListPlan(List<ResourceDto> resourceList, Connection conn) throws Exception {
        // Updates the main flag and budget of existing plan assignments, matched by the assignment
        // id iD, not the resource id uID.
        if (resourceList.size() == 0) {//没有资源分配的话
            return 1;
        }
        String sql = "update  pm_task_resources_plan set main_resource=?,budget_number=? where id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (ResourceDto resourceDto : resourceList) {

            if (resourceDto.getMainResource()) {
                prest.setString(1, "1");
            } else {
                prest.setString(1, "0");
            }
            prest.setDouble(2, resourceDto.getBugetNum());
            prest.setString(3, resourceDto.getiD());
            prest.addBatch();
        }

        prest.executeBatch();
        return 1;
    }

    /**
     * 
     * <p>Description: 删除资源分配信息</p>
     */
    public int deleteResourceAssignListPlan(List<ResourceDto> resourceList, Connection conn) throws Exception {
        // Deletes plan assignments by assignment id. Unlike the update, it has no shortcut for an
        // empty list.
        String sql = "DELETE FROM pm_task_resources_plan WHERE id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (ResourceDto taskResource : resourceList) {
            prest.setString(1, taskResource.getiD());
            prest.addBatch();
        }
        prest.executeBatch();

        return 1;
    }

    /**
     * 
     * <p>Description: 任务编码添加</p>
     */
    public int addTaskCodeAssignListPlan(List<TaskCodeDto> codeList, TaskDto task, Connection conn) throws Exception {
        // Inserts plan code assignments for task, each with a new id and the session tenant. An
        // empty list returns 1 without touching the database.
        if (codeList.size() == 0) {//没有编码分配的话
            return 1;
        }
        String sql = "INSERT INTO pm_task_codes_ref_plan(id,code_id,task_id,tenant_id,project_id) VALUES(?,?,?,?,?)";
        String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager() + "";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (TaskCodeDto taskCodeDto : codeList) {
            prest.setString(1, UUUid.getUUID());
            prest.setString(2, taskCodeDto.getTaskCodeId());
            prest.setString(3, task.getuID());
            prest.setString(4, tenantId);
            prest.setString(5, task.getProjectId());
            prest.addBatch();
        }
        prest.executeBatch();
        return 1;
    }

    /**
     * 
     * <p>Description: 删除编码分配信息</p>
     */
    public int deleteTaskCodeAssignListPlan(String taskId, Connection conn) throws Exception {
        // Removes all plan code assignments of one task. It is called from
        // updateTaskTypeByParentId and from updateTask for milestones.
        String sql = "DELETE FROM pm_task_codes_ref_plan WHERE task_id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, taskId);
        prest.executeUpdate();
        return 1;
    }

    /**
     * 
     * <p>Description: 删除任务文档分配信息</p>
     */
    public int deleteTaskDocAssignListPlan(List<AssignDocDto> taskDocs, Connection conn) throws Exception {
        // Deletes plan document assignments by assignment id; the String overload further down
        // deletes by task id instead.
        String sql = "DELETE FROM pm_docment_assign_plan WHERE id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (int i = 0; i < taskDocs.size(); i++) {
            prest.setString(1, taskDocs.get(i).getId());
            prest.addBatch();
        }
        prest.executeBatch();
        return 1;
    }

    /**
     * 
     * <p>Description: 任务文档添加分配单</p>
     */
    public int addTaskDocAssignList(List<AssignDocDto> taskDocs, TaskDto task, Connection conn) throws Exception {
        // Inserts plan document assignments for task with new ids, the session tenant and the
        // task's project id. An empty list returns 1 at once.
        if (taskDocs.size() == 0) {//没有文档分配的话
            return 1;
        }
        String sql = "INSERT INTO pm_docment_assign_plan(id,structure_id,task_id,tenant_id,project_id) VALUES(?,?,?,?,?)";
        String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager() + "";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        for (AssignDocDto taskDocAssign : taskDocs) {
            prest.setString(1, UUUid.getUUID());
            prest.setString(2, taskDocAssign.getStructure_id());
            prest.setString(3, task.getuID());
            prest.setString(4, tenantId);
            prest.setString(5, task.getProjectId());
            prest.addBatch();
        }
        prest.executeBatch();
        return 1;
    }

    /**
     * Deletes progress code assignments by the ids on the DTOs. The P2P input methods insert rows
     * with the id already on each DTO, so rows copied from the plan readers keep the plan row's
     * id.
     */
    public void codesAssignP2P_delete(List<TaskCodeDto> codeAssignList, Connection conn) throws Exception {
        String sql = "delete from  pm_task_codes_ref where id=?";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (TaskCodeDto codeAssign : codeAssignList) {
            pre.setString(1, codeAssign.getId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Inserts progress code assignments with the DTO's own id, code id, task id, tenant and
     * project; no new id is generated.
     */
    public void codesAssignP2P_input(List<TaskCodeDto> codeAssignList, Connection conn) throws Exception {
        String sql = "insert into pm_task_codes_ref(id,code_id,task_id,tenant_id,project_id) values(?,?,?,?,?)";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (TaskCodeDto codeAssign : codeAssignList) {
            pre.setString(1, codeAssign.getId());
            pre.setString(2, codeAssign.getTaskCodeId());
            pre.setString(3, codeAssign.getTaskId());
            pre.setString(4, codeAssign.getTenantId());
            pre.setString(5, codeAssign.getProjectId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Points each progress code assignment, by id, at the DTO's code and task.
     */
    public void codesAssignP2P_update(List<TaskCodeDto> codeAssignList, Connection conn) throws Exception {
        String sql = "update pm_task_codes_ref set code_id=?,task_id=? where id=?";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (TaskCodeDto codeAssign : codeAssignList) {
            pre.setString(1, codeAssign.getTaskCodeId());
            pre.setString(2, codeAssign.getTaskId());
            pre.setString(3, codeAssign.getId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Deletes progress document assignments by id in one batch.
     */
    public void docAssignP2P_delete(List<AssignDocDto> docAssignList, Connection conn) throws Exception {
        String sql = "delete from  pm_docment_assign  where id=?";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (AssignDocDto docAssign : docAssignList) {
            pre.setString(1, docAssign.getId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Inserts progress document assignments with the ids, tenant and project carried on the DTOs,
     * as setTaskDocAssignListPlanByTaskId fills them.
     */
    public void docAssignP2P_input(List<AssignDocDto> docAssignList, Connection conn) throws Exception {
        String sql =
                "insert into pm_docment_assign(id,structure_id,task_id,tenant_id,project_id)  values(?,?,?,?,?)";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (AssignDocDto docAssign : docAssignList) {
            pre.setString(1, docAssign.getId());
            pre.setString(2, docAssign.getStructure_id());
            pre.setString(3, docAssign.getTask_id());
            pre.setString(4, docAssign.getTenantId());
            pre.setString(5, docAssign.getProjectId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Updates the structure and task of progress document assignments by id.
     */
    public void docAssignP2P_update(List<AssignDocDto> docAssignList, Connection conn) throws Exception {
        String sql = "update  pm_docment_assign set structure_id=? ,task_id=?  where id=?";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (AssignDocDto docAssign : docAssignList) {
            pre.setString(1, docAssign.getStructure_id());
            pre.setString(2, docAssign.getTask_id());
            pre.setString(3, docAssign.getId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Deletes progress logic links by id in one batch.
     */
    public void logicP2P_delete(List<LinkDto> logicList, Connection conn) throws Exception {
        String sql = "delete from  pm_task_logic  where id=? ";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (LinkDto logic : logicList) {
            pre.setString(1, logic.getId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Inserts progress logic links with the DTOs' ids, converting the numeric type back to text
     * and the int lag to BigDecimal.
     */
    public void logicP2P_input(List<LinkDto> logicList, Connection conn) throws Exception {
        String sql =
                "insert into pm_task_logic(id,current_task_id,pre_task_id,logic_type,delay,tenant_id,project_id) values(?,?,?,?,?,?,?)";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (LinkDto logic : logicList) {
            pre.setString(1, logic.getId());
            pre.setString(2, logic.getCurrentTaskId());
            pre.setString(3, logic.getPreTaksId());
            pre.setString(4, reflectPreTaskType(logic.getPreTaskType()));
            pre.setBigDecimal(5, new BigDecimal(logic.getLinkLag()));
            pre.setString(6, logic.getTenantId());
            pre.setString(7, logic.getProjectId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Rewrites both ends, the type and the lag of progress logic links by id.
     */
    public void logicP2P_update(List<LinkDto> logicList, Connection conn) throws Exception {
        String sql =
                "update pm_task_logic set current_task_id=?,pre_task_id=?,logic_type=?,delay=? where id=? ";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (LinkDto logic : logicList) {
            pre.setString(1, logic.getCurrentTaskId());
            pre.setString(2, logic.getPreTaksId());
            pre.setString(3, reflectPreTaskType(logic.getPreTaskType()));
            pre.setBigDecimal(4, new BigDecimal(logic.getLinkLag()));
            pre.setString(5, logic.getId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Deletes progress resource assignments by the assignment id iD.
     */
    public void resAssignP2P_delete(List<ResourceDto> resAssignList, Connection conn) throws Exception {
        String sql = "delete from  pm_task_resources where id=?";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (ResourceDto resAssign : resAssignList) {
            pre.setString(1, resAssign.getiD());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Inserts progress resource assignments. The type is written as given, without the
     * label-to-code mapping the plan inserts apply, and the double budget becomes a BigDecimal.
     */
    public void resAssignP2P_input(List<ResourceDto> resAssignList, Connection conn) throws Exception {
        String sql =
                "insert into pm_task_resources(id,res_type,resource_id,budget_number,main_resource,task_id,tenant_id,project_id) values(?,?,?,?,?,?,?,?)";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (ResourceDto resAssign : resAssignList) {
            pre.setString(1, resAssign.getiD());
            pre.setString(2, resAssign.getType());
            pre.setString(3, resAssign.getuID());
            pre.setBigDecimal(4, new BigDecimal(resAssign.getBugetNum()));
            if (resAssign.getMainResource()) {
                pre.setString(5, "1");
            } else {
                pre.setString(5, "0");
            }
            pre.setString(6, resAssign.getTaskId());
            pre.setString(7, resAssign.getTenantId());
            pre.setString(8, resAssign.getProjectId());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Updates budget, main flag and task of progress resource assignments by iD; the assigned
     * resource itself is not changed.
     */
    public void resAssignP2P_update(List<ResourceDto> resAssignList, Connection conn) throws Exception {
        String sql =
                "update pm_task_resources set budget_number=?,main_resource=?,task_id=? where id=? ";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (ResourceDto resAssign : resAssignList) {
            pre.setBigDecimal(1, new BigDecimal(resAssign.getBugetNum()));
            if (resAssign.getMainResource()) {
                pre.setString(2, "1");
            } else {
                pre.setString(2, "0");
            }
            pre.setString(3, resAssign.getTaskId());
            pre.setString(4, resAssign.getiD());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Deletes progress tasks by uID in one batch.
     */
    public void taskP2P_delete(List<TaskDto> taskList, Connection conn) throws Exception {
        String sql = "delete from  pm_task  where id=?";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (TaskDto task : taskList) {
            pre.setString(1, task.getuID());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Inserts progress tasks with the ids carried on the DTOs, and expected start and finish must
     * be non-null. Actual dates and progress columns are not written here.
     */
    public void taskP2P_input(List<TaskDto> taskList, Connection conn) throws Exception {
        String sql =
                "insert into pm_task(id,name,task_type,original_duration,percent_complete_num,expect_start_date,expect_complete_date,tenant_id,parent_id,project_id,responsible_user,sequence) values(?,?,?,?,?,?,?,?,?,?,?,?)";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (TaskDto task : taskList) {
            pre.setString(1, task.getuID());
            pre.setString(2, task.getName());
            pre.setString(3, task.getGanttType());
            pre.setBigDecimal(4, task.getOriginalDuration());
            pre.setInt(5, task.getPercentComplete());
            pre.setTimestamp(6, new Timestamp(task.getExpectStart().getTime()));
            pre.setTimestamp(7, new Timestamp(task.getExpectFinish().getTime()));
            pre.setString(8, task.getTenantId());
            pre.setString(9, task.getParentId());
            pre.setString(10, task.getProjectId());
            pre.setString(11, task.getResponsableUserId());
            pre.setInt(12, task.getSequence());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    /**
     * Updates the planned fields, parent, responsible user and sequence of progress tasks by uID,
     * leaving actual values untouched.
     */
    public void taskP2P_update(List<TaskDto> taskList, Connection conn) throws Exception {
        String sql =
                "update pm_task  set name=?,task_type=?,original_duration=?,percent_complete_num=?,expect_start_date=?,expect_complete_date=?,parent_id=?,responsible_user=?,sequence=? where id=?";
        PreparedStatement pre = conn.prepareStatement(sql);
        for (TaskDto task : taskList) {
            pre.setString(1, task.getName());
            pre.setString(2, task.getGanttType());
            pre.setBigDecimal(3, task.getOriginalDuration());
            pre.setInt(4, task.getPercentComplete());
            pre.setTimestamp(5, new Timestamp(task.getExpectStart().getTime()));
            pre.setTimestamp(6, new Timestamp(task.getExpectFinish().getTime()));
            pre.setString(7, task.getParentId());
            pre.setString(8, task.getResponsableUserId());
            pre.setInt(9, task.getSequence());

            pre.setString(10, task.getuID());
            pre.addBatch();
        }
        pre.executeBatch();
    }

    //设置数据库外键约束检查的开关
    public void setFOREIGN_KEY_CHECKS(boolean mysqlSwitch, Connection conn) throws Exception {
        // Sets MySQL foreign key checks to 1 (on) or 0 (off) for this connection's session. The
        // setting stays in force on that connection until it is set again.
        String sql = "SET FOREIGN_KEY_CHECKS = ?";
        PreparedStatement pre = conn.prepareStatement(sql);
        if (mysqlSwitch) {//true 是开;
            pre.setInt(1, 1);
        } else {
            pre.setInt(1, 0);
        }
        pre.executeUpdate();
    }

    //仅仅判断该任务是否有汇报单，如果有不可以删除，如果没有，可以删除  有汇报单 返回false  那就不能删
    public boolean canDeleteTask(TaskDto task) {

        // Answers false when pm_timesheets has an approved row for the task, and true otherwise. A
        // failing query also answers true.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String sql = "SELECT id from  pm_timesheets where task_id=? and approval_status='1'";
        ResultSet rstt = null;
        List<ResourceDto> resultList = new ArrayList<ResourceDto>();
        try {
            conn = session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, task.getuID());
            rstt = prest.executeQuery();
            if (rstt.next()) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return true;
        } finally {
            closeSession(null, null, conn, session);
        }
    }

    //判断资源是否可以删除，可以删除 返回true  不可以,就返回false
    public boolean canDeleteResources(List<ResourceDto> resourceList) {

        // Checks a list of resources for usage. A PERSON resource fails when any timesheet row
        // exists on a task it is assigned to, and any other resource fails when one of its
        // progress assignments has a non-zero actual_number. Returns true when neither query finds
        // a row, and also after an SQLException.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        //也得包括人工分配的资源，保证人工分配的资源都没有汇报单
        String sql1 = "SELECT pt.id from  pm_task_resources ptr left join pm_timesheets pt on ptr.task_id=pt.task_id where ptr.res_type='PERSON' AND pt.id is NOT NULL and ptr.resource_id  in('1'";
        // Both IN lists start with a literal entry, so they stay valid SQL when no id of that kind
        // is added. Example: two PERSON ids and one other give in('1',?,?) and in('1',?).
        String sql2 = "SELECT id from  pm_task_resources   where actual_number!=0 and resource_id in('1'";
        List<ResourceDto> resultList = new ArrayList<ResourceDto>();
        List<String> personIds = new ArrayList<String>();
        List<String> otherIds = new ArrayList<String>();
        try {
            conn = session.connection();
            // Ids are split by type so that each statement's placeholder count matches the ids
            // bound to it.
            for (ResourceDto resAssign : resourceList) {
                if ("PERSON".equals(resAssign.getType())) {
                    sql1 = sql1 + ",?";
                    personIds.add(resAssign.getuID());
                } else {
                    sql2 = sql2 + ",?";
                    otherIds.add(resAssign.getuID());
                }
            }
            sql1 = sql1 + ")";
            sql2 = sql2 + ")";
            PreparedStatement prest1 = conn.prepareStatement(sql1);
            for (int i = 0; i < personIds.size(); i++) {
                prest1.setString(i + 1, personIds.get(i));
            }
            PreparedStatement prest2 = conn.prepareStatement(sql2);
            for (int i = 0; i < otherIds.size(); i++) {
                prest2.setString(i + 1, otherIds.get(i));
            }
            // The second query runs only when the first finds nothing.
            ResultSet rs1 = prest1.executeQuery();
            if (rs1.next()) {
                return false;
            } else {
                ResultSet rs2 = prest2.executeQuery();
                if (rs2.next()) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return true;
        } finally {
            closeSession(null, null, conn, session);
        }
    }

    /**
     * 
     * <p>Description: 改变项目计划状态</p>
     */
    public boolean changeProjectPlanStatus(String projectId, String status) {
        // Sets the plan status of a project on its own session and commits. An existing
        // pm_plan_status row is updated, and otherwise one is inserted with a new id. Returns
        // false after a rollback.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        boolean existFlag = false;
        String sql1 = "SELECT id from  pm_plan_status  where project_id=?";
        String sql2 = "update pm_plan_status set status=? where project_id=?";
        String sql3 = "insert into pm_plan_status(id,project_id,status) values(?,?,?)";
        try {
            conn = session.connection();
            conn.setAutoCommit(false);
            PreparedStatement pre = conn.prepareStatement(sql1);
            pre.setString(1, projectId);

            ResultSet rs = pre.executeQuery();
            // Any existing row switches to the update, which writes the new status to every row of
            // the project.
            if (rs.next()) {
                existFlag = true;
            }

            if (existFlag) {
                pre = conn.prepareStatement(sql2);
                pre.setString(1, status);
                pre.setString(2, projectId);
            } else {
                pre = conn.prepareStatement(sql3);
                pre.setString(1, UUUid.getUUID());
                pre.setString(2, projectId);
                pre.setString(3, status);
            }

            pre.executeUpdate();

            conn.commit();
        } catch (SQLException ex) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
            return false;
        } finally {
            closeSession(null, null, conn, session);
        }
        return true;
    }

    /**
     * 
     * <p>Description: 改变项目计划状态</p>
     */
    public boolean changeProjectPlanStatus(Connection conn, String projectId, String status) throws Exception {
        // Same select, then update or insert, as the session overload, but on the caller's
        // connection. Commit and rollback are left to the caller, and failures are thrown.
        boolean existFlag = false;
        String sql1 = "SELECT id from  pm_plan_status  where project_id=?";
        String sql2 = "update pm_plan_status set status=? where project_id=?";
        String sql3 = "insert into pm_plan_status(id,project_id,status) values(?,?,?)";

        PreparedStatement pre = conn.prepareStatement(sql1);
        pre.setString(1, projectId);

        ResultSet rs = pre.executeQuery();
        if (rs.next()) {
            existFlag = true;
        }

        if (existFlag) {
            pre = conn.prepareStatement(sql2);
            pre.setString(1, status);
            pre.setString(2, projectId);
        } else {
            pre = conn.prepareStatement(sql3);
            pre.setString(1, UUUid.getUUID());
            pre.setString(2, projectId);
            pre.setString(3, status);
        }

        pre.executeUpdate();

        return true;
    }

    /**
     * 
     * <p>Description: 获取当前编辑甘特图是否可行</p>
     */
    public String canEditGantt(String projectId) {
        // Returns the stored plan status of the project, or "0" when there is no row or the query
        // fails.
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        String planStatus = "0";
        String sql1 = "SELECT status from  pm_plan_status  where project_id=? ";
        try {
            conn = session.connection();
            PreparedStatement pre = conn.prepareStatement(sql1);
            pre.setString(1, projectId);

            ResultSet rs = pre.executeQuery();
            if (rs.next()) {
                planStatus = rs.getString(1);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            return planStatus;
        } finally {
            closeSession(null, null, conn, session);
        }
        return planStatus;
    }

    /**
     * 
     * <p>Description:删除对应任务的资源分配</p>
     */
    public int deleteTaskResourceAssignListPlan(String taskId, Connection conn) throws Exception {
        // Removes all plan resource assignments of one task by task id. It is called when a task
        // becomes a parent or a milestone.
        String sql = "DELETE FROM pm_task_resources_plan WHERE task_id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, taskId);
        prest.executeUpdate();
        return 1;
    }

    /**
     * 
     * <p>Description: 删除对应任务的文档分配</p>
     */
    public int deleteTaskDocAssignListPlan(String taskId, Connection conn) throws Exception {
        // Removes all plan document assignments of one task by task id.
        String sql = "DELETE FROM pm_docment_assign_plan WHERE task_id=?";
        PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
        prest.setString(1, taskId);
        prest.executeUpdate();
        return 1;
    }

    //给后面的所有sequence一个个+1
    public void addSequence(int sequence, Connection conn, String projectId) throws Exception {
        // Opens a gap after a position by raising the sequence of every later plan task of the
        // project by one. Example: with sequence 5, rows 6 and 7 become 7 and 8, so position 6 is
        // free.
        String sql = "update pm_task_plan set sequence=sequence+1 WHERE project_id=? and sequence>?";
        PreparedStatement prest = conn.prepareStatement(sql);
        prest.setString(1, projectId);
        prest.setInt(2, sequence);
        prest.executeUpdate();
    }

    /**
     * 
     * <p>Description: 删除里程碑的汇报单信息</p>
     */
    public void deleteTaskReportSheets(List<TaskDto> taskList, Connection conn) {
        // Deletes current and history timesheets of every milestone (type "2") in the list and
        // skips other tasks. A null list does nothing, and an SQLException is printed without
        // being passed on.
        String sql1 = "delete from  pm_timesheets   where task_id=?";
        String sql2 = "delete from  pm_timesheets_history  where task_id=?";
        try {

            if (taskList != null) {
                PreparedStatement pre1 = conn.prepareStatement(sql1);
                PreparedStatement pre2 = conn.prepareStatement(sql2);
                for (TaskDto task : taskList) {
                    if ("2".equals(task.getGanttType())) {
                        pre1.setString(1, task.getuID());
                        pre2.setString(1, task.getuID());
                        pre1.addBatch();
                        pre2.addBatch();
                    }
                }
                pre1.executeBatch();
                pre2.executeBatch();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * <p>
     * Description:获取任务完成工时map(通过项目id)
     * </p>
     */
    public Map<String, BigDecimal> getProcessTaskDuration(String projectId, Connection conn) throws Exception {
        // Counts, per progress task of the project, the approved timesheets with a positive
        // normal_duration. The value is the number of sheets, not a sum of hours. Example: three
        // such sheets on one task map its id to 3.
        String sql =
                "select task_id,count(pts.id) from pm_timesheets pts left join pm_task pt on pts.task_id=pt.id  "
                        +
                        " where approval_status=1 and pts.normal_duration>0 and pt.project_id=? group by pts.task_id";
        Map<String, BigDecimal> map = new HashMap<String, BigDecimal>();
        PreparedStatement pre = conn.prepareStatement(sql);
        pre.setString(1, projectId);
        ResultSet rs = pre.executeQuery();
        while (rs.next()) {
            map.put(rs.getString(1), new BigDecimal(rs.getInt(2)));
        }
        return map;
    }

    /**
     * 
     * <p>
     * Description:获取用户完成工时map(通过项目id)
     * </p>
     */
    public Map<String, BigDecimal> getProcessUserDuration(String projectId, Connection conn) throws Exception {
        // Same count as getProcessTaskDuration, grouped by reporting user instead of by task.
        String sqlUserDrution = " select pts.report_user,count(pts.id) allDura "
                +
                " from pm_timesheets pts left join pm_task pt on pts.task_id=pt.id"
                +
                " where pt.project_id=? and  approval_status='1' and pts.normal_duration>0  group by pts.report_user";
        Map<String, BigDecimal> map = new HashMap<String, BigDecimal>();
        PreparedStatement pre = conn.prepareStatement(sqlUserDrution);
        pre.setString(1, projectId);
        ResultSet rs = pre.executeQuery();
        while (rs.next()) {
            map.put(rs.getString(1), new BigDecimal(rs.getInt(2)));
        }
        return map;
    }

    /**
     * 
     * <p>
     * Description:获取任务实际信息map(通过项目id)
     * </p>
     */
    public Map<String, TaskDto> getProcessTask(List<String> projectIdList, Connection conn) throws Exception {
        // For the given projects, builds one TaskDto for each task that has approved,
        // positive-duration timesheets. actualDuration is the sheet count, actualFinish the latest
        // report date and actualStart the earliest. An empty id list returns an empty map without
        // a query.
        String sql =
                "select task_id,count(pts.id),MAX(pts.report_date_time),min(pts.report_date_time),pt.`name` from pm_timesheets pts left join pm_task pt on pts.task_id=pt.id   "
                        + "where approval_status=1 and pts.normal_duration>0  ";
        Map<String, TaskDto> map = new HashMap<String, TaskDto>();
        if (projectIdList.size() > 0) {
            // The project filter is wrapped as and (1=0 or ...) so that its ORs cannot escape the
            // approval and duration conditions.
            sql = sql + " and (1=0 ";
            for (int i = 0; i < projectIdList.size(); i++) {
                sql = sql + " or pt.project_id=? ";
            }
            sql = sql + ") group by pts.task_id";
            PreparedStatement pre = conn.prepareStatement(sql);
            for (int j = 0; j < projectIdList.size(); j++) {
                pre.setString(1 + j, projectIdList.get(j));
            }

            ResultSet rs = pre.executeQuery();
            while (rs.next()) {
                TaskDto task = new TaskDto();
                task.setuID(rs.getString(1));
                task.setActualDuration(new BigDecimal(rs.getInt(2)));
                task.setActualFinish(rs.getDate(3));
                task.setActualStart(rs.getDate(4));
                map.put(task.getuID(), task);
            }
            return map;
        }

        return map;
    }

    /**
     * 
     * <p>
     * Description:任务汇报日期列表
     * </p>
     */
    public Map<String, List<Date>> getTaskReportDateList(List<String> projectIdList, Connection conn) throws Exception {
        // Lists, per task, the report dates of its approved, positive-duration timesheets across
        // the given projects. With no ORDER BY, dates in each list follow the database's row
        // order. An empty id list returns an empty map.
        String sql =
                "select task_id,pts.report_date_time from pm_timesheets pts left join pm_task pt on pts.task_id=pt.id   "
                        + "where approval_status=1 and pts.normal_duration>0  ";
        Map<String, List<Date>> map = new HashMap<String, List<Date>>();
        if (projectIdList.size() > 0) {
            sql = sql + " and (1=0 ";
            for (int i = 0; i < projectIdList.size(); i++) {
                sql = sql + " or pt.project_id=? ";
            }
            sql = sql + ")";
            PreparedStatement pre = conn.prepareStatement(sql);
            for (int j = 0; j < projectIdList.size(); j++) {
                pre.setString(1 + j, projectIdList.get(j));
            }
            List<Date> list = new ArrayList<Date>();
            ResultSet rs = pre.executeQuery();
            while (rs.next()) {
                // A task's list is created the first time its id appears and reused for its later
                // rows.
                if (map.containsKey(rs.getString(1))) {
                    list = map.get(rs.getString(1));
                } else {
                    list = new ArrayList<Date>();
                    map.put(rs.getString(1), list);
                }
                list.add(rs.getDate(2));
            }

            return map;
        }

        return map;
    }
}
