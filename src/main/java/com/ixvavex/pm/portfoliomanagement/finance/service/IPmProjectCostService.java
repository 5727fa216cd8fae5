package com.ixvavex.pm.portfoliomanagement.finance.service;

import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;

import java.util.List;

/**
 * @Description 费用管理  A3 投资组合
 */
public interface IPmProjectCostService {

	/**
	 * 显示所有项目
	 * @return
	 */
	List<EpsForPortDto> queryAllEps(EpsForPortDto dto);
	
	/**
	 * 其他费用显示
	 * @return
	 */
	List<PmTaskOtherFeeDto> queryFee(PmTaskOtherFeeDto dto);

	/**
	 * 
	 * @Description 查询项目级其他费用
	 * @return
	 */
	PmEpsOtherFeeDto queryEpsFee(PmEpsOtherFeeDto dto);
	
	/**
	 * 添加 修改  删除 其他费用
	 * @return
	 */
	Boolean updateTask(PmTaskOtherFeeDto dto, List<PmTaskOtherFeeDto> addList, List<PmTaskOtherFeeDto> deleteList);

	/**
	 * 
	 * @Description  任务进度为100%显示
	 * @return
	 */
	List<EpsForPortDto> queryTask(EpsForPortDto dto);

	/**
	 * 
	 * @Description 完成日期
	 * @param dto
	 * @return
	 */
	List<EpsForPortDto> queryDate(EpsForPortDto dto);
	
	/**
	 * 添加或删除项目级其他费用
	 * @return
	 */
	boolean addEpsFeeOrDelete(List<PmEpsOtherFeeDto> addList, List<PmEpsOtherFeeDto> delList);


	/**
	 * 
	 * @Description 风险储备费用
	 * @return
	 */
	List<PmRiskDto> queryRiskByEpsId(String projectId);

	/**
	 * 
	 * @Description 任务耗材费用
	 * @param projectId
	 * @return
	 */
	List<EpsForPortDto> queryTaskCost(String projectId);

	/**
	 * 
	 * @Description 获取项目的名称
	 * @param projectId
	 * @return
	 */
	String queryProjectName(String projectId);
	
	
	
	
}
