/*
 * Declares a service type that has no methods.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service;

public interface IResourcePlanService {

}
