/*
 * Implements the contract service by forwarding each call to a ContractDaoImpl and returning its
 * result as is. A new DAO is built per call, and each DAO method opens and closes its own
 * Hibernate session, so no connection or state is kept between calls.
 */
package com.ixvavex.pm.projectplan.projectagrement.service.impl;

import com.ixvavex.pm.projectplan.projectagrement.dao.ContractDao;
import com.ixvavex.pm.projectplan.projectagrement.dao.impl.ContractDaoImpl;
import com.ixvavex.pm.projectplan.projectagrement.dto.ContractDto;
import com.ixvavex.pm.projectplan.projectagrement.service.IContractBiz;

import java.util.List;

public class ContractBizImpl implements IContractBiz {

	@Override
	public int addContract(ContractDto contractDto) {
		ContractDao contract=new ContractDaoImpl();
		return contract.addContract(contractDto);
	}

	@Override
	public int deleteContract(ContractDto contractDto) {
		ContractDao contract=new ContractDaoImpl();
		return contract.deleteContract(contractDto);
	}

	@Override
	public int editContract(List<ContractDto> contractDto) {
		ContractDao contract=new ContractDaoImpl();
		return contract.editContract(contractDto);
	}

	@Override
	public List<ContractDto> getContractsByProjectId(String projectId) {
		ContractDao contract=new ContractDaoImpl();
		return contract.getContractsByProjectId(projectId);
	}

}
