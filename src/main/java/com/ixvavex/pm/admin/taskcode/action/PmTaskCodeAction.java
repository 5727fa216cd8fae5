/*
 * Entry point for task-code operations. Each method passes its arguments unchanged to a
 * PmTaskCodeService created with the action and returns that service's result, so listing, adding,
 * deleting, updating and duplicate-name checking all live in the service.
 */
package com.ixvavex.pm.admin.taskcode.action;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.service.IPmTaskCodeService;
import com.ixvavex.pm.admin.taskcode.service.imp.PmTaskCodeService;

import java.util.List;

/**
 * 说明：<br/>任务码action 
 */
public class PmTaskCodeAction {
	//注入服务层接口
	IPmTaskCodeService taskCodeService = new PmTaskCodeService();
	
	//查询所有任务码根据任务码分组id
	public List<PmTaskCodeDto> queryAllPmTaskCode(PmTaskCodeDto codeDto) {
		return taskCodeService.queryAllPmTaskCode(codeDto);
	}
	//添加任务码 
	public boolean addPmTaskCode(PmTaskCodeDto codeDto){
		return taskCodeService.addPmTaskCode(codeDto);
	}
	//删除任务码根据任务码id
	public int deletePmTaskCode(String id){
		// Returns the service's int as is; no status is interpreted here.
		return taskCodeService.deletePmTaskCode(id);
	}
	//更新任务码根据任务码id
	public boolean updatePmTaskCode(PmTaskCodeDto codeDto){
		return taskCodeService.updatePmTaskCode(codeDto);
	}
	//校验任务码名称,判断是否重复
	public boolean checkTaskName(String oldName,String newName){
		return taskCodeService.checkTaskName(oldName,newName);
	}

	/**
	 * @Describe:查询所有任务码根据租户id(包括任务码分组和任务码)
	 * @return
	 */
	public List<PmTaskCodeDto> queryAllPmTaskCodeByTenantId() {
		return taskCodeService.queryAllPmTaskCodeByTenantId();
	}
}
