/*
 * Decides whether the current session user may delete a given contract, answering 1 for yes and 0
 * for no.
 */
package com.ixvavex.pm.projectplan.projectagrement.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.projectplan.projectagrement.dto.ContractDto;

public class ContractPermissionAction {
	public int getDeletePermission(ContractDto contractDto){
		int bak=0;
		String tempId=LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		// Matches only when addContract stored this same user ID as tenantId; a null tenantId on
		// the DTO gives 0.
		if(tempId.equals(contractDto.getTenantId())){
			bak=1;
		}
		return bak;
	}
}
