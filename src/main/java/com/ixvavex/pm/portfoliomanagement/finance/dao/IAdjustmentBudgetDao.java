package com.ixvavex.pm.portfoliomanagement.finance.dao;

import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.AdjustmentBudgetDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmBudgetChangesDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskResourceDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public interface IAdjustmentBudgetDao {

	/**
	 * 
	 * <li>方法简述：查询所有的项目信息
	 * <li>方法参数：@param proWhere
	 * <li>方法参数：@return
	 *
	 */
	public List<AdjustmentBudgetDto> queryAllProjectMoney(String proWhere);

	

	/**
	 * 
	 * <li>方法简述：根据EPSid查询子节点
	 * <li>方法参数：@param proWhere
	 * <li>方法参数：@return
	 *
	 */
	public List<PmTaskDto> queryTaskByEps(String proWhere);

	/**
	 * 
	 * <li>方法简述：根据资源属性得到不同种类资源的单价
	 * <li>方法参数：@param proWhere
	 * <li>方法参数：@return
	 *
	 */
	public List<PmResQuantityPriceDto> queryResourcePrice(String proWhere);
	
	/**
	 * 
	 * <li>方法简述：根据子节点Id得到对应的 根据单位时间而变化的资源的单价
	 * <li>方法参数：@param szPmres
	 * <li>方法参数：@return
	 *
	 */
	public List<PmResQuantityPriceDto> queryResourcePriceByResourceId(PmResQuantityPriceDto szPmres);
	
	/**
	 * 
	 * <li>方法简述：得到所有角色的单位时间和单价
	 * <li>方法参数：@param roId
	 * <li>方法参数：@return
	 *
	 */
	public List<PmRoleLimitDto> queryRolePrice(String roId);
	
	/**
	 * 
	 * <li>方法简述：得到Eps的其他费用
	 * <li>方法参数：@param sid
	 * <li>方法参数：@return
	 *
	 */
	public List<PmEpsOtherFeeDto> queryEpsFeeById(String sid);
	
	/**
	 * 
	 * <li>方法简述：得到地任务节点的其他费用
	 * <li>方法参数：@param conn
	 * <li>方法参数：@return
	 *
	 */
	public Map<String, PmEpsOtherFeeDto> queryEpsOtherFeeMap(Connection conn);
	
	
	
	/**
	 * 
	 * <li>方法简述：查询每个任务的其他费用
	 * <li>方法参数：@param proWhere
	 * <li>方法参数：@return
	 *
	 */
	public List<PmTaskOtherFeeDto> queryTaskFeeById(String proWhere);



	/**
	 * 
	 * <li>方法简述：根据任务节点的id，查询对应的对应的风险，判定是否此任务有风险，而有的话是否其中有与任务相对应的成本费用
	 * <li>方法参数：@param tId
	 * <li>方法参数：@return
	 *
	 */
	public List<PmRiskDto> queryRiskByTaskId(String tId);



	/**
	 * 
	 * <li>方法简述：得到所有任务中的其他费用风险并按照任务id 保存起来
	 * <li>方法参数：@param proId
	 * <li>方法参数：@param conn
	 * <li>方法参数：@return
	 *
	 */
	public Map<String, PmRiskDto> queryRiskByProjectIdList(List<String> proId,Connection conn);



	/**
	 * 
	 * <li>方法简述：根据风险id获取对应的角色费用风险，具体细分人力成本即判断是否有此费用风险
	 * <li>方法参数：@param rId
	 * <li>方法参数：@return
	 *
	 */
	public List<PmResourceDto> queryResourceByRisk(String rId);



	/**
	 * 
	 * <li>方法简述：判断是否有其他费用的风险，如果有，是否此风险与面板相对应的Eps节点相匹配
	 * <li>方法参数：@param epsID
	 *         epsId
	 * <li>方法参数：@return
	 *
	 */
	public List<PmBudgetChangesDto> queryEpsChangePrice(String epsID);



	/**
	 * 
	 * <li>方法简述：得到此任务节点的其他费用风险
	 * <li>方法参数：@param tId
	 * <li>方法参数：@return
	 *
	 */
	public List<PmBudgetChangesDto> queryTaskChangePrice(String tId);

	

	/**
	 * 
	 * <li>方法简述：此风险是否有风险资源，若有，是否与此任务节点相对应
	 * <li>方法参数：@param ris
	 * <li>方法参数：@return
	 *
	 */
	public List<PmRiskResourceDto> queryResourcePriceByRisk(String ris);

	/**
	 * 
	 * <li>方法简述：根据角色获取对应的单位时间和单价
	 * <li>方法参数：@param szPmres
	 * <li>方法参数：@return
	 *
	 */
	
	public List<PmRoleLimitDto> queryRolePriceByRoleId(PmRoleLimitDto szPmres);
	
	
	
}
