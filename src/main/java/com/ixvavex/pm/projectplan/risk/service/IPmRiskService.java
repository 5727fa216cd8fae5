package com.ixvavex.pm.projectplan.risk.service;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;

import java.util.List;

/**
 * Contract only: how each query filters and what the boolean results mean are decided by the
 * implementation.
 */
public interface IPmRiskService {
    /**
     * 查询所有存在的风险
     * @param dto
     * @return
     */
    public PmRiskDto queryAllPmRiskDto (PmRiskDto dto);

    /**
     * 删除一个选择风险
     * @param risk_id
     * @return
     */
    public boolean deleteRisk(String risk_id);

    /**
     * 新增一个风险报表
     * @param dto
     * @return
     */
    public boolean addRisk(PmRiskDto dto);
    /**
     * 修改风险报表
     * @param dto
     * @return
     */
    public boolean updateRisk(PmRiskDto dto);

    /**
     * 查询所有的任务
     * @param dto
     * @return
     */
    public List<PmTaskDto> queryPmTaskDto (PmTaskDto dto);

    /**
     * 查询风险关联任务
     * @param dto
     * @return
     */
    public List<PmTaskDto> queryPmTask (PmTaskDto dto);

    /**
     * 通过风险ID 查询风险管理基本信息(s)
     * @return
     */
    public List<PmRiskDto> queryPmRiskById (PmRiskDto dto);

    /**
     * 预测风险信息
     * @param taskId
     * @return
     */
    public PmRiskDto queryPmRiskByTaskFloat (String taskId);

    /**
     * 查询对应的项目计划
     * @return
     */
    public PmRiskDto queryPmRishByProject();

    /**
     * 查询一条记录信息
     * @param dto
     * @return
     */
    public PmRiskDto queryOnePmRisk (PmRiskDto dto);

    /*
       查询资源对应的
     */
    public List<PmResourceDto> queryResource (PmResourceDto dto, String type);

    /**
     * 通讯风险ID  查询关联的资源标价
     * @param risk_id
     * @return
     */
    public List<PmResourceDto> queryResourcePriceByRisk(String risk_id);


    /**
     * 删除风险对应的详细信息
     * @param deleteLaotListDto
     * @param deleteEquipListDto
     * @param riskDto
     * @return
     */
    public boolean addOrDeleteResource(List<PmResourceDto> deleteLaotListDto, List<PmResourceDto> deleteEquipListDto, PmRiskDto riskDto);

    /**
     * Takes no argument, like queryPmRishByProject, so which project is read is decided by the
     * implementation rather than the caller.
     */
    public List<EpsForPortDto> queryTaskNameByProjectId();
}
