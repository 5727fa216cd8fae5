/*
 * Manages workflow editor models through the inherited repositoryService: it creates an empty
 * model seeded with a classpath editor source, lists models a page at a time as JSON, deploys a
 * model by converting its editor JSON to BPMN XML, deletes a model, and finds or builds an
 * editable model for a deployed process definition. Deployment and conversion run in opposite
 * directions: deployment goes from JSON to BpmnModel to XML, and conversion goes from BpmnModel to
 * JSON, so a deployed definition can be edited again as a model.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.common.util.XMLParserUtil;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IModelerService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.editor.language.json.converter.BpmnJsonConverter;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.io.IOUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

@Service
public class ModelerServiceImpl extends AbstractBaseService  implements IModelerService  {

	public static final Logger log = LoggerFactory.getLogger(ModelerServiceImpl.class);
	

	/**
	 * 创建流程
	 */
	@Override
	public String createModel(String name,String description) throws Exception {
		//初始化一个空模型
		Model model=repositoryService.newModel();
		model.setName(name);
		// Meta info is JSON text built by concatenation, holding the name and description.
		model.setMetaInfo("{\"name\":\""+name+"\",\"description\":\""+description+"\"}");
		// The model must be saved first so it has an id to attach the editor source to.
		repositoryService.saveModel(model);
		// The classpath resource named source supplies the initial editor content.
		Resource source = new ClassPathResource("source");
		repositoryService.addModelEditorSource(model.getId(), IOUtils.toByteArray(source.getInputStream()));
		return model.getId();
	}

	/**
	 * 流程查询
	 */
	@Override
	public JSONObject queryModelList(PageInfo<Model> pageInfo){
		JSONObject resultJSON = new JSONObject();
		//创建json格式的数据
		JSONArray jsonArray = new JSONArray();
		// The total counts every model, independent of the page fetched below.
		long total=repositoryService.createModelQuery().count();
		// Most recently updated models come first; listPage skips pageInfo.getStart() rows and
		// returns up to getPageSize() of them.
		List<Model> modelList = repositoryService.createModelQuery()
	            .orderByLastUpdateTime().desc().listPage(pageInfo.getStart(),pageInfo.getPageSize());
		JSONObject object = null;
		JSONArray jsonArray2 = null;
		for(Model model : modelList){
			object = new JSONObject();				
			//增加opinion内容
			jsonArray2 = new JSONArray();
			object.put("id", model.getId());
			object.put("name", model.getName());
			object.put("key", model.getKey());
			object.put("deploymentId", model.getDeploymentId());
			object.put("version", model.getVersion());
			object.put("createTime", StringUtil.getFormatDate(model.getCreateTime()));
			object.put("updateTime", StringUtil.getFormatDate(model.getLastUpdateTime()));
			jsonArray2.add(object);
			object.put("opinion", jsonArray2);
			jsonArray.add(object);
		}
		resultJSON.put("total", total);
		// Rows are stored as serialized JSON text, not as a nested array.
		resultJSON.put("rows", jsonArray.toString());
		return resultJSON;
	}
	/**
	 * 流程部署
	 */
	@Override
	public void deployModel(String modelId) throws Exception {
		Model modelData= repositoryService.getModel(modelId);
		//转成Bpmnmodel对象,再转成xml文件
		ObjectNode modelNode = null;
		modelNode = (ObjectNode) new ObjectMapper().readTree(repositoryService.getModelEditorSource(modelData.getId()));				
				byte[] bpmnBytes = null;					
				// The .bpmn20.xml suffix lets the engine treat the resource as a BPMN definition;
				// for example, a model named leave deploys as leave.bpmn20.xml.
				String processName = modelData.getName() + ".bpmn20.xml";										
			     BpmnModel model = new BpmnJsonConverter().convertToBpmnModel(modelNode);
				bpmnBytes = new BpmnXMLConverter().convertToXML(model);				
			     // The generated XML passes through XMLParserUtil before deployment, and its UTF-8
			     // text is what gets deployed.
			     ByteArrayOutputStream outputStream = XMLParserUtil.updateBpmnFile(new ByteArrayInputStream(bpmnBytes));
				repositoryService.createDeployment().addString(processName, outputStream.toString("UTF-8")).deploy();
	}

	/**删除
	 * @param modelId
	 */
	@Override
	public void deleteModel(String modelId) {
		repositoryService.deleteModel(modelId);		
	}

	/**模型转换
	 * @param processDefinitionId
	 * @throws Exception
	 */
	@Override
	public String convertToModel(String processDefinitionId) throws Exception {
		//获取模型已经生成的流程定义文件
		String modelId = null;
		ProcessDefinition processDefinition = repositoryService
				.getProcessDefinition(processDefinitionId);
		List<Model> modelList = repositoryService.createModelQuery()
				.modelKey(processDefinition.getKey()).list();
		// An existing model with the definition's key is reused as is, taking the first match.
		if (modelList != null && modelList.size() > 0) {		
				modelId = modelList.get(0).getId();		
		} else {	
			// 获取流程定义文件信息   
	        BpmnModel bpmnModel = repositoryService.getBpmnModel(processDefinitionId);
			// 创建模型
	        BpmnJsonConverter jsonConverter = new BpmnJsonConverter();
			ObjectNode node = jsonConverter.convertToJson(bpmnModel);			
			Model model = repositoryService.newModel();
			// Copying the deployment id and key links the new model to the definition, so a later
			// call with the same key finds it in the lookup above instead of creating another.
			model.setDeploymentId(processDefinition.getDeploymentId());
			model.setKey(processDefinition.getKey());
			model.setName(processDefinition.getName());
			model.setMetaInfo("{\"name\":\""+processDefinition.getName()+"\",\"description\":\""+" "+"\"}");			
			repositoryService.saveModel(model);
			repositoryService.addModelEditorSource(model.getId(), node.toString().getBytes("UTF-8"));
			modelId = model.getId();
		}
		return modelId;
	}

}
