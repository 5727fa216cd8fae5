package com.ixvavex.pm.admin.resource.dao;

import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;

import java.util.List;

public interface IPmResourceCodesDao {

    /**
     * 功能描述:根据条件查询出所有资源编码信息
     * @param condition
     * @return List<PmResourceCodesDto>
     */
    public List<PmResourceCodesDto> queryAllResourceCodes(String condition);
    
    /**
     * 功能描述:添加一个资源编码信息
     * @param rcDto
     * @return int
     */
    public int addResourceCodes(PmResourceCodesDto rcDto);
    
    /**
     * 功能描述:修改一个资源编码信息
     * @param rcDto
     * @return int
     */
    public int updateResourceCodes(PmResourceCodesDto rcDto);
    
    /**
     * 功能描述:删除指定id下的资源编码信息
     * @param id
     * @return int
     */
    public int deleteResourceCodes(String id);

}
