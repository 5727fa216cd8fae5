/*
 * Passes cost-adjustment requests for EPS nodes, task fees, fee dates, contract income and
 * bid-stage risks through to an IPmProjectCostService and returns its results unchanged. The
 * service is created in the constructor and held in a private field, so each action has its own
 * and nothing outside can replace it.
 */
package com.ixvavex.pm.portfoliomanagement.finance.action;

import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.service.IPmProjectCostService;
import com.ixvavex.pm.portfoliomanagement.finance.service.imp.PmProjectCostService;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;

import java.util.List;

/**
 * 后台预算调整
 */
public class PmProjectCostAction {
    /**后台预算调整服务*/
    private IPmProjectCostService pService;

    public PmProjectCostAction(){
        pService = new PmProjectCostService();
    }

    /**
     * 费用调整---查询所有EPS
     */
    public List <EpsForPortDto> queryAllEps(EpsForPortDto dto){
        return pService.queryAllEps(dto);
    }

    /**
     * 费用调整---查询所有费用详情
     */
    public List <PmTaskOtherFeeDto> queryFee(PmTaskOtherFeeDto feeDto){
        return pService.queryFee(feeDto);
    }

    /**
     * 费用调整---通过EPS编码查询所有费用详情
     */
    public PmEpsOtherFeeDto queryEpsFee(PmEpsOtherFeeDto feeDto){
        return pService.queryEpsFee(feeDto);
    }

    /**
     * 费用调整---编辑项目费用
     */
    public Boolean updateTask(PmTaskOtherFeeDto dto,List<PmTaskOtherFeeDto> taskList,List<PmTaskOtherFeeDto> deleteTaskList){
        // The edited fee, the task list and the deletions go to the service in one call, so
        // whether they are applied as one unit is up to the service.
        return pService.updateTask(dto,taskList,deleteTaskList);
    }

    /**
     * 费用调整---获取所有任务分摊
     */
    public List<EpsForPortDto> queryTask(EpsForPortDto tDto){
        return pService.queryTask(tDto);
    }

    /**
     * 费用调整---查询费用发生日期
     */
    public List<EpsForPortDto> queryDate(EpsForPortDto tDto){
        return pService.queryDate(tDto);
    }

    /**
     * 后台费用调整-----------合同收入新增,及删除
     */
    public boolean addEpsFeeOrDelete(List<PmEpsOtherFeeDto> addList,List<PmEpsOtherFeeDto> deleteList){
        // Additions and deletions are forwarded together in one call.
        return pService.addEpsFeeOrDelete(addList,deleteList);
    }

    /**
     * 根据项目编号查询所有投标阶段风险表记录
     */
    public List<PmRiskDto> queryRiskByEpsId(String id){
        return pService.queryRiskByEpsId(id);
    }

    /**
     * 根据最外层的任务编号查询该任务下的任务及其对应的费用--用于弹出框
     */
    public List <EpsForPortDto> queryTaskCost(String id){
        // Takes a plain id string rather than a DTO, unlike queryTask.
        return pService.queryTaskCost(id);
    }

    /**
     * 根据任务编号查询对应的项目名称--用于弹出框
     */
    public String queryProjectName(String taskId){
        // Returns the service's string unchanged.
        return pService.queryProjectName(taskId);
    }

}
