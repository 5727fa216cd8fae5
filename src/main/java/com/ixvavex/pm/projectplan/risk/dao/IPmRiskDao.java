package com.ixvavex.pm.projectplan.risk.dao;

import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskResourceDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;

import java.util.List;

/**
 * Data access for risks and the task, resource and fee data tied to them. Writes for a single risk
 * return int, while addOrDeleteResource returns boolean and takes a save list and a delete list
 * together. queryAllPmRiskDto is overloaded: one form takes a filter DTO, the other takes none.
 * Lookups by risk or task take the id as a plain string. queryTaskNameByProject returns one
 * EpsForPortDto; queryAllTaskByProject returns a list.
 */
public interface IPmRiskDao {
	/**
	 *  查询所有信息
	 * @return
	 */
	public  List<PmRiskDto> queryAllPmRiskDto(PmRiskDto rDto);
	/**
	 *  查询所有数据
	 * @return
	 */
	public List<PmRiskDto> queryAllPmRiskDto();
	/**
	 * 删除风险
	 * @param id			风险id
	 * @return
	 */
	public int deleteRisk(String id);
	/**
	 * 添加风险
	 * @param prDto 
	 * @return
	 */
	public int addRisk(PmRiskDto prDto);
	/**
	 * 修改风险 
	 * @param prDto
	 */
	public int updateRisk(PmRiskDto prDto);
	/**
	 * 根据任务ID，查询风险个数
	 * @param id 任务ID
	 * @return
	 */
	public List<PmTaskDto> queryPmTaskDto(String id);
	
	/**
	 * 根据项目ID查询任务条目数,获取任务URI任务ID
	 * @param id
	 * @return
	 */
	public List<PmTaskDto> queryPmTask(String id);
	
	/**
	 * 根据风险和任务ID查询上浮和浮动时间基本信息
	 */
	public PmRiskDto queryPmRiskByTaskFloat(String id);
	/**
	 * 查询基本上浮率和浮动时间
	 * @return
	 */
	public PmRiskDto queryPmRishByProject();
	/**
	 * 查询所有的资源列表
	 * @param id 类型：admin_pm_resource_role  角色   安全等级 admin_pm_resource_security
	 * @return
	 */
	public PmResourceDto queryResource(String id);
	
	
	/**
	 * 根据 风险项查询任务基本信息
	 */
	public PmTaskDto queryTaskByRisk(String riskId);
	
	/**
	 * 根据任务ID，查询任务中选择的资源
	 * @param taskId
	 * @return
	 */
	public List<PmResQuantityPriceDto> queryResourceByTask(String taskId);
	
	/**
	 * 在人力资源下，查询按角色计算
	 * @param taskId
	 * @return
	 */
	public List<PmRoleLimitDto> queryRoleByTask(String taskId);
	
	
	/**
	 * 查询风险中用到的资源
	 * @param riskId
	 * @return
	 */
	public List<PmRiskResourceDto> queryResourceByRisk(String riskId);
	
	/**
	 * 根据任务ID，查询任务中选择的资源
	 * @param id  
	 * @return 
	 */
	public List<PmTaskOtherFeeDto> queryTaskFeeById(String id);
	
	/**
	 * 根据条件查询资源
	 * @param type
	 * @param id
	 * @return
	 */
	public List<PmResourceDto> querChooseResource(String type,String id);
	
	
	/**
	 * 根据任务ID查询当前任务资源的数量
	 * @param taskId
	 * @return
	 */
	public List<PmResourceDto> queryResourceNumberByTask(String taskId);
	
	/**
	 * 通过风险ID，查询人工的信息列表(人工/非人工/物资)
	 * @param riskId
	 * @return
	 */
	public List<PmResourceDto> queryResourcePriceByRisk(String riskId);
	
	/**
	 * 通过任务ID，查询其他费用
	 * @param taskId
	 * @return
	 */
	public List<PmTaskOtherFeeDto> queryOtherFeeBytask(String taskId);
	
	/**
	 * 通过风险项ID查询价格
	 * @param riskId
	 * @return
	 */
	public List<PmRiskResourceDto> queryRiskPriceByRisk(String riskId);
	/**
	 * 保存或者更新资源分配关系
	 * @param list
	 * @param dto
	 * @return
	 */
	public boolean addOrDeleteResource(List<PmResourceDto> list,List<PmResourceDto> deleteList,PmRiskDto dto);
	/**
	 * 选择任务的任务名称
	 * @return 返回项目ID
	 */
	public EpsForPortDto queryTaskNameByProject();
	/**
	 * 选择所有项目的任务信息
	 * @return
	 */
	public List<EpsForPortDto> queryAllTaskByProject();
	/**
	 * 根据任务ID查询任务的信息
	 * @param id
	 * @return
	 */
	public PmTaskDto queryTaskById(String id);
}
