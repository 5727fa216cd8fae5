/*
 * Deploys process definitions to the workflow engine and manages the drawn definitions stored in
 * processFlowDao. A definition is saved as editor JSON, listed, loaded or deleted, and later
 * deployed: deployWebFlowProcessDefinition turns the stored JSON into process XML and hands it to
 * the string deployProcessDefinition. That method first moves any staged configuration for the
 * process key into the live configuration table, then rewrites the BPMN through XMLParserUtil and
 * deploys it. The menu-generating variant deploys first and only then checks whether a menu of
 * that name exists, so a deployment happens even when the menu is refused.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.common.util.UUIDUtil;
import com.ixvavex.common.util.WebFlowUtil;
import com.ixvavex.common.util.XMLParserUtil;
import com.ixvavex.dao.IMenuDao;
import com.ixvavex.dao.IProcessFlowDao;
import com.ixvavex.dao.ITmProcessConfigDao;
import com.ixvavex.dao.ITmProcessDefinitionConfigDao;
import com.ixvavex.model.Menu;
import com.ixvavex.model.ProcessFlowDefintion;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IProcessDefinitionService;
import com.tito.common.mybatis.entity.Page;
import com.tito.common.mybatis.plugin.PagePlug;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 流程定义Service实现类
 * 
 */
@Service
public class ProcessDefinitionServiceImpl extends AbstractBaseService implements IProcessDefinitionService {

    /**
     * Holds the drawn definitions (editor JSON plus deployment name) that are saved, listed,
     * loaded and later deployed.
     */
    @Resource
    private IProcessFlowDao processFlowDao;

    /**
     * Staging store for process configuration, looked up by process key before each string
     * deployment and emptied of the matched record afterwards.
     */
    @Resource
    private ITmProcessDefinitionConfigDao configDefinitionDao;

    /**
     * Live configuration store that receives the staged record when a process is deployed from a
     * string.
     */
    @Resource
    private ITmProcessConfigDao configDao;

    /**
     * Used only to look up and add the menu entry created after a web flow deployment.
     */
    @Resource
    private IMenuDao menuDao;

    /**
     * 部署流程(上传文件)
     */
    @Override
    public void deployProcessDefinition(CommonsMultipartFile file) throws Exception {
        // Both deploy paths send the BPMN through updateBpmnFile before deployment, so the engine
        // receives the rewritten XML rather than the uploaded bytes; the original file name
        // becomes both the deployment name and the resource name.
        ByteArrayOutputStream outputStream = XMLParserUtil.updateBpmnFile(file.getInputStream());
        String xmlResult = outputStream.toString("UTF-8");
        repositoryService.createDeployment().name(file.getOriginalFilename()).addInputStream(file.getOriginalFilename(), IOUtils.toInputStream(xmlResult, "UTF-8")).deploy();
    }

    /**
     * 同步流程配置后部署流程(XML字符串)
     */
    @Override
    public void deployProcessDefinition(String file, String depId) throws Exception {
        // The process key is the text before the first dot of the deployment name, e.g.
        // "leave.bpmn20.xml" gives "leave"; a name without a dot is used whole.
        String processKey = depId.split("\\.")[0];
        TmProcessConfig config = new TmProcessConfig();
        config.setProcessdefineid(processKey);
        List<TmProcessConfig> configList = configDefinitionDao.queryProcessConfigList(config);
        if (configList != null && configList.size() > 0) {
            List<TmProcessConfig> configList2 = configDao.queryProcessConfigList(config);
            // From here config is the staged record itself, so the id swap below changes that same
            // object.
            config = configList.get(0);
            String stagedId = config.getId();
            if (configList2 != null && configList2.size() > 0) {
                // The staged record is written over the live one by borrowing the live id for the
                // update.
                config.setId(configList2.get(0).getId());
                configDao.updateConfig(config);
                // Restoring the staged id matters because the delete below passes this same
                // object; without it the delete would target the live record's id.
                config.setId(stagedId);
            } else {
                configDao.addConfig(config);
            }
            // Removing the staged record means the next deployment of the same key syncs only if
            // new configuration has been staged.
            configDefinitionDao.deleteConfig(configList.get(0));
        }
        
        ByteArrayOutputStream outputStream = XMLParserUtil.updateBpmnFile(file);
        String xmlResult = outputStream.toString("UTF-8");
        repositoryService.createDeployment().name(depId).addInputStream(depId, IOUtils.toInputStream(xmlResult, "UTF-8")).deploy();
    }

    /**
     * 删除流程信息
     * 
     * @param deploymentId
     * @param flag
     */
    @Override
    public void deleteDeployment(String deploymentId, boolean flag) throws Exception {
        repositoryService.deleteDeployment(deploymentId, flag);
    }

    /**
     * 查询流程列表信息
     * 
     * @param pageInfo
     */
    @Override
    public JSONObject findlist(PageInfo<ProcessDefinition> pageInfo, String processName) {

        JSONArray jsonArr = new JSONArray();
        JSONObject jsonObj = null;
        List<ProcessDefinition> processList = new ArrayList<ProcessDefinition>();
        long total = 0;
        if (processName != null && !processName.trim().equals("")) {
            // The name filter is wrapped in wildcards for a substring match, e.g. "leave" becomes
            // "%leave%"; a separate count with the same filter supplies the total across all
            // pages, not just this page.
            processList = repositoryService.createProcessDefinitionQuery().processDefinitionNameLike("%".concat(processName).concat("%")).orderByProcessDefinitionName().desc().listPage(pageInfo.getPageNo(), pageInfo.getPageSize());
            total = repositoryService.createProcessDefinitionQuery().processDefinitionNameLike("%".concat(processName).concat("%")).count();
        } else {
            processList = repositoryService.createProcessDefinitionQuery().orderByProcessDefinitionName().desc().listPage(pageInfo.getPageNo(), pageInfo.getPageSize());
            total = repositoryService.createProcessDefinitionQuery().count();
        }
        JSONArray jsonArr2 = null;
        for (ProcessDefinition processDefinition : processList) {
            jsonArr2 = new JSONArray();
            jsonObj = new JSONObject();
            jsonObj.put("ck", true);
            jsonObj.put("id", processDefinition.getId());
            jsonObj.put("key", processDefinition.getKey());
            jsonObj.put("name", processDefinition.getName());
            jsonObj.put("version", processDefinition.getVersion());
            jsonObj.put("deploymentId", processDefinition.getDeploymentId());
            jsonArr2.add(jsonObj);
            // Each row carries a one-element "operater" array wrapping its own fields, added
            // before "describer" is set.
            jsonObj.put("operater", jsonArr2);
            jsonObj.put("describer", processDefinition.getDescription());
            jsonArr.add(jsonObj);
        }
        jsonObj = new JSONObject();
        jsonObj.put("total", total);
        jsonObj.put("rows", jsonArr);
        return jsonObj;
    }

    /**
     * 保存流程定义
     * 
     * @param data
     * @param depId
     * @param user
     * @throws Exception
     */
    @Override
    public void saveProcessDefinition(String data, String depId, UserInfoBean user, String processDefintionId) throws Exception {

        ProcessFlowDefintion defintion = new ProcessFlowDefintion();
        defintion.setDepolyName(depId);
        // The editor JSON must contain props.key.value and props.name.value; a missing key fails
        // here before anything is stored.
        JSONObject obj = JSONObject.fromObject(data);
        JSONObject props = (JSONObject) obj.get("props");
        JSONObject flag = props.getJSONObject("key");

        defintion.setProcessCode(flag.getString("value"));

        flag = props.getJSONObject("name");
        defintion.setProcessName(flag.getString("value"));
        defintion.setCreateDate(new Date());
        defintion.setCreateUserId(user.getUserId());
        defintion.setProcessDefintion(data);
        // A null, empty or whitespace-only id means a new definition with a fresh UUID; any other
        // id updates that record.
        if (StringUtils.isEmpty(processDefintionId) || StringUtils.isBlank(processDefintionId)) {
            defintion.setId(UUIDUtil.uuid());
            processFlowDao.addSingleEntity(defintion);
        } else {
            defintion.setId(processDefintionId);
            processFlowDao.updateSingleEntity(defintion);
        }
    }

    @Override
    public JSONObject queryModelList(PageInfo<Model> pageInfo) {
        JSONObject resultJSON = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // startPage is called directly before the query so the paging plugin applies to it; the
        // result is then cast to Page to read its total.
        PagePlug.startPage(pageInfo.getStart(), pageInfo.getPageSize());
        
        Page<ProcessFlowDefintion> modelList = (Page<ProcessFlowDefintion>) processFlowDao.findSomeEntityByMap(null);
        JSONObject object = null;
        JSONArray jsonArray2 = null;
        for (ProcessFlowDefintion model : modelList) {
            object = new JSONObject();
            jsonArray2 = new JSONArray();
            object.put("id", model.getId());
            object.put("name", model.getProcessName());
            object.put("key", model.getProcessCode());
            object.put("deploymentId", model.getDepolyName());
            object.put("createTime", StringUtil.getFormatDate(model.getCreateDate()));
            jsonArray2.add(object);
            object.put("opinion", jsonArray2);
            jsonArray.add(object);
        }
        resultJSON.put("total", modelList.getTotal());
        // Unlike findlist, rows is returned as a JSON string rather than an array.
        resultJSON.put("rows", jsonArray.toString());
        return resultJSON;
    }

    /**
     * 删除保存的mxgraph中的流程定义JSON
     */
    @Override
    public void deleteWebFlowProcessDefintion(String defintionId) throws Exception {
        processFlowDao.deleteSingleEntityById(defintionId);
    }

    /**
     * 获取保存的mxgraph内容
     */
    @Override
    public JSONObject getDefintionData(String defintionId) throws Exception {
        // The saved JSON and its deployment name are returned for reloading into the editor.
        ProcessFlowDefintion singleEntity = processFlowDao.findSingleEntity(defintionId);
        JSONObject processDefintion = new JSONObject();
        processDefintion.put("webFlowData", singleEntity.getProcessDefintion());
        processDefintion.put("flowName", singleEntity.getDepolyName());
        processDefintion.put("deploymentId", null);
        return processDefintion;
    }

    /**
     * 部署掺数来自前台mxgraph
     */
    @Override
    public void deployWebFlowProcessDefinition(String defintionId) throws Exception {
        ProcessFlowDefintion singleEntity = processFlowDao.findSingleEntity(defintionId);
        JSONObject obj = JSONObject.fromObject(singleEntity.getProcessDefintion());
        // The stored editor JSON is converted into process XML here; the saved deployment name
        // then serves as resource name and as the source of the process key for configuration
        // sync.
        StringBuilder builder = WebFlowUtil.analyzeJsonToActivityString(obj);
        System.out.println(builder);
        deployProcessDefinition(builder.toString(), singleEntity.getDepolyName());
    }

    @Override
    public JSONObject deployWebFlowProcessDefinitionAndGenerateMenu(String file, String depId, String workflowName) throws Exception {
        JSONObject returnInfo = new JSONObject();
        deployProcessDefinition(file, depId);
        // Same key derivation as in deployProcessDefinition, e.g. "leave.bpmn20.xml" yields the
        // menu link "/process/flowInstaceList.do?processKey=leave".
        String processKey = depId.split("\\.")[0];
        List<Menu> menus = menuDao.findMenuByMenuName(workflowName);
        // Menus are matched by display name only, so an existing name blocks the menu but not the
        // deployment already done above.
        if (menus.size() > 0) {
            returnInfo.put("flag", false);
            returnInfo.put("msg", "菜单已经存在");
        } else {
            Menu m = new Menu();
            m.setId(UUIDUtil.uuid());
            m.setType((short) 3);
            m.setStatus((short) 0);
            m.setDisplayName(workflowName);
            m.setParentId("ggNRE6bLiUhL2MkgV0h");
            m.setResource(new StringBuilder("/process/flowInstaceList.do?processKey=").append(processKey).toString());
            menuDao.addSingleEntity(m);
            returnInfo.put("flag", true);
            returnInfo.put("msg", "菜单添加成功");
        }
        return returnInfo;
    }
}
