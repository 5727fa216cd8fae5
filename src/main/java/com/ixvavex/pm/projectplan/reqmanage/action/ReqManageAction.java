/*
 * Passes requirement-list reads and saves for the current project to one service instance that
 * this action holds for its lifetime.
 */
package com.ixvavex.pm.projectplan.reqmanage.action;

import com.ixvavex.pm.projectplan.reqmanage.dto.ProjectReqDto;
import com.ixvavex.pm.projectplan.reqmanage.service.ReqManageService;
import com.ixvavex.pm.projectplan.reqmanage.service.impl.ReqManageServiceImpl;

import java.util.List;

public class ReqManageAction {
	/**
	 * Created once per action instance and shared by both methods.
	 */
	private ReqManageService reqManaService = new ReqManageServiceImpl();
	
	/**
	 * 获取本项目下的需求列表
	 * @return
	 */
	public List<ProjectReqDto> getAllReq() {
		return reqManaService.getAllReq();
	}
	
	/**
	 * 修改页面保存前的数据
	 * @param alllist
	 * @param deleteList
	 * @return
	 */
	public boolean saveReqList(List<ProjectReqDto> alllist,List<ProjectReqDto> deleteList) {
		// Both the full list and the list of deletions go to the service in a single call, and its
		// boolean result is returned.
		return reqManaService.saveReqList(alllist, deleteList);
	}
}
