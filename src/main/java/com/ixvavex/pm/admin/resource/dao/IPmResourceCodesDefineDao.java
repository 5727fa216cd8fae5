package com.ixvavex.pm.admin.resource.dao;

import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDefineDto;

import java.util.List;

/**
 * @see com.ixvavex.pm.admin.resource.dao.imp
 */
public interface IPmResourceCodesDefineDao {
    /**
     * 功能描述:查询所有资源编码定义
     * @param condition 条件
     * @return List<PmResourceCodesDefineDto> 资源编码定义信息的列集
     */
    public List<PmResourceCodesDefineDto> queryAllPmResourceCodesDefine(String condition);
    
    /**
     * 功能描述:添加一条资源编码定义
     * @param rcdDto
     * @return int = <0  失败
     * @             =1  成功
     */
    public int addPmResourceCodesDefine(PmResourceCodesDefineDto rcdDto);
    
    /**
     * 功能描述:修改一条资源编码定义
     * @param rcdDto
     * @return int = -1 失败
     * @             =1  成功
     */
    public int updatePmResourceCodesDefine(PmResourceCodesDefineDto rcdDto);
    
    /**
     * 功能描述:删除指定id下的资源编码定义信息
     * @param id
     * @return int
     */
    public int deletePmResourceCodesDefine(String id);
}
