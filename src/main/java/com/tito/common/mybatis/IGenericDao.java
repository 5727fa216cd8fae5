package com.tito.common.mybatis;

import java.util.List;
import java.util.Map;

/**
 * 通用 Dao：单表增删改查。
 * 每个继承它的 Dao 在自己的 mapper XML（namespace 为 Dao 全名）中写出用到的同名语句。
 *
 * @param <T> 实体
 * @param <ID> 主键类型
 */
public interface IGenericDao<T, ID> {

	void addSingleEntity(T entity);

	void batchAddEntity(List<T> entities);

	void updateSingleEntity(T entity);

	void deleteSingleEntityById(ID id);

	T findSingleEntity(ID id);

	/**
	 * 按实体中非空属性查询
	 */
	List<T> findSomeEntity(T entity);

	/**
	 * 按 Map 条件查询，可为 null；与 PagePlug.startPage 合用时返回 Page
	 */
	List<T> findSomeEntityByMap(Map<String, Object> map);

	List<T> BatchFindEntity(List<ID> ids);
}
