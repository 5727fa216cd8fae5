package com.ixvavex.dao;

import com.ixvavex.model.RoleTable;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 角色表数据处理层接口。
 * 
 */
public interface IRoleTableDao extends CommonDao<RoleTable> {

    /**
     * 查询所有角色信息
     * 
     * @return
     */
    public List<RoleTable> findRoleList();

    /**
     * 查询指定角色信息
     * 
     * @return
     */
    public List<RoleTable> getRoleByIds(Map<String, Object> params);

    /**
     * 分页条件查询角色数据，无参时查询所有
     * 
     * @param start 起始值
     * @param pageSize 每页条数
     * @param sParam 查询参数
     * @return
     */
    public List<RoleTable> queryPageData(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("orderColumn") String orderColumn,
			@Param("orderType") String orderType,
			@Param("sParam") Map<String, Object> sParam);

    /**
     * 查询角色总条数，无参时查询所有
     * 
     * @param sParam 查询参数
     * @return
     */
    public long queryRowCount(@Param("sParam") Map<String, Object> sParam);

    /**
     * 添加角色数据
     * 
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param roleKey 角色编码
     * @param type 菜单类型
     * @param parentId 父节点
     */
    public void addRole(@Param("roleId") String roleId,
			@Param("roleName") String roleName, @Param("roleKey") String roleKey,
			@Param("type") String type, @Param("parentId") String parentId);

    /**
     * 修改角色数据
     * 
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param roleKey 角色编码
     * @param type 菜单类型
     * @param parentId 父节点
     */
    public void updateRole(@Param("roleId") String roleId,
			@Param("roleName") String roleName, @Param("roleKey") String roleKey,
			@Param("type") String type, @Param("parentId") String parentId);

    /**
     * 根据角色id删除角色
     * 
     * @param roleId 角色ID
     */
    public void deleteRole(@Param("roleId") String roleId);

    /**
     * 根据角色名称查询角色
     * 
     * @param name 角色名称
     * @return 返回角色列表
     */
    public List<RoleTable> queryRoleByName(@Param("roname") String name);

    /**
     * 根据roleId查询角色信息
     * 
     * @param roleIds 角色ID列表
     * @return 返回角色列表
     */
    public List<RoleTable> querySpecialRole(@Param("roleIds") List<String> roleIds);

}
