/*
 * Declares seven operations, each taking one string argument; five return a string and two return
 * a boolean.
 */
package com.ixvavex.pm.webservice.service;

public interface PPMWebService {
	String sayHello(String name);
	
	String syncProjectList(String token);
	
	String syncProject(String token);
	
	boolean publishProjectPlan(String projectId);
	
	boolean changeProjectPlanStatus(String projectId);
	
	String getMyTasksInPC(String userId);
	
	String getMyTasksCountInPC(String userId);
	
}
