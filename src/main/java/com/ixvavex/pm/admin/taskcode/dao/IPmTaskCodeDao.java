package com.ixvavex.pm.admin.taskcode.dao;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;

import java.util.List;

/**
 * 说明：<br/>任务码dao接口
 */
public interface IPmTaskCodeDao {
	//根据tenant_id查询任务码信息
	public List<PmTaskCodeDto> queryAllPmTaskCode(String condition);
	//添加任务码
	public int addPmTaskCode(PmTaskCodeDto codeDto);
	//删除任务可根据任务码id
	public int deletePmTaskCode(String id);
	//更新任务码
	public int updatePmTaskCode(PmTaskCodeDto codeDto);
	//校验任务码名称,判断是否重复
	public boolean checkTaskName(String condition);
	/**
	 * 说明：<br/>
	 * 根据租户ID查询任务码组
	 * @return
	 */
	public List<PmTaskCodeDto> queryAllPmTaskCodeByTenantId();

}
