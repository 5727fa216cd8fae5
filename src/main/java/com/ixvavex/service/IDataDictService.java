/*
 * Declares data dictionary operations: paged listing, lookups by parent id, key, name or several
 * fields, and item create, update, delete and sort. Paged methods take a PageInfo and return a
 * PageInfo of DataDictBean, so callers supply page settings and read the page back.
 */
package com.ixvavex.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.DataDictBean;

import java.util.List;

/**
 * 数据字典service类
 *
 */
public interface IDataDictService {

	public PageInfo<DataDictBean> findDictAll(PageInfo<DataDictBean> pageInfo);
	public List<DataDictBean> findDictTypeByPId(int intParent_Id);
	public PageInfo<DataDictBean> queryDictType(String dictName,int intParent_Id, PageInfo<DataDictBean> pageInfo);
	/**
	 * Shares the name and parent filters of queryDictType but returns a long count instead of a
	 * page.
	 */
	public long queryRowCount(String dictName,int intParent_Id);
	public void updateDictItem(int id,String dictName,String dictValue,String dictCode,int parentId,String dictDesc);
	public void deleteDictItem(int id);
	public void createDictItem(int dictType,String dictName,String dictValue,String dictCode,String dictDesc
			,int parentId,String dictDesc2);
	public List<DataDictBean> queryDictByItems(String dictName,String dictValue,String dictCode,String dictType);
	public List<DataDictBean> searchDictItem(String dictName);
	public PageInfo<DataDictBean> sortDictItem(int parentId,String order,PageInfo<DataDictBean> pageInfo);
	public List<DataDictBean> getDictItemByKey(String key, int intParent_Id);
}
