package com.ixvavex.pm.portfoliomanagement.dashboard.dao;

/**
 * 作为资源计划扩展接口
 *
 */
public interface IResourcePlanDao {

}
