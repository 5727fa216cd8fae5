/*
 * Implements the supplier service over SupplierManageDao. getSupplierList joins remarks to
 * suppliers in memory. The two batch saves take one JDBC connection from the PM Hibernate session,
 * split the save list into inserts and updates by empty id, and run add, update and delete on that
 * connection. They commit once if any step changed rows, then close the session. The single add
 * and update calls go straight to the DAO.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.service.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dao.SupplierManageDao;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dao.impl.SupplierManageDaoImpl;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierRemarksDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.service.SupplierManageService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class SupplierManageServiceImpl extends BaseDAO implements SupplierManageService{

	/**
	 * Each service instance creates its own DAO.
	 */
	private SupplierManageDao supDao = new SupplierManageDaoImpl();
	
	@Override
	public List<SupplierDto> getSupplierList() {
		List<SupplierDto> supplierList = supDao.getSuppliers();
		List<SupplierRemarksDto> remarksList = supDao.getSuppliersRemarks();
		// This compares every supplier with every remark. For example, with 3 suppliers and 2
		// remarks for supplier A, A gets a list of 2 and the others keep null. Remarks that match
		// no supplier are dropped.
		for(SupplierDto supp : supplierList){
			for (SupplierRemarksDto remark : remarksList) {
				if(supp.getId().equals(remark.getSupplierId())){
					if(supp.getSupRemarks() == null)
						supp.setSupRemarks(new ArrayList<SupplierRemarksDto>());
					supp.getSupRemarks().add(remark);
				}
			}
		}
		return supplierList;
	}

	@Override
	public int saveSupplier(List<SupplierDto> saveSupplierDtoList,
			List<SupplierDto> deleteSupplierDtoList) {
		Session session = getPMSession();
		// All three DAO calls use this one connection, so a single commit covers them together.
		Connection conn = session.connection();
		List<SupplierDto> insertSupplierDtoList = new ArrayList<SupplierDto>();
		List<SupplierDto> updateSupplierDtoList = new ArrayList<SupplierDto>();
		for(SupplierDto supp : saveSupplierDtoList){
			// An id of null or "" means insert, while an id such as "S1" means update.
			if(supp.getId() != null && !"".equals(supp.getId())){
				updateSupplierDtoList.add(supp);
			}else{
				insertSupplierDtoList.add(supp);
			}
		}
		// back becomes 1 if any step reports affected rows. For example, insert 0, update 2 and
		// delete 0 still leads to a commit.
		int back = 0;
		if(supDao.addSuppliers(conn,insertSupplierDtoList)>0){
			back = 1;
		}
		if(supDao.updateSuppliers(conn,updateSupplierDtoList)>0 ){
			back = 1;
		}
		if(supDao.deleteSuppliers(conn, deleteSupplierDtoList)>0 ){
			back = 1;
		}
		try {
			if(back > 0){
				conn.commit();
			} else {
				return 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			closeSession(null, null, conn, session);

		}
		// This is reached only after a successful commit. A commit SQLException returns 0 instead.
		return 1;
	}

	@Override
	public int saveSupplierRemark(List<SupplierRemarksDto> saveList,
			List<SupplierRemarksDto> deleteList) {
		Session session = getPMSession();
		Connection conn = session.connection();
		List<SupplierRemarksDto> insertList = new ArrayList<SupplierRemarksDto>();
		List<SupplierRemarksDto> updateList = new ArrayList<SupplierRemarksDto>();
		for(SupplierRemarksDto remark : saveList){
			// Remarks are split the same way as suppliers: a non-empty id means update.
			if(remark.getId() != null && !"".equals(remark.getId())){
				updateList.add(remark);
			}else{
				insertList.add(remark);
			}
		}
		int back = 0;
		if(supDao.addRemarks(conn,insertList)>0){
			back = 1;
		}
		if(supDao.updateRemarks(conn,updateList)>0 ){
			back = 1;
		}
		if(supDao.deleteRemarkById(conn, deleteList)>0 ){
			back = 1;
		}
		try {
			if(back > 0){
				conn.commit();
			} else {
				return 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			closeSession(null, null, conn, session);

		}
		return 1;
	}

	@Override
	public int addSupplier(SupplierDto addDto) {
		// Unlike the batch saves, this opens no session or connection here and leaves all
		// transaction handling to the DAO.
		return supDao.addSupplier(addDto);
	}

	@Override
	public int updateSupplier(SupplierDto addDto) {
		return supDao.updateSupplier(addDto);
	}

	
	

}
