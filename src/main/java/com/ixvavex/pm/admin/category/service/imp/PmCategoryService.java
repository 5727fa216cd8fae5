/*
 * Category settings service for business forms, currencies, target types, measurement units,
 * currency units, risk categories and project codes, with every call going to one IPmCategoryDao.
 * Read methods build a SQL condition fragment and hand it to the DAO. Add and update methods turn
 * the DAO's int result into a boolean, and delete and canDelete calls return the DAO's answer
 * unchanged. The logic kept here is the escaped name filter in queryCategory and getRiskCategory,
 * plus saveList's split of project codes into insert and update lists.
 */
package com.ixvavex.pm.admin.category.service.imp;

import com.ixvavex.pm.admin.category.dao.IPmCategoryDao;
import com.ixvavex.pm.admin.category.dao.imp.PmCategoryDao;
import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.category.dto.PmCurrencyDto;
import com.ixvavex.pm.admin.category.dto.PmProjectCodeDto;
import com.ixvavex.pm.admin.category.service.IPmCategoryService;
import com.ixvavex.pm.basedao.BaseDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型设置service
 */
public class PmCategoryService extends BaseDAO implements
		IPmCategoryService {
    
	/**
	 * The service creates this DAO itself rather than receiving it, and every method below shares
	 * this one instance.
	 */
	IPmCategoryDao categoryDao = new PmCategoryDao();
	@Override
	public List<PmCategoryDto> getText(PmCategoryDto pcdDto) {
		StringBuffer sql = new StringBuffer();
			// Starting with where 1=1 lets any clause appended after it begin with and without
			// checking whether one came first.
			sql.append("where 1=1 ");
		return categoryDao.getText(sql.toString());
	}
    
	@Override
	public int deleteText(String textId) {
		return categoryDao.deleteText(textId);
	}

	@Override
	public boolean addText(PmCategoryDto pcdDto) {
		// A result of >= 0 counts zero affected rows as success too; only a negative DAO result
		// gives false. The same rule holds for every add and update method below that returns a
		// boolean.
		if(categoryDao.addText(pcdDto)>=0){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public List<PmCategoryDto> getMoney(PmCategoryDto pcdDto) {
		StringBuffer sql = new StringBuffer();
		sql.append("where 1=1 ");
		return categoryDao.getMoney(sql.toString());
	}
	
	public List<PmCategoryDto> queryCategory(PmCategoryDto pcdDto){
		StringBuffer sql = new StringBuffer();
		// Filters only when a non-empty name is given; otherwise an empty fragment goes to the
		// DAO. Example: the name ab'c produces  and `name` like '%ab''c%' once escapeSql doubles
		// the quote.
		if(pcdDto!=null&&pcdDto.getName()!=null&&!"".equals(pcdDto.getName())){
			sql.append(" and `name` like '%"+escapeSql(pcdDto.getName())+"%'");			
		}
		return categoryDao.queryCategory(sql.toString());
	}
	

	@Override
	public int deleteMoney(String moneyId) {
		return categoryDao.deleteMoney(moneyId);
	}

	@Override
	public boolean addMoney(PmCategoryDto pcdDto) {
		if(categoryDao.addMoney(pcdDto)>=0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public List<PmCategoryDto> getTargetType(PmCategoryDto pcdDto) {
		StringBuffer sql = new StringBuffer();
		sql.append("where 1=1 ");
		return categoryDao.getTargetType(sql.toString());
	}

	@Override
	public int deleteTargetType(String targetTypeId) {
		return categoryDao.deleteTargetType(targetTypeId);
	}

	@Override
	public boolean addTargetType(PmCategoryDto pcdDto) {
        if(categoryDao.addTargetType(pcdDto)>=0){
        	return true;
        }else{
        	return false;
        }		
	}

	@Override
	public List<PmCategoryDto> getMeasurementUnit(PmCategoryDto pcdDto) {
		StringBuffer sql = new StringBuffer();
		sql.append("where 1=1 ");
		return categoryDao.getMeasurementUnit(sql.toString());
	}

	@Override
	public int deleteMeasurementUnit(String measurementUnitId) {
		return categoryDao.deleteMeasurementUnit(measurementUnitId);
	}

	@Override
	public boolean addMeasurementUnit(PmCategoryDto pcdDto) {
        if(categoryDao.addMeasurementUnit(pcdDto)>=0){
        	return true;
        }else{
        	return false;
        }
	}
	
	@Override
	public List<PmCurrencyDto> getCurrencyType(PmCurrencyDto currencyDto) {
		StringBuffer sql = new StringBuffer();
		sql.append("where 1=1 ");
		return categoryDao.getCurrencyType(sql.toString());
	}
	
	@Override
	public int deleteCurrencyType(String id) {
		return categoryDao.deleteCurrencyType(id);
	}

	@Override
	public boolean addCurrencyType(PmCurrencyDto currencyDto) {
			if(categoryDao.addCurrencyType(currencyDto) >=0){
				return true;
			}else{
				return false;
			}
	}

	@Override
	public List<PmCategoryDto> getRiskCategory(PmCategoryDto pcdDto) {
		StringBuffer sql = new StringBuffer();
		if(pcdDto!=null&&pcdDto.getName()!=null&&!"".equals(pcdDto.getName())){
			// Same filter as queryCategory, except that the column name is not wrapped in
			// backticks here.
			sql.append(" and name like '%"+escapeSql(pcdDto.getName())+"%'");			
		}
		return categoryDao.getRiskCategory(sql.toString());
	}

	@Override
	public boolean addRiskCategory(PmCategoryDto pcdDto) {
		if(categoryDao.addRiskCategory(pcdDto)>=0){
			return true;
		}else{
			return false;
		}		
	}

	@Override
	public int deleteRiskCategory(String riskId) {
		return categoryDao.deleteRiskCategory(riskId);
	}

	@Override
	public boolean updateText(List<PmCategoryDto> list) {
		// Returns the DAO's boolean directly, with no count-to-boolean conversion like the other
		// update methods.
		return categoryDao.updateText(list);
	}

	@Override
	public boolean updateCategory(PmCategoryDto pcdDto) {
      if(categoryDao.updateCategory(pcdDto)>=0){
    	  return true;
      }else{
    	  return false;
      }		
	}
	
	@Override
	public boolean updateCurrencyType(PmCurrencyDto currencyDto) {
		if(categoryDao.updateCurrencyType(currencyDto)>=0){
			return true;
		}else{
			return false;
		}

	}

	@Override
	public boolean judgeRisk(String risk) {
		return categoryDao.judgeRisk(risk);
	}

	@Override
	public boolean saveList(List<PmProjectCodeDto> allList,
			List<PmProjectCodeDto> deleteList) {
		List<PmProjectCodeDto> insertList = new ArrayList<PmProjectCodeDto>();
		List<PmProjectCodeDto> updateList = new ArrayList<PmProjectCodeDto>();
		// allList must not be null, or the loop throws NullPointerException. deleteList is passed
		// on without being inspected.
		for (PmProjectCodeDto ppcDto : allList) {
			// A non-empty id means the row already exists and goes to updateList; a null or empty
			// id goes to insertList. Example: ids 5, null and an empty string give one update and
			// two inserts.
			if(ppcDto.getId() != null && !"".equals(ppcDto.getId())){
				
				updateList.add(ppcDto);
			} else {
				insertList.add(ppcDto);
			}
		}
		// Note the DAO's argument order: update, then delete, then insert.
		int backResult = categoryDao.saveProjectCode(updateList, deleteList,
				insertList);
		// Only a result of exactly 1 counts as success, unlike the >= 0 rule that the add and
		// update methods use.
		if(backResult == 1){
			return true;
		} else {
			return false;
		}
	}
	
	public List<PmProjectCodeDto> selectProjectCode(){
		return categoryDao.selectProjectCode();
		
	}

	public boolean canDelete(String id){
		return categoryDao.canDelete(id);
	}
	
	
	public boolean canDeleteAim(String id){
		return categoryDao.canDeleteAim(id);
	}
	
	public boolean canDeleteRisk(String id){
		return categoryDao.canDeleteRisk(id);
	}
	
	public boolean canDeleteOtherFee(String id){
		return categoryDao.canDeleteOtherFee(id);	
	}
	
	// 转义字符串字面量中的反斜杠和单引号，防止拼接SQL时被注入
	public static String escapeSql(String value){
		// For example, O'Brien becomes O''Brien and a\b becomes a\\b; null stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
}
