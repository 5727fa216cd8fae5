package com.ixvavex.pm.portfoliomanagement.finance.dao;

import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;

import java.sql.Connection;
import java.util.List;

public interface IPmProjectCostDao {
	/**
	 * 查询项目
	 * @param conn	连接
	 * @param proId	项目集或项目组Id
	 * @return
	 */
	public List<EpsForPortDto> queryAllEps(Connection conn,String proId);
	
	/**
	 * 
	 * <li>方法简述：查询EPS下级任务
	 * <li>方法参数：@param pwhere
	 * <li>方法参数：@param proId
	 * <li>方法参数：@return
	 *
	 */
	public List<EpsForPortDto> queryTaskByEps(Connection conn,String pwhere,String proId);
	
	/**
	 * 
	 * <li>方法简述：查询任务或EPS的从属其他费用信息
	 * <li>方法参数：@param pwhere
	 * <li>方法参数：@return
	 *
	 */
	public List<PmTaskOtherFeeDto> queryFee(String pwhere);
	/**
	 * 
	 * <li>方法简述：查询EPS的其他费用
	 * <li>方法参数：@param pwhere
	 * <li>方法参数：@return
	 *
	 */
	public List<PmEpsOtherFeeDto> queryEpsFee(String pwhere);
	
	/**
	 * 
	 * <li>方法简述：修改任务Group相关信息
	 * <li>方法参数：@param tof
	 * <li>方法参数：@param feelist
	 * <li>方法参数：@param feelist1
	 * <li>方法参数：@return
	 *
	 */
	public Boolean updateTask(PmTaskOtherFeeDto tof,List<PmTaskOtherFeeDto> feelist,List<PmTaskOtherFeeDto> feelist1);
	
	/**
	 * 
	 * <li>方法简述：查询所有任务的资源信息
	 * <li>方法参数：@param epsForPortDto
	 * <li>方法参数：@return
	 *
	 */
	public List<EpsForPortDto> queryTask(EpsForPortDto epsForPortDto);
	
	/**
	 * 
	 * <li>方法简述：查询所有任务的时间信息
	 * <li>方法参数：@param epsForPortDto
	 * <li>方法参数：@return
	 *
	 */
	public List<EpsForPortDto> queryDate(EpsForPortDto epsForPortDto);

	/**
	 * 
	 * <li>方法简述：按任务查询白单价等信息
	 * <li>方法参数：@param pwhere
	 * <li>方法参数：@return
	 *
	 */
	public List<PmResQuantityPriceDto> queryResourceByTask(String pwhere);
	
	/**
	 * 
	 * <li>方法简述：修改EPS其他费用（删除+添加）
	 * <li>方法参数：@param feelist
	 * <li>方法参数：@param feelist1
	 * <li>方法参数：@return
	 *
	 */
	public boolean addEpsFeeOrDelete(List<PmEpsOtherFeeDto> feelist,List<PmEpsOtherFeeDto> feelist1);
	
	/**
	 * 
	 * <li>方法简述：根据EPSid查询其所有子任务风险信息
	 * <li>方法参数：@param epsid
	 * <li>方法参数：@return
	 *
	 */
	public List<PmRiskDto> queryAllPmRiskByEps(String epsid);
	
	/**
	 * 
	 * <li>方法简述：根据projectId获取对应的项目名称
	 * <li>方法参数：@param proId
	 * <li>方法参数：@return
	 *
	 */
	public String queryProjectName(String proId);
	
	public PmTaskDto queryTaskByEps(String pwhere);
	
	public List<String> queryProjectId();
}
