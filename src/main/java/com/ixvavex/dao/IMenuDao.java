package com.ixvavex.dao;

import com.ixvavex.model.Menu;
import com.tito.common.mybatis.IGenericDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @description 菜单表 Dao 层
 */
public interface IMenuDao extends IGenericDao<Menu, String> {

    /**
     * 查询所有菜单。按照一级按照menutype进行分组;二级按menuRestype进行分组
     * 
     * @param sParam 查询条件
     * @return 返回菜单列表
     */
    List<Menu> findMenuByTypeResType(@Param("sParam") Map<String, Object> sParam);

    /**
     * 根据根节点查询子节点
     * 
     * @param map 查询条件
     * @return 返回查询到的子菜单
     */
    List<Menu> findMenuByParentId(@Param("map") Map<String, Object> map);

    /**
     * 获取所有菜单
     * 
     * @return 返回所有菜单
     */
    List<Menu> getMenuTreeGrid();

	/**
	 * 查询菜单排序最大值
	 * 
	 * @return 返回菜单排序最大值
	 */
    long getMaxdisplayOrder();

	/**
	 * 根据菜单名称获取菜单树
	 * 
	 * @param menuName 菜单名称
	 * @return 返回菜单树列表
	 */
    List<Menu> findMenuByMenuName(String menuName);

	/**
	 * 根据菜单类型查询菜单树列表ID 最大级
	 * 
	 * @param map 查询条件
	 * @return 返回最大层级
	 */
    String getMaxLevel(@Param("map") Map<String, Object> map);

	/**
	 * 根据菜单类型查询子菜单
	 * 
	 * @param map 查询条件
	 * @return 返回菜单树列表
	 */
    List<Menu> queryMenuLevelTree(@Param("map") Map<String, Object> map);

}
