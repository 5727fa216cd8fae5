/*
 * Entry points for contract operations on behalf of the logged-in user, each building a fresh
 * ContractBizImpl and forwarding to it. Listing and inserting are scoped by the session's project
 * ID, while edits and deletes pass the caller's DTOs through without consulting the session.
 */
package com.ixvavex.pm.projectplan.projectagrement.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.projectplan.projectagrement.dto.ContractDto;
import com.ixvavex.pm.projectplan.projectagrement.service.IContractBiz;
import com.ixvavex.pm.projectplan.projectagrement.service.impl.ContractBizImpl;

import java.util.List;

public class ContractAction {
	public List<ContractDto> getContractsByProjectId(){
		IContractBiz iContractBiz=new ContractBizImpl();
		// toString is called on the session's project ID, so a project must be set on the login
		// summary before this runs.
		String projectId=LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		return iContractBiz.getContractsByProjectId(projectId);
	}
	
	public int addContract(ContractDto contractDto){
		IContractBiz iContractBiz=new ContractBizImpl();
		String projectId=LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		String userId=LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		// The DTO's own projectId and tenantId are overwritten with session values, so callers
		// need not set them; tenantId receives the user ID, which ContractPermissionAction later
		// compares against.
		contractDto.setTenantId(userId);
		contractDto.setProjectId(projectId);
		return iContractBiz.addContract(contractDto);
	}
	
	public int editContract(List<ContractDto> contractDto){
		IContractBiz iContractBiz=new ContractBizImpl();
		return iContractBiz.editContract(contractDto);
	}
	
	public int deleteContract(ContractDto contractDto){
		IContractBiz iContractBiz=new ContractBizImpl();
		return iContractBiz.deleteContract(contractDto);
	}
}
