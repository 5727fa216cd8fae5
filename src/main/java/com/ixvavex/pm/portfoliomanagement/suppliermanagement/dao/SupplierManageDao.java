/*
 * Data access contract for suppliers and their remarks. The list methods take the caller's
 * Connection so that several batches can share one transaction, while the two reads and the
 * single-supplier add and update take none.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.dao;

import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierRemarksDto;

import java.sql.Connection;
import java.util.List;

public interface SupplierManageDao {

	public  List<SupplierDto> getSuppliers();
	
	public  List<SupplierRemarksDto>  getSuppliersRemarks();

	/**
	 * The implementation returns 1 once the batch runs and 0 after a caught SQL failure.
	 */
	public  int  addSuppliers(Connection conn,List<SupplierDto> insertSupplierDtoList);
	
	public  int  updateSuppliers(Connection updateConn,List<SupplierDto> updateSupplierDtoList);
	
	public  int deleteSuppliers(Connection deleteConn,List<SupplierDto> deleteSupplierDtoList);
	
	public  int  addRemarks(Connection conn ,List<SupplierRemarksDto> addList);
	
	public  int deleteRemarkById(Connection deleteConn,List<SupplierRemarksDto>  deleteSuppliererRemarksList);
	
	public  int updateRemarks(Connection updateConn,List<SupplierRemarksDto>  updateSuppliererRemarksList);
	
	public  int addSupplier(SupplierDto insertSupplierDto);
	
	public  int  updateSupplier(SupplierDto updateDto);
}
