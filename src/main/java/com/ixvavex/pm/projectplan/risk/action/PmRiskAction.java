/*
 * Passes risk requests straight through to a risk service. Every method hands its arguments
 * unchanged to the matching method of the rService field and returns that result as is, with no
 * checks, conversions or extra logic. The field is built with a new PmRiskService when the action
 * is constructed, so each action object owns one service instance that all its methods share. No
 * call order is needed between the methods: the reads, the add, update and delete calls, and the
 * resource save each stand alone.
 */
package com.ixvavex.pm.projectplan.risk.action;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;
import com.ixvavex.pm.projectplan.risk.service.IPmRiskService;
import com.ixvavex.pm.projectplan.risk.service.imp.PmRiskService;

import java.util.List;

public class PmRiskAction {
	//实例话Service对象
	IPmRiskService rService=new PmRiskService();
	/**
	 * 删除风险UUID或者ID
	 * @return
	 */
	public boolean deleteRisk(String id){
			// The boolean comes from the service, and this layer adds no existence check, so a
			// null or unknown id reaches the service as given.
			return rService.deleteRisk(id);
	}
	/**
	 * 添加风险
	 * @param prDto  
	 * @return
	 */
	public boolean addRisk(PmRiskDto prDto){
		return rService.addRisk(prDto);
	}
	/**
	 * 修改风险
	 * @param prDto
	 */
	public boolean updateRisk(PmRiskDto prDto){
		return rService.updateRisk(prDto);
	}
	/**
	 * 查询PM_RISK所有的数据
	 * @return
	 */
	public PmRiskDto queryAllPmRiskDto(PmRiskDto rDto){
		
		return rService.queryAllPmRiskDto(rDto);
		
	}
	/**
	 * 根据任务查风险RBS
	 * @param ptDto
	 * @return
	 */
	public List<PmTaskDto> queryPmTaskDto(PmTaskDto ptDto){
		return rService.queryPmTaskDto(ptDto);
	}
	/**
	 * 通过项目ID查询所有的任务
	 * @param ptDto
	 * @return
	 */
	public List<PmTaskDto> queryPmTask(PmTaskDto ptDto){
		return rService.queryPmTask(ptDto);
	}
	/**
	 * 通过任务id查询风险
	 * @param dto
	 * @return
	 */
	public List<PmRiskDto> queryPmRiskById(PmRiskDto dto){
		return rService.queryPmRiskById(dto);
	}
	/**
	 * 根据风险和任务ID查询上浮和浮动时间基本信息
	 */
	public PmRiskDto queryPmRiskByTaskFloat(String id){
		return rService.queryPmRiskByTaskFloat(id);
	}
	/**
	 * 查询基本信息（上浮率，浮动时间）
	 * @return
	 */
	public PmRiskDto queryPmRishByProject(){
		return rService.queryPmRishByProject();
	}
	/**
	 * 查询所有的人力资源信息
	 * @param prDto
	 * @param riskId
	 * @return
	 */
	public List<PmResourceDto> queryResource(PmResourceDto prDto,String riskId){
		return rService.queryResource(prDto,riskId);
	}
	public PmRiskDto queryOnePmRisk(PmRiskDto dto){
		return rService.queryOnePmRisk(dto);
	}
	/**
	 * 根据风险ID值
	 * @param id
	 * @return
	 */
	public List<PmResourceDto> queryResourcePriceByRisk(String id){
		return rService.queryResourcePriceByRisk(id);
	}
	
	/**
	 * 保存或者更新资源分配关系
	 * @param list
	 * @param dto
	 * @return
	 */
	public boolean addOrDeleteResource(List<PmResourceDto> list,List<PmResourceDto> deleteList,PmRiskDto dto){
		// The rows to save and the rows to remove go to the service in one call, together with the
		// owning risk, so callers gather both lists before calling.
		return rService.addOrDeleteResource(list,deleteList,dto);
		}
	
	/**
	 * 选择任务的任务名称
	 * @return
	 */
	public List<EpsForPortDto> queryTaskNameByProjectId(){
		return rService.queryTaskNameByProjectId();
	}
	
}
