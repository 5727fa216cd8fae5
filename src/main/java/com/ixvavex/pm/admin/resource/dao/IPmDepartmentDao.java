package com.ixvavex.pm.admin.resource.dao;

import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;

import java.sql.Connection;
import java.util.List;

public interface IPmDepartmentDao {

    /**
     * 功能描述:显示所有部门信息
     *
     * @param condition
     * @return List<PmDepartmentDto>
     */
    public List<PmDepartmentDto> queryAllPmDepartment(String condition);

    /**
     * 功能描述:添加一条部门信息
     *
     * @param department
     * @return int
     */
    public int addPmDepartment(PmDepartmentDto department);

    /**
     * 功能描述:修改一条部门信息
     *
     * @param department
     * @return int
     */
    public int updatePmDepartment(PmDepartmentDto department);

    /**
     * 功能描述:删除一条部门信息
     *
     * @param id
     * @return int
     */
    public int deletePmDepartment(String id);

    /**
     * 功能描述:显示一条部门中的资源
     *
     * @param departId 部门唯一标识
     * @return List<PmResourceDto>
     */
    public List<PmResourceDto> queryAllPmResourceForDepart(String departId);

    /**
     * 功能描述:根据部门id分页显示对应的资源
     *
     * @param departId  部门唯一标识
     * @param pageStart 页面初始位置
     * @param pageSize  页面大小
     * @return List<PmResourceDto>
     */
    public List<PmResourceDto> queryAllPmResourceForDepartId(String departId, int pageStart, int pageSize);

    /**
     * 功能描述:查询根据部门id分页显示对应的资源的总条数
     *
     * @param departId
     * @return int
     */
    public int getTotalPmResourceForDepartId(String departId);

    /**
     * 功能描述:将多条资源添加到一个部门中
     *
     * @param departId     部门唯一标识
     * @param PmResourceDo 要添加的资源列表
     * @return boolean
     */
    public boolean chooseResourceForDepartment(String departId, List<PmResourceDto> PmResourceDo);

    /**
     * 功能描述:在部门资源下查询该部门所在的所有资源
     *
     * @param departId 部门唯一标识
     * @return List<PmResourceDto>
     */
    public List<PmResourceDto> queryAllPmResourceByDepart(String departId);

    /**
     * 功能描述:从部门中移除资源
     *
     * @param PmResourceDto
     * @return boolean
     */
    public boolean removeResourceForDepartment(List<PmResourceDto> PmResourceDto);

    /**
     * 功能描述:检查部门编码是否已经存在
     *
     * @param Code
     * @return boolean
     */
    public boolean checkDepartCode(String Code);

    /**
     * 功能描述:查询资源的最新单价和生效日期
     */
    public PmResourceDto queryPriceAndDate(Connection conn, String resourceId);

    /**
     * 功能描述:把资源标记为已分配部门
     */
    public boolean updateResourceSelected(Connection conn, List<PmResourceDto> list);

    /**
     * 功能描述:把资源标记为未分配部门
     */
    public boolean updateResourceSelect(Connection conn, List<PmResourceDto> list);

}
