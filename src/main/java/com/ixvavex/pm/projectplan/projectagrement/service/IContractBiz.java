/*
 * Service-level contract operations used by ContractAction; the shown implementation forwards each
 * one to the DAO unchanged.
 */
package com.ixvavex.pm.projectplan.projectagrement.service;

import com.ixvavex.pm.projectplan.projectagrement.dto.ContractDto;

import java.util.List;

public interface IContractBiz {
	public List<ContractDto> getContractsByProjectId(String projectId);
	
	public int addContract(ContractDto contractDto);
	
	public int editContract(List<ContractDto> contractDtoList);
	
	public int deleteContract(ContractDto contractDto);
}
