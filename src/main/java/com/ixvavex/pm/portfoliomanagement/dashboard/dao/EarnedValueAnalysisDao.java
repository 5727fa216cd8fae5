package com.ixvavex.pm.portfoliomanagement.dashboard.dao;

import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResTaskDto;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 挣值分析数据访问层接口
 */
public interface EarnedValueAnalysisDao {
	
	/**
	 * 根据项目ID列表获取，task列表
	 * @param conn
	 * @param childrenProjectIdList
	 * @param currentDate
	 * @param isExpectDate
	 * @return Map<String, ResTaskDto>
	 */
	Map<String, ResTaskDto> getResTaskDtoListByProjectIdMap(List<String> childrenProjectIdList,Date currentDate,Boolean isExpectDate,Connection conn);

}
