package com.ixvavex.pm.admin.resource.dao;

import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceNotesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.SystemUserDto;

import java.util.List;

/**
 * 功能描述:PM系统资源数据映射层，用于查询
 */
public interface IPmResourceDao {
    /**
     * 功能描述:根据传入的参数，分页查询资源信息
     * @param condition 查询条件
     * @param pageStart 查询初始位置
     * @param pageSize 查询结果显示条数
     * @return List<PmResourceDto> 查询结果集合
     */
    public List<PmResourceDto> queryAllPmResource(String condition,int pageStart, int pageSize);

    /**
     * 功能描述:删除资源数据库中的一条资源信息
     * @param id 要删除的资源的id
     * @return <code>int</code>
     */
    public int deletePmResource(String id);

    /**
     * 功能描述:添加一条新的资源信息
     *
     * @param pmResourceInfo 新的资源信息
     * @return <code>int</code>
     */
    public int addPmResource(PmResourceDto pmResourceInfo);
    
    /**
     * 功能描述:修改一条新的资源信息
     *
     * @param resourceDto 新的资源信息
     * @return <code>int</code>
     */
    public int upadtePmResource(PmResourceDto resourceDto);
    
    /**
     * 功能描述:查询资源单位
     * @return List<PmCategoryDto>
     */
    public List<PmCategoryDto> queryResourceUnit();
    
    /**
     * 功能描述:查询所有用户信息
     * @return List<SystemUserDto>
     */
    public List<SystemUserDto> queryAllSystemUser(String condition);

    /**
     * 查询资源数量与价格
     */
    public List<PmResQuantityPriceDto> queryAllQuantityPrice(String resourceId);

    /**
     * 查询编码信息
     */
    public List<PmResourceCodesDto> queryAllCodeForResource(String resourceId);

    /**
     * 查询角色信息
     */
    public List<PmResourceRolesDto> queryAllRoleForResource(String resourceId);

    /**
     * 查询资源备注信息
     */
    public List<PmResourceNotesDto> queryAllPmResourceNotesDtos(String id);

    /**
     * 功能描述:资源详情中，提供资源修改功能
     * @param resourceDto
     * @param addCodelist
     * @param delCodeList
     * @param addQuantityPricelist
     * @param delQuantityPriceList
     * @param addRolelist
     * @param delRoleList
     * @param addNoteslist
     * @param delNoteslist
     * @return boolean(true 更新成功)
     */
    public boolean updateResourceDetail(PmResourceDto resourceDto,
                                        List<PmResourceCodesDto> addCodelist, List<PmResourceCodesDto> delCodeList, 
                                        List<PmResQuantityPriceDto> addQuantityPricelist, List<PmResQuantityPriceDto> delQuantityPriceList,
                                        List<PmResourceRolesDto> addRolelist, List<PmResourceRolesDto> delRoleList,
                                        List<PmResourceNotesDto> addNoteslist, List<PmResourceNotesDto> delNoteslist);

    /**
     * 功能描述:根据表单提交信息，判断资源是否可以添加
     */
    public int queryResourceInteger(PmResourceDto pmResourceInfo);

    // 判断此资源是否被使用
    public int judgePmResource(String id);

}
