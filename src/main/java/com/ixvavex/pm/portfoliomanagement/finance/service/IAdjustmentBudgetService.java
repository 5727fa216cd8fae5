package com.ixvavex.pm.portfoliomanagement.finance.service;

import com.ixvavex.pm.portfoliomanagement.finance.dto.AdjustmentBudgetDto;

import java.util.List;

/**
 * @Description 投资组合A3 预算调整
 */
public interface IAdjustmentBudgetService {

	/**
	 * 
	 * @Description 查询所有项目的预算
	 * @param dto
	 * @return
	 */
	List<AdjustmentBudgetDto> queryAllProjectMoney(AdjustmentBudgetDto dto);

	/**
	 * 
	 * @Description 调整预算获取项目信息
	 * @param dto
	 * @return
	 */
	List<AdjustmentBudgetDto> chooseProject(AdjustmentBudgetDto dto);

}
