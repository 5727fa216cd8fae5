/*
 * MyBatis mapper interface for data dictionary entries, with each @Param name exposing an argument
 * to the mapped SQL under that name. Items hang under a dictionary type through the pid parent id.
 * Listing methods page with start and pageSize, and queryRowCount takes the same name and id
 * filters as queryDictType, so a page and its total can be fetched together.
 */
package com.ixvavex.dao;

import com.ixvavex.model.DataDictBean;
import com.tito.common.mybatis.IGenericDao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IDataDictDao extends IGenericDao<DataDictBean, String> {


    public List<DataDictBean> findDictAll(@Param("start")int start,@Param("pageSize")int pageSize);

    public List<DataDictBean> findDictTypeByPId(@Param("pid") int pid);

    public List<DataDictBean> queryDictType(@Param("name") String name,@Param("id") int id,@Param("start")int start,@Param("pageSize")int pageSize);

    public long queryRowCount(@Param("name") String name,@Param("id") int id);

    public void createDictItem(@Param("pid") int pid,@Param("name") String name,@Param("selName") String selName,@Param("selValue") String selValue,@Param("remark") String remark,@Param("status") int status,@Param("selSort") String selSort);

    public List<DataDictBean> queryDictByItems(@Param("name") String name,@Param("selName") String selName,@Param("selValue") String selValue,@Param("remark") String remark);

    /**
     * Updates by item id only; the pid and name set at creation are not among the arguments.
     */
    public void updateDictItem(@Param("id") int id,@Param("selName") String selName,@Param("selValue") String selValue,@Param("remark") String remark,@Param("status") int status,@Param("selSort") String selSort);

    public void deleteDictItem(@Param("id") int id);

    List<DataDictBean> searchDictItem(@Param("name") String name);

    List<DataDictBean> sortDictItem(@Param("pid") int pid,@Param("selType") String selType,@Param("start")int start,@Param("pageSize")int pageSize);

    List<DataDictBean> getDictItemByKey(@Param("dictKey") String dictKey,@Param("status") int status);

  }
