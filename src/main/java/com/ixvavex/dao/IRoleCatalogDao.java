package com.ixvavex.dao;

import com.ixvavex.model.RoleCatalog;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @description 角色目录 Dao 层
 */
public interface IRoleCatalogDao extends CommonDao<RoleCatalog> {

    /**
     * 查询所有父节点角色目录
     */
    public List<RoleCatalog> findRoleCatalogList();

    /**
     * 根据Id查询角色目录
     */
    public RoleCatalog findRoleCatalogById(@Param("id") String id);

    /**
     * 根据父ID查询角色目录列表
     */
    public List<RoleCatalog> findRoleCatalogChildrensById(@Param("id") String id);

    /**
     * 根据父ID递归查询所有子内容
     */
    public String getChildrenIds(@Param("id") String id);

    /**
     * 根据子内容ID获取角色目录表中的对应父内容
     * 
     * @param params 查询条件
     * @return 返回角色目录列表
     */
    public List<RoleCatalog> getRoleCatalogByIds(Map<String, Object> params);

    /**
     * 查询角色目录总条数
     * 
     * @param sParam 查询条件
     * @return 返回角色目录总条数
     */
    public long queryRowCount(@Param("sParam") Map<String, Object> sParam);

    /**
     * 分页数据
     * 
     * @param start 起始值
     * @param pageSize 每页条数
     * @param orderColumn 排序列
     * @param orderType 排序类型
     * @param sParam 查询条件
     * @return 返回角色目录列表
     */
    public List<RoleCatalog> queryPageData(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("orderColumn") String orderColumn,
			@Param("orderType") String orderType,
			@Param("sParam") Map<String, Object> sParam);

    /**
     * 将数据添加到其父节点下
     * 
     * @param roleCatalog 角色目录实体
     */
    public void addRoleCataLog(RoleCatalog roleCatalog);

    /**
     * 更新角色目录节点
     * 
     * @param roleCatalog 角色目录实体
     */
    public void updateRoleCatalog(RoleCatalog roleCatalog);

    /**
     * 删除角色目录节点
     * 
     * @param roleId 角色id
     */
    public void deleteRoleCatalog(@Param("roleId") String roleId);

    /**
     * 根据角色名称查询角色目录
     * 
     * @param name 角色名称
     * @return 返回角色目录列表
     */
    public List<RoleCatalog> queryRoleCatalogByName(@Param("roname") String name);

    /**
     * 根据ids查询角色目录中不含子节点的项
     * 
     * @param ids 角色目录ids
     * @return 返回角色目录列表
     */
    public List<RoleCatalog> findRoleCatalogButNoChilrend(@Param("ids") String ids);
}
