/*
 * Web-service entry points for the project-planning module. Plan publishing and status changes are
 * passed on to the plan service and DAO, while the sync and task methods read data through
 * WebServiceDao and return JSON strings. Both sync methods follow one pattern: open a Hibernate
 * session from BaseDAO, take its JDBC connection, load projects and users, attach each project's
 * users, close everything in finally, then serialize. The task methods first map a login name to a
 * user id with UserNameToId and then query tasks for that id. The count method and the grouped
 * list read the same task query.
 */
package com.ixvavex.pm.webservice.serviceimpl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.service.MainService;
import com.ixvavex.pm.projectplan.plan.service.impl.MainServiceImpl;
import com.ixvavex.pm.webservice.dao.WebServiceDao;
import com.ixvavex.pm.webservice.dao.impl.WebServiceDaoImpl;
import com.ixvavex.pm.webservice.dto.Project;
import com.ixvavex.pm.webservice.dto.SystemsTask;
import com.ixvavex.pm.webservice.dto.User;
import com.ixvavex.pm.webservice.service.PPMWebService;
import com.ixvavex.pm.webservice.util.UserNameToId;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.hibernate.Session;

public class PPMWebServiceImpl extends BaseDAO implements PPMWebService {
    /**
     * The collaborators are created directly as concrete implementations, so each instance of this
     * service holds its own service and DAO objects.
     */
    private MainService mainService = new MainServiceImpl();
    private MainDAO mainDao = new MainDAOImpl();
    private WebServiceDao webDao = new WebServiceDaoImpl();

    @Override
    public boolean publishProjectPlan(String projectId) {
        return mainService.publishProjectPlan(projectId);
    }

    @Override
    public String sayHello(String name) {
        return "Hello:" + name;
    }

    @Override
    public boolean changeProjectPlanStatus(String projectId) {
        // Delegates with a fixed status argument of "1", so callers cannot choose another status
        // through this method.
        return mainDao.changeProjectPlanStatus(projectId, "1");
    }

    @Override
    public String syncProjectList(String tenantId) {
        JSONObject jsonreturn = new JSONObject();
        // The connection belongs to this session and is closed with it in the finally block, so
        // every DAO call that uses conn has to happen inside the try.
        Session session = this.getPMSession();
        Connection conn = session.connection();
        List<Project> projectList = null;
        try {
            projectList = webDao.getAllEpsAndProject(conn, tenantId);
            List<User> userList = webDao.getAllUsers(conn, tenantId);
            Map<String, User> userMap = new HashMap<String, User>();
            for (Project project : projectList) {
                // A fresh map for each project keeps one project's users out of the next. Keying
                // by user id drops duplicate rows for the same user within a project, and the last
                // row wins. For example, rows u1/p1, u2/p2 and u1/p1 give p1 a single u1 and p2 a
                // single u2.
                userMap = new HashMap<String, User>();
                for (User user : userList) {
                    if (project.getId().equals(user.getProjectId())) {
                        userMap.put(user.getId(), user);
                    }
                }
                for (Map.Entry<String, User> entry : userMap.entrySet()) {
                    // The user list is created only when the first matching user is added, so a
                    // project with no users keeps whatever list the DAO left, possibly null. Users
                    // are appended in HashMap order, not in query order.
                    if (project.getUser() == null) {
                        project.setUser(new ArrayList<User>());
                    }
                    project.getUser().add(entry.getValue());
                }
            }
        } catch (Exception e) {
            // A failure is only printed. projectList then holds whatever was assigned before the
            // failure, possibly null, and is still serialized below.
            e.printStackTrace();
        } finally {
            this.closeSession(null, null, conn, session);
        }
        jsonreturn.put("projectList", projectList);
        return jsonreturn.toString();
    }

    @Override
    public String syncProject(String projectId) {
        JSONObject jsonreturn = new JSONObject();
        Session session = this.getPMSession();
        Connection conn = session.connection();
        Project project = null;
        try {
            project = webDao.getProjectById(conn, projectId);
            List<User> userList = webDao.getAllUsersByProjectId(conn, projectId);
            Map<String, User> userMap = new HashMap<String, User>();
            // The user query is already filtered by project, yet each user is still checked
            // against project.getId(). When no project is found, the loaded users are ignored and
            // the "project" entry is built from null.
            if (project != null) {
                userMap = new HashMap<String, User>();
                for (User user : userList) {
                    if (project.getId().equals(user.getProjectId())) {
                        userMap.put(user.getId(), user);
                    }
                }
                for (Map.Entry<String, User> entry : userMap.entrySet()) {
                    if (project.getUser() == null) {
                        project.setUser(new ArrayList<User>());
                    }
                    project.getUser().add(entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeSession(null, null, conn, session);
        }
        jsonreturn.put("project", project);
        return jsonreturn.toString();
    }

    @Override
    public String getMyTasksInPC(String userName) {
        System.out.println("========流程平台portal 调用getMyTasksInPC==========");
        JSONArray returnArray = new JSONArray();
        // An unknown login name yields the id "-1" from UserNameToId, and that id goes to the task
        // query unchanged.
        String userId = new UserNameToId().getUserIdByName(userName);
        List<SystemsTask> list = webDao.getMyTasksInPC(userId);

        Map<String, List<SystemsTask>> msgMap = new HashMap<String, List<SystemsTask>>();
        List<SystemsTask> taskList = new ArrayList<SystemsTask>();
        for (SystemsTask repDto : list) {
            // Only an exact empty-string project id goes to the "会议" (meeting) group. A null id
            // falls to the else branch and is grouped by its weekReportContent. A null content
            // becomes a null key, which is labelled "null(n)" below.
            if ("".equals(repDto.getWeekReportProjectId())) {
                if (msgMap.containsKey("会议")) {
                    taskList = msgMap.get("会议");
                } else {
                    taskList = new ArrayList<SystemsTask>();
                    msgMap.put("会议", taskList);
                }
            } else {
                if (msgMap.containsKey(repDto.getWeekReportContent())) {
                    taskList = msgMap.get(repDto.getWeekReportContent());
                } else {
                    taskList = new ArrayList<SystemsTask>();
                    msgMap.put(repDto.getWeekReportContent(), taskList);
                }
            }
            taskList.add(repDto);

        }
        List<SystemsTask> returnList = new ArrayList<SystemsTask>();
        int i = 0;
        // Group ids are assigned 0, 1, 2 and so on in HashMap key order, so neither the ids nor
        // the group order follow the task order. Each group's theme and text read name(count); for
        // example, three tasks with content "A" give "A(3)". The group's children are the grouped
        // tasks themselves.
        for (String projectName : msgMap.keySet()) {
            SystemsTask systemtask = new SystemsTask();
            systemtask.setId(i + "");
            systemtask.setWeekReportTheme(projectName + "(" + msgMap.get(projectName).size() + ")");
            systemtask.setText(projectName + "(" + msgMap.get(projectName).size() + ")");
            systemtask.setChildren(msgMap.get(projectName));
            returnList.add(systemtask);
            i++;
        }
        returnArray = JSONArray.fromObject(returnList);
        return returnArray.toString();
    }

    @Override
    public String getMyTasksCountInPC(String userName) {
        String userId = new UserNameToId().getUserIdByName(userName);
        JSONObject jsOBj = new JSONObject();
        // Counts the ungrouped task list, so the number equals the sum of the children across all
        // groups that getMyTasksInPC returns for the same user.
        jsOBj.put("msgCount", webDao.getMyTasksInPC(userId).size());
        return jsOBj.toString();
    }

}
