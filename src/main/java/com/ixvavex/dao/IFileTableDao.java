package com.ixvavex.dao;

import com.ixvavex.model.FileTable;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @description: 文档 Dao 层
 */
public interface IFileTableDao extends CommonDao<FileTable> {

    /**
     * 获取所有文档列表
     */
    List<FileTable> findFileList();

    /**
     * 根据Id获取文档列表
     */
    List<FileTable> getFileListByIds(@Param("idsList") List<String> list);

    /**
     * 根据流程实例 ID 获取对应文档
     * 
     * @param procInstId 流程实例 ID
     * @return 返回文档列表
     */
    List<FileTable> queryFileByProcInstId(String procInstId);

    /**
     * 根据任务ID 查询文件
     * 
     * @param taskId 任务ID
     * @return 返回文件
     */
    List<FileTable> queryFIleByTaskId(String taskId);

    /**
     * 根据id批量删除文档
     * 
     * @param fileIdList 文档id数组
     */
    void deleteFileByIdList(@Param("fileIdList") List<String> fileIdList);

    /**
     * 分页查询所有文档
     * 
     * @param start 起始值
     * @param pageSize 每页条数
     * @param map 查询条件
     * @return 返回文档列表
     */
    List<FileTable> getFileSelectList(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("map") Map<String, Object> map);

    /**
     * 获取文档数量
     * 
     * @param map 查询条件
     * @return 返回文档数量
     */
    int getFileSelectListCount(@Param("map") Map<String, Object> map);

    /**
     * 根据流程实例id获取文件数据
     * 
     * @param procinstId 流程实例id
     * @return 返回文件
     */
    List<FileTable> getFileTableByprocinstId(String procinstId);

    /**
     * 更新文件数据
     * 
     * @param fileTable 文件
     */
    void updateFileTable(FileTable fileTable);

}
