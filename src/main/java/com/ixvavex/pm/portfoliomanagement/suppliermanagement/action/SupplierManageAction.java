/*
 * Thin entry layer for supplier management. Each public method passes its arguments unchanged to
 * one SupplierManageService and returns that service's result, so list reads, batch saves of
 * suppliers and remarks, and single adds or updates all go through the same service.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.action;

import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierRemarksDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.service.SupplierManageService;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.service.impl.SupplierManageServiceImpl;

import java.util.List;

public class SupplierManageAction {


	
	/**
	 * Built once per action object as a SupplierManageServiceImpl, and every call on this action
	 * reuses that instance.
	 */
	private  SupplierManageService supService = new SupplierManageServiceImpl();
	
	
	public List<SupplierDto> getSupplierList() {
		return supService.getSupplierList();
	}


	public int saveSupplier(List<SupplierDto> saveSupplierDtoList,List<SupplierDto> deleteSupplierDtoList) {
		
		return supService.saveSupplier(saveSupplierDtoList,deleteSupplierDtoList);
	}


	public int saveSupplierRemark(List<SupplierRemarksDto> saveList,List<SupplierRemarksDto> deleteList) {
		
		return supService.saveSupplierRemark(saveList,deleteList);
	}


	public int addSupplier(SupplierDto addDto) {
		
		return supService.addSupplier(addDto);
	}


	public int updateSupplier(SupplierDto addDto) {
		
		return supService.updateSupplier(addDto);
	}
	
}
