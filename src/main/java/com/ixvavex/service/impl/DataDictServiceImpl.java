/*
 * Wraps IDataDictDao for data dictionary entries. The paged methods read start and page size from
 * a caller-supplied PageInfo, run the page query and a separate row count, and return that same
 * PageInfo filled with the rows and the total. Create, update, delete, item search and key lookup
 * pass their arguments straight through to the DAO and return its result unchanged.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.dao.IDataDictDao;
import com.ixvavex.model.DataDictBean;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IDataDictService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <b>描述：</b>数据字典处理Service实现类
 * @ClassName DataDictServiceImpl
 */
@Service
public class DataDictServiceImpl extends AbstractBaseService implements IDataDictService{

	public static final Logger log = LoggerFactory.getLogger(DataDictServiceImpl.class);
	
	@Resource
	private IDataDictDao dataDictDao;
	@Resource
	protected UserService userService;

	@Override
	public PageInfo<DataDictBean> findDictAll(PageInfo<DataDictBean> pageInfo) {
		// The total comes from queryRowCount with an empty name and id 0, the same call
		// queryDictType makes for those arguments, so both listings count alike.
		List<DataDictBean> bean = dataDictDao.findDictAll(pageInfo.getStart(), pageInfo.getPageSize());
		long count = dataDictDao.queryRowCount("", 0);
		// Data is replaced only when the page has rows, so an empty page leaves whatever list the
		// PageInfo already held, while countRows is always overwritten.
		if (CollectionUtils.isNotEmpty(bean)) {
			pageInfo.setData(bean);
		}
		pageInfo.setCountRows(count);
		return pageInfo;
	}
	
	@Override
	public PageInfo<DataDictBean> queryDictType(String name, int id, PageInfo<DataDictBean> pageInfo) {
		List<DataDictBean> bean = dataDictDao.queryDictType(name, id, pageInfo.getStart(), pageInfo.getPageSize());
		// The count uses the same name and id filter as the page query, so the total describes the
		// filtered set and not the whole table.
		long count = dataDictDao.queryRowCount(name, id);
		if (CollectionUtils.isNotEmpty(bean)) {
			pageInfo.setData(bean);
		}
		pageInfo.setCountRows(count);
		return pageInfo;
	}

	@Override
	public long queryRowCount(String name, int id) {
		return dataDictDao.queryRowCount(name, id);
	}
	
	@Override
	public List<DataDictBean> findDictTypeByPId(int id) {
		List<DataDictBean> bean = dataDictDao.findDictTypeByPId(id);
		return bean;
	}

	@Override
	public void updateDictItem(int id, String selName, String selValue,
			String remark, int status, String selSorrt) {
		dataDictDao.updateDictItem(id, selName, selValue, remark, status, selSorrt);
	}
	
	@Override
	public void deleteDictItem(int id) {
		dataDictDao.deleteDictItem(id);
	}

	@Override
	public void createDictItem(int pid, String name, String selName,
			String selValue, String remark, int status, String selSorrt) {
		dataDictDao.createDictItem(pid, name, selName, selValue, remark, status, selSorrt);
		
	}

	@Override
	public List<DataDictBean> queryDictByItems(String name, String selName,
			String selValue, String remark) {
		log.info("selName = " + selName);
		log.info("selValue = " + selValue);
		List<DataDictBean> listBean = dataDictDao.queryDictByItems(name, selName, selValue, remark);
		return listBean;
	}

	@Override
	public List<DataDictBean> searchDictItem(String name) {
		log.info("name = " + name);
		List<DataDictBean> listBean = dataDictDao.searchDictItem(name);
		return listBean;
	}

	@Override
	public PageInfo<DataDictBean> sortDictItem(int pid, String selType, PageInfo<DataDictBean> pageInfo) {
		List<DataDictBean> listBean = dataDictDao.sortDictItem(pid, selType, pageInfo.getStart(), pageInfo.getPageSize());
		// Both branches end up passing selType itself as the name filter: "" goes through the
		// first branch and any other value through the second. A null selType fails the first
		// equals check and reaches queryRowCount as null.
		long count = 0;
		if("".equals(selType)) {
			count = dataDictDao.queryRowCount("", pid);
		}
		if(!"".equals(selType)) {
			count = dataDictDao.queryRowCount(selType, pid);
		}
		if(CollectionUtils.isNotEmpty(listBean)) {
			pageInfo.setData(listBean);
		}
		pageInfo.setCountRows(count);
		return pageInfo;
	}

	@Override
	public List<DataDictBean> getDictItemByKey(String dictKey, int status) {
		List<DataDictBean> selectorBeans = dataDictDao.getDictItemByKey(dictKey, status);
		return selectorBeans;
	}
	
}
