/*
 * Entry point for task-code group operations. Each call is forwarded unchanged to a
 * PmTaskCodeGroupService held by the action: list, add, delete by id, update, and listing the
 * codes under a group.
 */
package com.ixvavex.pm.admin.taskcode.action;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;
import com.ixvavex.pm.admin.taskcode.service.IPmTaskCodeGroupService;
import com.ixvavex.pm.admin.taskcode.service.imp.PmTaskCodeGroupService;

import java.util.List;

/**
 * 说明：<br/> 任务码分组action层
 */
public class PmTaskCodeGroupAction {
	//注入taskCodeGroup接口
	IPmTaskCodeGroupService taskCodeGroupService= new PmTaskCodeGroupService();

	//查询所有任务码分组
	public List<PmTaskCodeGroupDto> queryAllPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto) {
		return taskCodeGroupService.queryAllPmTaskCodeGroup(tcgDto);
	}
	//添加任务码分组
	public boolean addPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto){
		return taskCodeGroupService.addPmTaskCodeGroup(tcgDto);
	}
	//根据id删除任务码分组根
	public int deletePmTaskCodeGroup(String id){
		return taskCodeGroupService.deletePmTaskCodeGroup(id);
	}
	//更新任务码分组
	public boolean updatePmTaskCodeGroup(PmTaskCodeDto tcgDto){
		// Takes a PmTaskCodeDto rather than a group DTO, the same type the group DAO's update
		// method accepts.
		return taskCodeGroupService.updatePmTaskCodeGroup(tcgDto);
	}
	//根据任务分组ID查询任务码根据ID
	public List<PmTaskCodeDto> queryPmTaskCodesByDefineId(PmTaskCodeGroupDto tcgDto) {
		return taskCodeGroupService.queryPmTaskCodesByDefineId(tcgDto);
	}



}
