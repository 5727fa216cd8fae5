package com.ixvavex.pm.portfoliomanagement.dashboard.dao;

import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDateDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 项目资源曲线数据访问层接口
 */
public interface ProjectRescourceCurveDao {

	/**
	 * 获取所有eps数据
	 * @param isRoot
	 * @return List<EpsDto>
	 */
	List<EpsDto> getAllEpsDto(Boolean isRoot);
	
	/**
	 * 根据项目ID，获取项目的资源规划数据列表
	 * @param projectIdList
	 * @return List<ResourceDateDto>
	 */
	List<ResourceDateDto> getResourceDateDtoListByProjectIdList(List<String> projectIdList,Connection conn);
	
	/**
	 * 根据项目ID，获取项目日历数据
	 * @param projectIdList
	 * @return Map<String, Map<Integer, Double>>
	 */
	Map<String, Map<Integer, Double>> getCalendarByProjectIdList(List<String> projectIdList,Connection conn);
	
	/**
	 * 根据项目ID，项目下所有实际填报工时
	 * @param projectIdList
	 * @return Map<Date, BigDecimal>
	 */
	Map<Date, BigDecimal> getTimeSheetsByProjectIdList(List<String> projectIdList,Connection conn);
	
	
}
