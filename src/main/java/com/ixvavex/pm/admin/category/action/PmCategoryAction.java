/*
 * Exposes category dictionary maintenance for text, money, target type, measurement unit, currency
 * type, risk category and project code entries, forwarding each call unchanged to the category
 * service and returning its result. Lookups return lists, deletions an int from the service, and
 * additions and updates a boolean. The only state is the service instance, created once per
 * action.
 */
package com.ixvavex.pm.admin.category.action;

import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.category.dto.PmCurrencyDto;
import com.ixvavex.pm.admin.category.dto.PmProjectCodeDto;
import com.ixvavex.pm.admin.category.service.IPmCategoryService;
import com.ixvavex.pm.admin.category.service.imp.PmCategoryService;

import java.util.List;

public class PmCategoryAction {
	/**
	 * The field has package access and is built at construction; code in the same package could
	 * replace it, and nothing here sets it again.
	 */
	IPmCategoryService csService = new PmCategoryService();

	public List<PmCategoryDto> getText(PmCategoryDto pcdDto) {
		return csService.getText(pcdDto);
	}

	public int deleteText(String id) {
		return csService.deleteText(id);
	}

	public boolean addText(PmCategoryDto pcdDto) {
		return csService.addText(pcdDto);
	}
	
	public List<PmCategoryDto> getMoney(PmCategoryDto pcdDto) {
		return csService.getMoney(pcdDto);
	}
	
	public List<PmCategoryDto> queryCategory(PmCategoryDto pcdDto) {
		return csService.queryCategory(pcdDto);
	}

	public int deleteMoney(String id) {
		return csService.deleteMoney(id);
	}
	
	public boolean addMoney(PmCategoryDto pcdDto) {
		return csService.addMoney(pcdDto);
	}
	
	public List<PmCategoryDto> getTargetType(PmCategoryDto pcdDto) {
		return csService.getTargetType(pcdDto);
	}
	
	public int deleteTargetType(String id) {
		return csService.deleteTargetType(id);
	}
	
	public boolean addTargetType(PmCategoryDto pcdDto) {
		return csService.addTargetType(pcdDto);
	}
	
	public List<PmCategoryDto> getMeasurementUnit(PmCategoryDto pcdDto) {
		return csService.getMeasurementUnit(pcdDto);
	}
	
	public int deleteMeasurementUnit(String id) {
		return csService.deleteMeasurementUnit(id);
	}
	
	public boolean addMeasurementUnit(PmCategoryDto pcdDto) {
		return csService.addMeasurementUnit(pcdDto);
	}
	
	public List<PmCurrencyDto> getCurrencyType(PmCurrencyDto pcdDto) {
		return csService.getCurrencyType(pcdDto);
	}
	
	public int deleteCurrencyType(String id) {
		return csService.deleteCurrencyType(id);
	}
	
	public boolean addCurrencyType(PmCurrencyDto pcdDto) {
		return csService.addCurrencyType(pcdDto);
	}
	
	public List<PmCategoryDto> getRiskCategory(PmCategoryDto pcdDto) {
		return csService.getRiskCategory(pcdDto);
	}
	
	public boolean addRiskCategory(PmCategoryDto pcdDto) {
		return csService.addRiskCategory(pcdDto);
	}
	
	public int deleteRiskCategory(String id) {
		return csService.deleteRiskCategory(id);
	}
	
	/**
	 * Takes a whole list so several text entries are updated in one service call, with a single
	 * boolean for the batch.
	 */
	public boolean updateText(List<PmCategoryDto> list) {
		return csService.updateText(list);
	}
	
	public boolean updateCategory(PmCategoryDto pcdDto){
		return csService.updateCategory(pcdDto);
	}
	
	public boolean updateCurrencyType(PmCurrencyDto pcdDto){
		return csService.updateCurrencyType(pcdDto);
	}
	
	public  boolean judgeRisk(String id){
		return csService.judgeRisk(id);
	}
	
	public List<PmProjectCodeDto> selectProjectCode() {
		return csService.selectProjectCode();
	}
	
	/**
	 * Passes the full edited list plus the rows removed; the DAO's save method takes separate
	 * insert and update lists, which this action never builds.
	 */
	public boolean saveList(List<PmProjectCodeDto> allList,
			List<PmProjectCodeDto> deleteList) {
		return csService.saveList(allList, deleteList);
	}

	/**
	 * The canDelete checks let callers test whether an entry may be removed before calling the
	 * matching delete method.
	 */
	public boolean canDelete(String id) {
		return csService.canDelete(id);
	}
	
	public  boolean canDeleteAim(String id){
		return csService.canDeleteAim(id);
		
	}
	
	public boolean canDeleteRisk(String id){
		return csService.canDeleteRisk(id);
	 
	}
	
	public boolean canDeleteOtherFee(String id){
		return csService.canDeleteOtherFee(id);
		
	}
}
