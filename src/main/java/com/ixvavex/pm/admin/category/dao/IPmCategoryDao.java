/*
 * Declares the data access contract behind the category dictionaries: reads keyed by a category ID
 * string, add, delete and most update calls returning an int, plus boolean checks on whether
 * entries may be deleted.
 */
package com.ixvavex.pm.admin.category.dao;

import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.category.dto.PmCurrencyDto;
import com.ixvavex.pm.admin.category.dto.PmProjectCodeDto;

import java.util.List;

public interface IPmCategoryDao {

	public List<PmCategoryDto> getText(String categoryId);

	public int deleteText(String id);

	public int addText(PmCategoryDto pcdDto);

	public List<PmCategoryDto> getMoney(String categoryId);

	public List<PmCategoryDto> queryCategory(String categoryId);

	public int deleteMoney(String id);
	
	public int addMoney(PmCategoryDto pcdDto);
	
	public List<PmCategoryDto> getTargetType(String categoryId);
	
	public int deleteTargetType(String id);
	
	public int addTargetType(PmCategoryDto pcdDto);
	
	public List<PmCategoryDto> getMeasurementUnit(String categoryId);
	
	public int deleteMeasurementUnit(String id);
	
	public int addMeasurementUnit(PmCategoryDto pcdDto);
	
	public List<PmCurrencyDto> getCurrencyType(String categoryId);
	
	public int deleteCurrencyType(String id);
	
	public int addCurrencyType(PmCurrencyDto pcdDto);
	
	public List<PmCategoryDto> getRiskCategory(String categoryId);

	public int addRiskCategory(PmCategoryDto pcdDto);
	
	public int deleteRiskCategory(String id);
	
	/**
	 * Unlike the other updates, it reports a boolean for the whole batch rather than an int.
	 */
	public boolean updateText(List<PmCategoryDto> list);
	
	public int updateCategory(PmCategoryDto pcdDto);

	public int updateCurrencyType(PmCurrencyDto pcdDto);

	public boolean judgeRisk(String id);

	public List<PmProjectCodeDto> selectProjectCode();

	/**
	 * Receives the full list together with separate insert and update subsets, and returns an int.
	 */
	public int saveProjectCode(List<PmProjectCodeDto> allList,
			List<PmProjectCodeDto> insert, List<PmProjectCodeDto> update);

	public boolean canDelete(String id);
	
	public  boolean canDeleteAim(String id);
	
	public boolean canDeleteRisk(String id);
	
	public boolean canDeleteOtherFee(String id);

}
