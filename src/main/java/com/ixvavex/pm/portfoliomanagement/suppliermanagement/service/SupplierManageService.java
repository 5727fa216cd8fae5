/*
 * Declares supplier operations: listing suppliers with their remarks, batch saves that insert,
 * update and delete suppliers or remarks, and single-supplier add and update.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.service;

import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierRemarksDto;

import java.util.List;

public interface SupplierManageService {

	List<SupplierDto> getSupplierList();

	/**
	 * The save list mixes new and existing suppliers. The implementation separates them by whether
	 * the id is empty.
	 */
	int saveSupplier(List<SupplierDto> saveSupplierDtoList,
			List<SupplierDto> deleteSupplierDtoList);

	int saveSupplierRemark(List<SupplierRemarksDto> saveList,
			List<SupplierRemarksDto> deleteList);

	int addSupplier(SupplierDto addDto);

	int updateSupplier(SupplierDto addDto);


}
