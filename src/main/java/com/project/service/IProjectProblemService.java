/*
 * Declares the task operations the web layer calls: reading, saving, updating and deleting one
 * task, building task trees, a Gantt view and tree-grid rows as JSON, moving tasks, and importing
 * tasks from an uploaded project file read with MPXJ, which returns a list of strings.
 */
package com.project.service;

import com.project.model.TmProjectProblem;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.mpxj.MPXJException;

import org.springframework.web.multipart.MultipartFile;

/**
 * 项目事务 Service
 */
public interface IProjectProblemService {

	JSONObject getProblemById(String id);

	boolean SaveProble(TmProjectProblem problem);

	boolean UpdateProble(TmProjectProblem problem);

	String deleteProble(String id);

	JSONArray getProblemByProjectIdTree(String projectId);

	JSONArray getProblemByProjectIdTree2(String projectId, String id);

	JSONObject getProblemParentId(String parentId);

	JSONObject getProblemgantt(String projectType, String projectId);

	List<String> impProjecttask(MultipartFile mFile, String usId, String impProject) throws MPXJException, IOException;

	JSONObject updtProjectTask(Map<String, Object> map);

	JSONArray getProblemTreeGrid(Map<String, Object> map);
}
