package com.ixvavex.pm.projectplan.sourceplan.service;

import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.SourcePlanDto;

import java.util.List;

/**
 * 资源计划处理类
 *
 */
public interface ISourcePlanBiz {
    /**
     * 所负责项目的资源计划列表
     *
     * @param userId       用户ID
     * @param strStartDate 开始时间
     * @return
     */
    List<SourcePlanDto> sourceplanList(String userId, String strStartDate);

    /**
     * 项目资源视图
     *
     * @param projectId 项目Id
     * @return
     */
    List<SourcePlanDto> projectResourceView(String projectId);

    /**
     * 查询所有资源
     *
     * @return 资源列表
     */
    List<PmPlanResourceDto> getsourceList();


    /**
     * 查询某些资源
     *
     * @param dto 不需要显示的资源ID
     * @return 资源列表
     */
    List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto dto);
}
