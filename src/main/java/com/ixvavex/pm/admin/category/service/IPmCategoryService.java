package com.ixvavex.pm.admin.category.service;

import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.category.dto.PmCurrencyDto;
import com.ixvavex.pm.admin.category.dto.PmProjectCodeDto;

import java.util.List;

/**
 * 类型设置service接口
 */
public interface IPmCategoryService {

	/*业务形态*/
	/**
	 * 查询业务形态
	 * @param pcdDto
	 * @return
	 */
	public List<PmCategoryDto> getText(PmCategoryDto pcdDto);
	/**
	 * 根据id删除业务形态
	 * @param textId
	 * @return
	 */
	public int deleteText(String textId);
	/**
	 * 添加业务形态
	 * @param pcdDto
	 * @return
	 */
	public boolean addText(PmCategoryDto pcdDto);
	
	/*币种*/
	/**
	 * 查询币种
	 * @param pcdDto
	 * @return
	 */
	public List<PmCategoryDto> getMoney(PmCategoryDto pcdDto);
	
	/**
	 * Unlike getMoney, this applies a name filter. In the shown implementation a non-empty name
	 * becomes a LIKE condition, while a null dto or an empty name applies no filter.
	 */
	public List<PmCategoryDto> queryCategory(PmCategoryDto pcdDto);
	
	/**
	 * 根据id删除币种
	 * @param moneyId
	 * @return
	 */
	public int deleteMoney(String moneyId);
	/**
	 * 添加币种
	 * @param pcdDto
	 * @return
	 */
	public boolean addMoney(PmCategoryDto pcdDto);
	
	/*目标类型*/
	/**
	 * 查询目标类型
	 * @param pcdDto
	 * @return
	 */
	public List<PmCategoryDto> getTargetType(PmCategoryDto pcdDto);
	/**
	 * 根据id删除目标类型
	 * @param targetTypeId
	 * @return
	 */
	public int deleteTargetType(String targetTypeId);
	/**
	 * 添加目标类型
	 * @param pcdDto
	 * @return
	 */
	public boolean addTargetType(PmCategoryDto pcdDto);
	
	/*计量单位*/
	/**
	 * 查询计量单位
	 * @param pcdDto
	 * @return
	 */
	public List<PmCategoryDto> getMeasurementUnit(PmCategoryDto pcdDto);
	/**
	 * 根据id删除计量单位
	 * @param measurementUnitId
	 * @return
	 */
	public int deleteMeasurementUnit(String measurementUnitId);
	/**
	 * 添加计量单位
	 * @param pcdDto
	 * @return
	 */
	public boolean addMeasurementUnit(PmCategoryDto pcdDto);
	  /*货币单位*/
	/**
	 * 查询货币单位
	 * @param currencyDto
	 * @return
	 */
	public List<PmCurrencyDto> getCurrencyType(PmCurrencyDto currencyDto);
	/**
	 * 根据货币id删除货币单位
	 * @param id
	 * @return
	 */
	public int deleteCurrencyType(String id);
	/**
	 * 添加货币单位
	 * @param currencyDto
	 * @return
	 */
	public boolean addCurrencyType(PmCurrencyDto currencyDto);
	
	
	/*风险类型*/
	/**
	 * 查询风险类型
	 * @param pcdDto
	 * @return
	 */
	public List<PmCategoryDto> getRiskCategory(PmCategoryDto pcdDto);
	/**
	 * 添加风险类型
	 * @param pcdDto
	 * @return
	 */
	public boolean addRiskCategory(PmCategoryDto pcdDto);
	/**
	 * 根据id删除风险类型
	 * @param riskId
	 * @return
	 */
	public int deleteRiskCategory(String riskId);
	
	/**
	 * 修改业务形态
	 * @param list
	 * @return
	 */
	public boolean updateText(List<PmCategoryDto> list);
	/**
	 * 修改业务形态，目标类型，计量单位
	 * @param pcdDto
	 * @return
	 */
	public boolean updateCategory(PmCategoryDto pcdDto);
	/**
	 * 修改货币单位
	 * @param currencyDto
	 * @return
	 */
	public boolean updateCurrencyType(PmCurrencyDto currencyDto);
	
	/**
	 * 根据风险级别判断是否有风险
	 * @param risk
	 * @return
	 */
	public boolean judgeRisk(String risk);
	
	/**
	 * 查询项目类型及项目编号
	 * @return
	 */
	public List<PmProjectCodeDto> selectProjectCode();
	
	/**
	 * 保存项目编号
	 * @param allList
	 * @param deleteList
	 * @return
	 */
	public boolean saveList(List<PmProjectCodeDto> allList,List<PmProjectCodeDto> deleteList);
	
	/**
	 * Each check only forwards the id to the DAO in the shown implementation. The delete methods
	 * do not call these checks, so a caller that needs one must run it before deleting.
	 */
	public boolean canDelete(String id);
	/**
	 * The result comes straight from the DAO; the service adds no rule of its own.
	 */
	public boolean canDeleteAim(String id);
	public boolean canDeleteRisk(String id);
	public boolean canDeleteOtherFee(String id);
}
