package com.ixvavex.pm.admin.taskcode.dao;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;

import java.util.List;

/**
 * 说明：任务码分组dao接口
 */
public interface IPmTaskCodeGroupDao {
	//查询所有任务码分组
	public List<PmTaskCodeGroupDto> queryAllPmTaskCodeGroup(String tcgId);
	//添加任务码分组
	public int addPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto);
	//删除任务码分组根据任务码分组id
	public int deletePmTaskCodeGroup(String id);
	//更新任务码分组
	public int updatePmTaskCodeGroup(PmTaskCodeDto  tcgDto);

}
