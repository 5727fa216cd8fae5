/*
 * Thin action that creates its own AdjustmentBudgetService and forwards the all-project cost query
 * to it unchanged.
 */
package com.ixvavex.pm.portfoliomanagement.finance.action;

import com.ixvavex.pm.portfoliomanagement.finance.dto.AdjustmentBudgetDto;
import com.ixvavex.pm.portfoliomanagement.finance.service.IAdjustmentBudgetService;
import com.ixvavex.pm.portfoliomanagement.finance.service.imp.AdjustmentBudgetService;

import java.util.List;

/**
 * 后台预算调整后台服务接口中转站
 */
public class AdjustmentBudgetAction {

    /** 后台预算调整服务 */
    IAdjustmentBudgetService abuegetService;
    public AdjustmentBudgetAction(){
        abuegetService = new AdjustmentBudgetService();
    }

    /**
     * 沿用预算----查询所有项目费用的总费用
     */
    public List<AdjustmentBudgetDto> queryAllProjectMoney(AdjustmentBudgetDto dto){
        // The service's list is returned as is, without filtering.
        return abuegetService.queryAllProjectMoney(dto);
    }
}
