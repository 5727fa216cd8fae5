package com.ixvavex.pm.portfoliomanagement.finance.dao;

import com.ixvavex.pm.portfoliomanagement.finance.dto.AnnualFinanceDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto;

import java.util.List;

public interface IPmFinanceDao {
	//资金来源
	/**
	 * 
	 * <li>方法简述：查询资金来源列表
	 * <li>方法参数：@param whereSQL
	 * <li>方法参数：@return
	 *
	 */
	public List<PmFundingSourcesDto> queryFundSources(String whereSQL);
	/**
	 * 
	 * <li>方法简述：删除资金来源数据
	 * <li>方法参数：@param id
	 * <li>方法参数：@return
	 *
	 */
	public int deleteFundSources(String id);
	/**
	 * 
	 * <li>方法简述：更新资金来源数据
	 * <li>方法参数：@param cantiansDto
	 * <li>方法参数：@return
	 *
	 */
	public int updateFundSources(PmFundingSourcesDto cantiansDto);
	/**
	 * 
	 * <li>方法简述：增加资金来源
	 * <li>方法参数：@param fsDto
	 * <li>方法参数：@return
	 *
	 */
	public int addFundSources(PmFundingSourcesDto fsDto);
	//费用科目
	/**
	 * 
	 * <li>方法简述：查询费用科目列表
	 * <li>方法参数：@param feiwhere
	 * <li>方法参数：@return
	 *
	 */
	public List<PmExpenseAccountDto> queryExpenseAccount(String feiwhere);
	/**
	 * 
	 * <li>方法简述：查询费用科目列表
	 * <li>方法参数：@param whereSql
	 * <li>方法参数：@return
	 *
	 */
	public List<PmExpenseAccountDto> queryExpense(String whereSql);
	/**
	 * 
	 * <li>方法简述：删除费用科目数据
	 * <li>方法参数：@param sid
	 * <li>方法参数：@return
	 *
	 */
	public int deleteExpenseAccount(String sid);
	/**
	 * 
	 * <li>方法简述：更新费用科目数据
	 * <li>方法参数：@param eaDto
	 * <li>方法参数：@return
	 *
	 */
	public int updateExpenseAccount(PmExpenseAccountDto eaDto);
	/**
	 * 
	 * <li>方法简述：插入新的费用科目数据
	 * <li>方法参数：@param eaDto
	 * <li>方法参数：@return
	 *
	 */
	public int addExpenseAccount(PmExpenseAccountDto eaDto);
	
	
	
	public List<AnnualFinanceDto> getAnnualFinanceByProjectId(String proId);
	public int addAnnualFinance(AnnualFinanceDto parent);
	public int updateAnnualFinance(List<AnnualFinanceDto> updateList);
	public int deleteAnnualFinance(String id);
}
