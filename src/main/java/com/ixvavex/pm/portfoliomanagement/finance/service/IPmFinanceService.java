/*
 * Declares the finance operations for funding sources, budget accounts and yearly project finance
 * rows: list, add, update and delete for each, plus a query that returns a project's yearly rows
 * assembled into one summary tree.
 */
package com.ixvavex.pm.portfoliomanagement.finance.service;

import com.ixvavex.pm.portfoliomanagement.finance.dto.AnnualFinanceDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto;

import java.util.List;

/**A3投资组合
 * 资金来源以及预算科目以及项目年度设置
 */
public interface IPmFinanceService {
	
	public List<PmFundingSourcesDto> queryFundSources(PmFundingSourcesDto fsDto);
	
	/**
	 * Fund-source and budget-account writes report a boolean, while the expense-account delete and
	 * the annual-finance writes return the data layer's int as is.
	 */
	public boolean deleteFundSources(String id);
	
	public boolean updateFundSources(PmFundingSourcesDto fsDto);
	
	public boolean addFundSources(PmFundingSourcesDto fsDto);
	/**
	 * 组合经理查询预算科目
	 * @return
	 */
	public List<PmExpenseAccountDto> queryExpenseAccount(PmExpenseAccountDto eaDto);
	/**
	 * PMO查询预算科目
	 * @return
	 */
	public List<PmExpenseAccountDto> queryExpense(PmExpenseAccountDto eaDto);
	/**
	 * PMO删除预算科目
	 * @param id
	 * @return
	 */
	public int deleteExpenseAccount(String id);
	
	public boolean updateExpenseAccount(PmExpenseAccountDto eaDto);
	
	public boolean addExpenseAccount(PmExpenseAccountDto eaDto);

	/**
	 * 
	 * @Description 获取项目的年度财务数据，按父子层级汇总
	 * @return
	 */
    public AnnualFinanceDto getAnnualFinanceByProjectId(String proId);
    
    public int addAnnualFinance(AnnualFinanceDto parent); 
    
    public int deleteAnnualFinance(String annId); 
    /**
     * 
     * @Description 更新年度财务数据中根节点下的子项
     * @param updateList
     * @return
     */
	public int updateAnnualFinance(List<AnnualFinanceDto> updateList);
    
}
