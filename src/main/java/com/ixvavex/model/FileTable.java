/*
 * Describes one uploaded attachment row under the file_table annotation: its storage path and
 * name, the uploader, the workflow process and task it was attached under, and the project, folder
 * level and department it belongs to. Each field carries a @PField label naming its column.
 * Nothing is validated or derived beyond two defaults filled in when the object is constructed:
 * the id and the creation date, which is set to the construction time. The setters can overwrite
 * both defaults.
 */
package com.ixvavex.model;

import com.tito.common.mybatis.entity.PField;
import com.tito.common.mybatis.entity.PTable;

import java.util.Date;
import java.util.UUID;

/**
 * 文件dto对象
 */
@PTable("file_table")
public class FileTable {
	
	/**
	 * Defaults to a random UUID with its four hyphens stripped, which leaves 32 hexadecimal
	 * characters. A new object therefore has an id before anything else is set, and setId replaces
	 * it, even with null.
	 */
	@PField("id")
	private String id = UUID.randomUUID().toString().replaceAll("-", "");
	
	@PField("path")
	private String path;
	
	@PField("name")
	private String name;
	
	// 上传者 ID
	@PField("usId")
	private String usId;
	
	// 流程实例id
	@PField("procinstid")
	private String procinstId;
	
	// 流程名称
	@PField("procname")
	private String procName;
	
	// 任务节点id
	@PField("taskId")
	private String taskId;
	
	// 任务节点名称
	@PField("taskName")
	private String taskName;
	
	// 创建日期
	@PField("createdate")
	private Date createDate = new Date();

	@PField("taskkey")
	private String taskKey;
	
	// 是否提交
	@PField("issubmit")
	private String issubmit;
	
	@PField("procdefid")
	private String procdefid;
	
	/**
	 * 该附件所属的项目
	 */
	@PField("projectId")
	private String projectId;
	
	/**
	 * 该附件所属的文件夹的层级
	 */
	@PField("menuLevel")
	private String menuLevel;
	
	/**
	 * 该附件是哪个部门上传的
	 */
	@PField("departId")
	private String departId;
	/**
	 * 文件夹中对于附件的权限
	 */
	@PField("depLevel")
	private String depLevel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getProcinstId() {
		return procinstId;
	}

	public void setProcinstId(String procinstId) {
		this.procinstId = procinstId;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Replaces the construction-time default; passing null leaves the object without a creation
	 * date.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getIssubmit() {
		return issubmit;
	}

	/**
	 * The submit flag is a String, so callers must agree on its text values; nothing here checks
	 * them.
	 */
	public void setIssubmit(String issubmit) {
		this.issubmit = issubmit;
	}

	public String getProcdefid() {
		return procdefid;
	}

	public void setProcdefid(String procdefid) {
		this.procdefid = procdefid;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getMenuLevel() {
		return menuLevel;
	}

	public void setMenuLevel(String menuLevel) {
		this.menuLevel = menuLevel;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDepLevel() {
		return depLevel;
	}

	public void setDepLevel(String depLevel) {
		this.depLevel = depLevel;
	}
	
}
