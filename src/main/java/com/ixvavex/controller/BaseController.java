/*
 * Base for web controllers that reads per-user state from the HTTP session without creating one,
 * and writes JSON text to the response. The workflow-instance helpers build on getUserInfo, which
 * stamps the caller's remote host on the session bean each time it is read.
 */
package com.ixvavex.controller;

import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.UserInfoBean;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 控制器基类
 */
public class BaseController {

    /**
     * 获取用户登录信息
     */
    public UserInfoBean getUserInfo(HttpServletRequest request) {
        // getSession(false) returns null instead of creating a session, so requests without one
        // get an empty UserInfoBean, never null.
        HttpSession session = request.getSession(false);
        UserInfoBean ubean = null;
        if (session != null) {
            ubean = (UserInfoBean) session.getAttribute("userInfoBean");
            if (ubean == null) {
                return new UserInfoBean();
            }
            // The IP is refreshed from the current request on every call.
            ubean.setIp(request.getRemoteHost());

            return ubean;
        } else {
            return new UserInfoBean();
        }
    }

    /**
     * 返回JSON数据
     */
    protected void writeResponse(HttpServletResponse response, String data) throws IOException {
        // The encoding has to be set before getWriter() is called, because the writer's charset is
        // fixed once it is obtained.
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        // Every "<" in the body, including inside JSON string values, reaches the client as
        // "&lt;".
        response.getWriter().print(data.replaceAll("<", "&lt;"));
    }

    /**
     * 将当前流程实例id存入session中
     */
    public void addInstanceIdToSession(String instanceId, HttpServletRequest request) {
    	UserInfoBean ubean = getUserInfo(request);
    	// The ID stays in the session only if getUserInfo returned the stored bean. With no
    	// session or no stored bean, it goes to a new instance that nothing keeps.
    	ubean.addWorkflowInstanceId(instanceId);
    }

    /**
     * 从session中删除当前流程实例id
     */
    public void removeInstanceIdFromSession(String instanceId, HttpServletRequest request) {
       	UserInfoBean ubean = getUserInfo(request);
    	ubean.removeWorkflowInstanceId(instanceId);
    }

    /**
     * 获取 ProjectTable
     */
    public ProjectTable getProjectTable(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        ProjectTable projectTable = null;
        if (session != null) {
            projectTable = new ProjectTable();
            // Missing attributes become empty strings, so when a session exists the id, name and
            // code are non-null.
            projectTable.setId(session.getAttribute("CurrProjectId") != null ? session.getAttribute("CurrProjectId").toString() : "");//项目ID
            projectTable.setProName(session.getAttribute("CurrProjectName") != null ? session.getAttribute("CurrProjectName").toString() : "");//项目名称
            projectTable.setProCode(session.getAttribute("CurrProjectCode") != null ? session.getAttribute("CurrProjectCode").toString() : "");//项目编号

            return projectTable;
        }

        // Without a session, none of these fields is set.
        return new ProjectTable();
    }
    
    public String getSelectModel(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            // Returns null when there is no session or no SelectModel attribute. A non-String
            // value throws ClassCastException.
            return (String) session.getAttribute("SelectModel");
        }
        return null;
    }

}
