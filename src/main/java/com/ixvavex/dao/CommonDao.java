package com.ixvavex.dao;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.impl.Page;

/**
 * 泛型Dao
 *
 *
 * @param <T>
 */
public interface CommonDao<T> {
	/*
	 * 添加操作
	 */
	void add(T t);

	/*
	 * 批量添加操作
	 */
	void addBatch(List<T> t);

	/*
	 *修改操作
	 */
	public void update(T t);

	/**
	 * 根据id查询出来一个对象
	 *
	 * @param id
	 * @return
	 */
	public T queryById(String id);

	/**
	 * 根据传进来的对象，查询该对象对应的表的全部数据
	 *
	 * @param
	 * @return
	 */
	public List<T> queryByEntrity(T t);

	/*
	 * 根据id删除一个
	 */
	public void deleteById(String id);

	/**
	 * 批量删除
	 * 
	 * @param idsList
	 */
	public void deleteByIds(List<String> idsList);

	/*
	 *查询总条数
	 */
	public int QueryRowCount();

	/*
	 *分页
	 */
	public ArrayList<T> PageData(Page page);
}
