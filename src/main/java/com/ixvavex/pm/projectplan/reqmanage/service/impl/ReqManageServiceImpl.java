/*
 * Sends project requirement reads and batch saves to a data-access object. A save splits the
 * incoming list into new and existing records by whether the id is set, then runs inserts, updates
 * and deletes in that order.
 */
package com.ixvavex.pm.projectplan.reqmanage.service.impl;

import com.ixvavex.pm.projectplan.reqmanage.dao.ReqManageDao;
import com.ixvavex.pm.projectplan.reqmanage.dao.impl.ReqManageDaoImpl;
import com.ixvavex.pm.projectplan.reqmanage.dto.ProjectReqDto;
import com.ixvavex.pm.projectplan.reqmanage.service.ReqManageService;

import java.util.ArrayList;
import java.util.List;

public class ReqManageServiceImpl implements ReqManageService {

	/**
	 * Each service instance builds its own DAO here rather than receiving one.
	 */
	private ReqManageDao reqDao  =new ReqManageDaoImpl();
	public List<ProjectReqDto> getAllReq() {
		return reqDao.getAllReq();	
	}
	/**
	 * 保存修改需求
	 */
	public boolean saveReqList(List<ProjectReqDto> alllist,
			List<ProjectReqDto> deleteList) {
		//保存需求
		List<ProjectReqDto> savelist =new ArrayList<ProjectReqDto>();
		//更新需求
		List<ProjectReqDto> updatelist =new ArrayList<ProjectReqDto>();
		// A null or empty id marks a new record; for ids null, "" and "a1", two records are
		// inserted and one is updated.
		for (ProjectReqDto req : alllist) {
			if(req.getId()!=null&&!"".equals(req.getId())){
				updatelist.add(req);
			}else {
				savelist.add(req);
			}
		}
		// All three DAO calls run even if an earlier one does not return 1.
		int saveBack = reqDao.addReq(savelist);
		int updateBack=reqDao.updateReq(updatelist);
		int deleteBack=reqDao.deleteReq(deleteList);
		// Success means each call returned exactly 1; any other value from any of them gives
		// false.
		if(saveBack==1&&updateBack==1&&deleteBack==1){
			return true;
		}
		return false;
	}

}
