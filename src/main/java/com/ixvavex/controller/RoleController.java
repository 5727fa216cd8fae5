/*
 * Serves the HTTP endpoints under /role for roles, a catalog tree and the mapping of users to
 * roles. Each handler reads request parameters, calls the injected RoleService and writes JSON
 * text to the response through the inherited writeResponse, then returns null instead of a view
 * name. Write and delete handlers trim their inputs, check that the required ones are non-empty
 * and report the outcome as a boolean flag plus a message. The listing handlers share one paging
 * and name-filter routine. The only shared state is the service reference.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.exception.CataLogNoFindExceptionHandler;
import com.ixvavex.model.RoleCatalog;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.service.RoleService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/role")
public class RoleController extends BaseController {

    /**
     * Injected by the container; every handler except toListRole depends on it.
     */
    @Resource
    protected RoleService roleService;

    @RequestMapping("/toListRole")
    public String toListRole() {
        // View name for the role management page; it is the only handler that renders a view
        // rather than writing JSON.
        return "manage/role";
    }

    @RequestMapping("/listRole")
    public String list(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        PageInfo<Role> pageInfo=new PageInfo<Role>();
        Map<String,Object> sParam=new HashMap<String, Object>();
        String pageStr = request.getParameter("page");
        String rowsStr = request.getParameter("rows");
        // Paging falls back to page 1 with 9999 rows unless both page and rows are present, so
        // sending only one of them is ignored. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which leaves this method uncaught.
        int page=1,rows=9999;
        if(StringUtils.isNotEmpty(rowsStr) && StringUtils.isNotEmpty(pageStr)) {
            page=Integer.parseInt(pageStr);
            rows=Integer.parseInt(rowsStr);
        }
        pageInfo.setPageNo(page);
        pageInfo.setPageSize(rows);

        String roleName = request.getParameter("roleName");
        // The trimmed name is wrapped in percent signs, so " admin " is stored as "%admin%". An
        // absent or empty name puts no filter key in the map.
        if(StringUtils.isNotEmpty(roleName))
            sParam.put("roleName", new StringBuilder("%").append(StringUtils.trim(roleName)).append("%").toString());

        PageInfo<Role>  roles=roleService.listRoles(pageInfo,sParam);
        JSONArray json=new JSONArray();
        JSONObject jsb=null;
        for(Role role:roles.getData()){
            jsb=new JSONObject();
            jsb.put("id", role.getId());
            jsb.put("roleName",role.getRoleName());
            jsb.put("roleKey",role.getRoleKey());
            jsb.put("status",role.getStatus());
            jsb.put("type",role.getType());
            json.add(jsb);
        }
        // The reply carries the total count from the service plus the role objects under "rows",
        // which json-lib serializes through their bean properties.
        returnObj.put("total", roles.getCountRows());
        returnObj.put("rows", roles.getData());
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * Uses the same paging and name filter as listRole, but the service builds the whole reply
     * object, and a parse or service failure is caught here and answered with flag false.
     */
    @RequestMapping("/listRole2")
    public String listRole(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj=null;
        PageInfo<Role> pageInfo=new PageInfo<Role>();
        Map<String,Object> sParam=new HashMap<String, Object>();
        String pageStr = request.getParameter("page");
        String rowsStr = request.getParameter("rows");
        try {
            int page=1,rows=9999;
            if(StringUtils.isNotEmpty(rowsStr) && StringUtils.isNotEmpty(pageStr)) {
                page=Integer.parseInt(pageStr);
                rows=Integer.parseInt(rowsStr);
            }
            pageInfo.setPageNo(page);
            pageInfo.setPageSize(rows);

            String roleName = request.getParameter("roleName");
            if(StringUtils.isNotEmpty(roleName))
                sParam.put("roleName", new StringBuilder("%").append(StringUtils.trim(roleName)).append("%").toString());
            returnObj=roleService.getRoleTree(pageInfo,sParam);
            returnObj.put("flag", true);
        } catch (Exception e) {
            // returnObj is still null if the failure happened before getRoleTree returned. If it
            // failed after that, the service's content is kept and flag is overwritten to false.
            if(returnObj == null)
                returnObj = new JSONObject();
            returnObj.put("flag", false);
            e.printStackTrace();
        }
        writeResponse(response, returnObj.toString());
        return null;
    }

    @RequestMapping("/listAllRole")
    public String listAllRole(HttpServletRequest request,HttpServletResponse response) throws IOException {
        List<Role> roleTables=roleService.listAllRoles();
        JSONArray jsonArray=new JSONArray();
        // A null or empty list yields the JSON text "[]". Otherwise each role becomes an {id,
        // text} pair with the role name as its text.
        if(roleTables!=null && roleTables.size()>0){
            JSONObject jsonObject=null;
            for(Role table:roleTables){
                jsonObject=new JSONObject();
                jsonObject.put("id",table.getId());
                jsonObject.put("text",table.getRoleName());
                jsonArray.add(jsonObject);
            }
        }
        writeResponse(response, jsonArray.toString());
        return null;
    }

    @RequestMapping("/addOrUpdateRole")
    public String addOrUpdateRole(HttpServletRequest request, HttpServletResponse response) throws IOException{
        JSONObject returnObj = new JSONObject();
        String roleId = StringUtils.trim(request.getParameter("roleId"));
        String roleName = StringUtils.trim(request.getParameter("roleName"));
        String roleKey = StringUtils.trim(request.getParameter("roleKey"));
        String type = StringUtils.trim(request.getParameter("type"));
        String catalogParentId = StringUtils.trim(request.getParameter("catalogParentId"));
        // All four of roleName, type, roleKey and catalogParentId must be non-empty after
        // trimming, or the reply is a validation failure ("数据验证失败") and no service call is made.
        // roleId is the one optional value.
        if(StringUtils.isEmpty(roleName) || StringUtils.isEmpty(type) || StringUtils.isEmpty(roleKey) || StringUtils.isEmpty(catalogParentId)){
            returnObj.put("flag", false);
            returnObj.put("msg", "数据验证失败");
        } else {
            try {
                // An empty or absent roleId selects insertion. Any other value updates that role.
                if(StringUtils.isEmpty(roleId)) {
                    roleService.addRole(roleName,roleKey,type,catalogParentId);
                } else {
                    roleService.upateRole(roleId,roleName,roleKey,type,catalogParentId);
                }
                returnObj.put("flag", true);
                returnObj.put("msg", "数据操作成功");
            } catch (Exception e) {
                e.printStackTrace();
                returnObj.put("flag", false);
                returnObj.put("msg", "数据操作失败");
            }
        }
        writeResponse(response, returnObj.toString());
        return null;
    }

    /**
     * Errors are logged and answered with status 500, so the client gets no JSON.
     */
    @RequestMapping("/getCatalogTree")
    public String getCatalogTree(HttpServletRequest request, HttpServletResponse response) throws IOException{
        try {
            // id is passed as received and may be null when the parameter is absent.
            String id = request.getParameter("id");
            JSONArray returnData = roleService.getCatalogTree(id);
            writeResponse(response, returnData.toString());
        } catch (Exception e) {
            e.printStackTrace();
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        return null;
    }

    /**
     * Same error handling as getCatalogTree: on failure the stack trace is logged and status 500 is sent.
     */
    @RequestMapping("/getUserTree")
    public String getUserTree(HttpServletRequest request,HttpServletResponse response) throws IOException{
        try {
            String id = request.getParameter("id");
            // Builds the user tree for the role given by id. The service result is written
            // directly as a JSON array.
            JSONArray returnData = roleService.getUserTreeOfRoleMapping(id);
            writeResponse(response, returnData.toString());
        } catch (Exception e) {
            e.printStackTrace();
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        return null;
    }

    @RequestMapping("/addOrUpdateCatalog")
    public String addOrUpdateCatalog(HttpServletRequest request, HttpServletResponse response) throws IOException{
        JSONObject returnObj = new JSONObject();
        String catalogId = StringUtils.trim(request.getParameter("catalogId"));
        String catalogName = StringUtils.trim(request.getParameter("catalogName"));
        String catalogKey = StringUtils.trim(request.getParameter("catalogKey"));
        String catalogParentId = StringUtils.trim(request.getParameter("catalogParentId"));
        // catalogId is not required. It is copied into the catalog as is, possibly null or empty,
        // and the single service call handles both adding and updating.
        if(StringUtils.isEmpty(catalogName) || StringUtils.isEmpty(catalogKey) || StringUtils.isEmpty(catalogParentId)){
            returnObj.put("flag", false);
            returnObj.put("msg", "数据验证失败");
        } else {
            RoleCatalog catalog = new RoleCatalog();
            catalog.setCatalogKey(catalogKey);
            catalog.setCatalogName(catalogName);
            catalog.setParentId(catalogParentId);
            catalog.setId(catalogId);
            try {
                roleService.addOrUpdateCatalog(catalog);
                returnObj.put("flag", true);
                returnObj.put("msg", "数据操作成功");
            } catch (Exception e) {
                e.printStackTrace();
                returnObj.put("flag", false);
                returnObj.put("msg", "数据操作失败");
            }
        }
        writeResponse(response, returnObj.toString());
        return null;
    }

    @RequestMapping("/saveUserMapping")
    public String saveUserMapping(HttpServletRequest request,HttpServletResponse response) throws IOException{
        JSONObject returnObj= new JSONObject();
        // nodes and roleId are passed as received, without trimming or an emptiness check.
        // Anything the service throws is reported as flag false with the failure message.
        String nodes=request.getParameter("nodes");
        String roleId = request.getParameter("roleId");
        try {
            roleService.saveUserMapping(nodes,roleId);
            returnObj.put("flag", true);
            returnObj.put("msg", "数据操作成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnObj.put("flag", false);
            returnObj.put("msg", "数据操作失败");
        }
        writeResponse(response, returnObj.toString());
        return null;
    }

    @RequestMapping("/deleteCatalog")
    public String deleteCatalog(HttpServletRequest request, HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        String catalogId = StringUtils.trim(request.getParameter("catalogId"));
        try {
            // A blank or absent catalogId is answered with a validation failure and no service
            // call.
            if(StringUtils.isNotEmpty(catalogId)) {
                roleService.deleteRoleCatalog(catalogId);
                returnObj.put("flag", true);
                returnObj.put("msg", "数据删除成功");
            } else {
                returnObj.put("flag", false);
                returnObj.put("msg", "数据验证失败");
            }
        } catch(CataLogNoFindExceptionHandler ex) {
            returnObj.put("flag", false);
            returnObj.put("msg", "数据删除失败,请先删除子节点");
        } catch (Exception e) {
            e.printStackTrace();
            returnObj.put("flag", false);
            returnObj.put("msg", "数据删除失败");
        }
        writeResponse(response, returnObj.toString());
        return null;
    }

    @RequestMapping("/deleteRole")
    public String deleteRole(HttpServletRequest request, HttpServletResponse response) throws IOException{
        JSONObject returnObj = new JSONObject();
        String roleId = StringUtils.trim(request.getParameter("roleId"));
        try {
            // Same guard as deleteCatalog. A blank roleId returns a validation failure, and every
            // service exception gets the one generic delete-failure message.
            if(StringUtils.isNotEmpty(roleId)) {
                roleService.deleteRole(roleId);
                returnObj.put("flag", true);
                returnObj.put("msg", "数据删除成功");
            } else {
                returnObj.put("flag", false);
                returnObj.put("msg", "数据验证失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnObj.put("flag", false);
            returnObj.put("msg", "数据删除失败");
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
}
