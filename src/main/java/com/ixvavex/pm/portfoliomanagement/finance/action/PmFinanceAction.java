/*
 * Forwards fund-source, expense-account and annual-budget requests to an IPmFinanceService without
 * changing arguments or results. The constructor creates a PmFinanceService directly, so each
 * instance owns its own service and needs no other setup before use. Each method returns the
 * service's value as is, whether a list, a boolean or an int.
 */
package com.ixvavex.pm.portfoliomanagement.finance.action;

import com.ixvavex.pm.portfoliomanagement.finance.dto.AnnualFinanceDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto;
import com.ixvavex.pm.portfoliomanagement.finance.service.IPmFinanceService;
import com.ixvavex.pm.portfoliomanagement.finance.service.imp.PmFinanceService;

import java.util.List;

/**
 * @ClassName PmFinanceAction
 *
 */
public class PmFinanceAction {
    /** 对经费来源表、费用报销账目表的服务 */
    IPmFinanceService fService;
    public PmFinanceAction(){
        // The field has package access, so code in the same package can replace the service after
        // construction.
        fService = new PmFinanceService();
    }

    /**
     * 经费来源--分页查询经费来源表
     */
    public List<PmFundingSourcesDto> queryFundSources(PmFundingSourcesDto fsDto){
        return fService.queryFundSources(fsDto);
    }

    /**
     * 经费来源--删除经费来源表
     */
    public boolean deleteFundSources(String id){
        return fService.deleteFundSources(id);
    }

    /**
     * 经费来源--修改费用来源表
     */
    public boolean updateFundSources(PmFundingSourcesDto fsDto){
        return fService.updateFundSources(fsDto);
    }

    /**
     * 费用报销账目（详情差旅费）--分页查询费用报销账目表
     */
    public List<PmExpenseAccountDto> queryExpenseAccount(PmExpenseAccountDto eaDto){
        return fService.queryExpenseAccount(eaDto);
    }

    /**
     * 费用报销账目（详情直接费用）--分页查询费用报销账目表
     */
    public List<PmExpenseAccountDto> queryExpense(PmExpenseAccountDto eaDto){
        // Takes the same DTO type as queryExpenseAccount; the two differ only in the service
        // method they call.
        return fService.queryExpense(eaDto);
    }

    /**
     * 费用报销账目--删除费用报销表
     */
    public int deleteExpenseAccount(String id){
        // Unlike deleteFundSources, this passes back the service's int rather than a boolean.
        return fService.deleteExpenseAccount(id);
    }

    /**
     * 费用报销账目--修改费用报销表
     */
    public boolean updateExpenseAccount(PmExpenseAccountDto eaDto){
        return fService.updateExpenseAccount(eaDto);
    }

    /**
     * 经费来源--新增经费来源
     */
    public boolean addFundSources(PmFundingSourcesDto fsDto){
        return fService.addFundSources(fsDto);
    }

    /**
     * 费用报销账目--新增费用报销表
     */
    public boolean addExpenseAccount(PmExpenseAccountDto eaDto){
        return fService.addExpenseAccount(eaDto);
    }

    /**
     * 后台预算编辑--通过项目ID查询项目预算
     */
    public AnnualFinanceDto getAnnualFinanceByProjectId(String proId){
        return fService.getAnnualFinanceByProjectId(proId);
    }

    /**
     * 后台预算编辑--新增项目预算
     */
    public int addAnnualFinance(AnnualFinanceDto parent){
        // The int is passed through unchanged; its meaning is set by the service.
        return fService.addAnnualFinance(parent);
    }

    /**
     * 后台预算编辑--删除项目预算
     */
    public int deleteAnnualFinance(String annId){
        return fService.deleteAnnualFinance(annId);
    }

    /**
     * 后台预算编辑--修改项目预算
     */
    public int updateAnnualFinance(List<AnnualFinanceDto> updateList){
        // The whole list goes to the service in a single call.
        return fService.updateAnnualFinance(updateList);
    }




}
