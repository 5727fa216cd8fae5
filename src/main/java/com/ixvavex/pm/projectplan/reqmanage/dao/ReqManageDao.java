package com.ixvavex.pm.projectplan.reqmanage.dao;

import com.ixvavex.pm.projectplan.reqmanage.dto.ProjectReqDto;

import java.util.List;

/**
 * Each list method writes its rows as one batch and returns 1 on commit, 0 after rollback.
 */
public interface ReqManageDao {
	
	/**
	 * 查询所有项目需求
	 * @return
	 */
	public List<ProjectReqDto> getAllReq();
	
	/**
	 * 增加项目需求
	 * @param req
	 * @return
	 */
	public int addReq(List<ProjectReqDto> req);
	/**
	 * 更新项目需求
	 * @param preq
	 * @return
	 */
	public int updateReq(List<ProjectReqDto> preq);
	/**
	 * 删除项目需求
	 * @param preq
	 * @return
	 */
	public int deleteReq(List<ProjectReqDto> preq);
}
