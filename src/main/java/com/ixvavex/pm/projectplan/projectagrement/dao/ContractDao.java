/*
 * Persistence operations for contracts: list by project, insert one, batch edit and delete, with
 * int results defined by the implementation.
 */
package com.ixvavex.pm.projectplan.projectagrement.dao;

import com.ixvavex.pm.projectplan.projectagrement.dto.ContractDto;

import java.util.List;

public interface ContractDao {
	
	public List<ContractDto> getContractsByProjectId(String projectId);
	
	public int addContract(ContractDto contractDto);
	
	public int editContract(List<ContractDto> contractDto);
	
	public int deleteContract(ContractDto contractDto);
	
	
	
}
