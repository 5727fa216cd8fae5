/*
 * Builds JSON answers from the UserSummary stored under "Summary" in the current Flex session,
 * using the login DAO for project data. Both calls put flag false when no summary is present.
 */
package com.ixvavex.singlelogin.service.serviceimpl;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.singlelogin.dao.LoginDao;
import com.ixvavex.singlelogin.dao.daoimpl.LoginDaoImpl;
import com.ixvavex.singlelogin.service.LoginService;

import flex.messaging.FlexContext;

import net.sf.json.JSONObject;

public class LoginServiceImpl implements LoginService {
	private LoginDao dao;
	
	public LoginServiceImpl() {
		dao = new LoginDaoImpl();
	}
	
	
	public String loadFlexInfo() {
		JSONObject jsonreturn = new JSONObject();
		UserSummary objSummary = (UserSummary) FlexContext.getFlexSession().getAttribute("Summary");
		if(objSummary != null){
			int[] array = new int[2];
			// The project id is turned into a string for the DAO, and both report ways come back
			// as 1 when the project has no row.
			array = dao.returnReportType(objSummary.getProjectID()+"");
			jsonreturn.put("currentProjectId", objSummary.getProjectID());
			jsonreturn.put("projectName", dao.getProjectName(objSummary.getProjectID()+""));
			jsonreturn.put("sysFlag", objSummary.getSysFlag());
			jsonreturn.put("userName", objSummary.getUserName());
			jsonreturn.put("rightSet", objSummary.getRightSet());
			jsonreturn.put("timereportway", array[0]);
			jsonreturn.put("mailreportway", array[1]);
			jsonreturn.put("flag", true);
		} else {
			jsonreturn.put("flag", false);
		}
		return jsonreturn.toString();
	}


	@Override
	public String setSummary() {
		JSONObject jsonreturn = new JSONObject();
		UserSummary objSummary = (UserSummary) FlexContext.getFlexSession().getAttribute("Summary");
		if(objSummary != null){
			// Changes the summary object taken from the session in place, without storing it
			// again, and sets its project id to -1 and sysFlag to "2".
			objSummary.setProjectID(-1);
			objSummary.setSysFlag("2");
			jsonreturn.put("flag", true);
		} else {
			jsonreturn.put("flag", false);
		}
		return jsonreturn.toString();
	}
}
