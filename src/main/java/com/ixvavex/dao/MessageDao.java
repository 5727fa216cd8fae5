package com.ixvavex.dao;

import com.ixvavex.model.Message;
import com.tito.common.mybatis.IGenericDao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 消息表数据处理层接口。
 *
 */
public interface MessageDao extends IGenericDao<Message, String> {
    /**
     * 查询消息总条数
     *
     * @param userId   用户ID
     */
    int countPageData(@Param("userId") String userId);

    /**
     * 分页条件查询消息数据
     *
     * @param start    起始值
     * @param length   每页条数
     * @param userId 接收人ID
     */
    List<Message> queryPageData(@Param("start") int start, @Param("length") int length, @Param("userId") String userId);
}
