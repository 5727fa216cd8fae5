package com.ixvavex.dao;

import com.ixvavex.model.ProjectRoleUser;
import com.ixvavex.model.ProjectTable;
import com.tito.common.mybatis.IGenericDao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 项目持久层
 */
public interface IProjectTableDao extends IGenericDao<ProjectTable, String> {

    /**
     * 获取父级项目树
     */
    List<ProjectTable> findProjectByParentId(String projectType);

    /**
     * 根据项目 ID 获取子项目 ID
     * 
     * @param proId 父级项目 ID
     * @return 返回子项目 ID 集合
     */
    List<String> getChildProjectIds(@Param("proId") String proId);

    /**
     * 根据项目Id查询
     * 
     * @param map
     * @return
     */
    List<ProjectTable> queryProjectTableByMapId(Map<String, Object> map);

    /**
     * 分页查询所有项目
     * 
     * @param start 起始值
     * @param pageSize 每页条数
     * @param sParam 查询条件
     * @return 返回项目列表
     */
    List<ProjectTable> queryProjectTableByParam(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("sParam") Map<String, Object> sParam);

    /**
     * 查询所有项目
     * 
     * @param sParam
     * @return List<ProjectTable>
     */
    List<ProjectTable> listProject(@Param("sParam") Map<String, Object> sParam);

    /**
     * 查询用户项目
     * 
     * @param userId 用户id
     * @param projectType
     * @return List<ProjectTable>
     */
    List<ProjectTable> listProjectByUserId(@Param("userId") String userId,
            @Param("projectType") String projectType);

    /**
     * 查询项目管理员项目
     * 
     * @param managerId 用户id
     * @param projectType 项目类型
     * @return List<ProjectTable>
     */
    List<ProjectTable> listProjectByManagerId(@Param("managerId") String managerId,
            @Param("projectType") String projectType);

    /**
     * 展现项目中所有目录
     * 
     * @return
     */
    List<ProjectTable> listCatalog();

    /**
     * 项目数量
     * 
     * @param sParam 查询条件
     * @return 返回项目数量
     */
    long countProjectTableByParam(@Param("sParam") Map<String, Object> sParam);

    /**
     * 根据项目id和角色id查询用户角色项目
     * 
     * @param sParam 查询条件
     * @return 返回用户角色项目列表
     */
    List<ProjectRoleUser> queryProjectRoleUserByParam(
            @Param("sParam") Map<String, Object> sParam);

    /**
     * 保存用户角色项目
     * 
     * @param id 主键id
     * @param projectId 项目id
     * @param roleId 角色id
     * @param userId 用户id
     */
    void adddProjectRoleUser(@Param("id") String id,
			@Param("projectId") String projectId, @Param("roleId") String roleId,
			@Param("userId") String userId);

    /**
     * 删除用户角色项目
     * 
     * @param projectId 项目id
     * @param roleId 角色id
     */
    void deleteProjectRoleUser(@Param("projectId") String projectId,
            @Param("roleId") String roleId);

    /**
     * 添加项目
     * 
     * @param id 项目id
     * @param parentId 父项目id
     * @param proCode 项目编号
     * @param proName 项目名称
     * @param status 是否完成
     * @param type 菜单类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param projectType 项目类型
     */
    void addProject(@Param("id") String id, @Param("parentId") String parentId,
			@Param("proCode") String proCode, @Param("proName") String proName,
			@Param("status") String status, @Param("type") String type,
			@Param("managerId") String managerId,
			@Param("startTime") Date startTime, @Param("endTime") Date endTime,
			@Param("projectType") String projectType,
			@Param("sourceId") String sourceId);

    /**
     * 更新项目
     * 
     * @param id 项目id
     * @param parentId 父项目id
     * @param proCode 项目编号
     * @param proName 项目名称
     * @param status 是否完成
     * @param type 菜单类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param projectType 项目类型
     */
    void updateProject(@Param("id") String id, @Param("parentId") String parentId,
			@Param("proCode") String proCode, @Param("proName") String proName,
			@Param("status") String status, @Param("type") String type,
			@Param("managerId") String managerId,
			@Param("startTime") Date startTime, @Param("endTime") Date endTime,
			@Param("projectType") String projectType);

    /**
     * 根据项目id查询项目
     * 
     * @param projectId 项目id
     * @return 返回项目
     */
    ProjectTable queryProjectById(@Param("projectId") String projectId);

    /**
     * 根据项目源头id查询项目
     * 
     * @param sourceId 项目源头id
     * @return 返回项目
     */
    ProjectTable queryProjectBySourceId(@Param("sourceId") String sourceId);

    /**
     * 查询所有项目，RootId的项目
     * 
     * @param projectType
     * @return 返回项目列表
     */
    List<ProjectTable> findProjectAll(@Param("projectType") String projectType);

    /**
     * 查询用户在项目中的项目
     * 
     * @param userId 用户id
     * @param projectName 项目名称
     * @return 返回项目列表
     */
    List<ProjectTable> queryProjectByUserId(@Param("userId") String userId,
            @Param("projectName") String projectName);

    /**
     * 保存项目用户关系
     * 
     * @param id 主键id
     * @param userId 用户id
     * @param projectId 项目id
     */
    void saveProjectUser(@Param("id") String id, @Param("userId") String userId,
            @Param("projectId") String projectId);

    /**
     * 根据项目id和项目用户id删除项目用户关系
     * 
     * @param userIdArr 项目用户ids
     * @param projectId 项目id
     */
    void deleteProjectUser(@Param("userIdArr") String[] userIdArr,
            @Param("projectId") String projectId);

    /**
     * 查询当前项目是否存在关联的项目用户
     * 
     * @param userId 项目用户id
     * @param projectId 项目id
     * @return 返回数量
     */
    long isExistProjectUser(@Param("userId") String userId,
            @Param("projectId") String projectId);


    /**
     * 删除项目
     * 
     * @param projectId 项目id
     */
    void deleteProject(@Param("projectId") String projectId);

    /**
     * 查询所有项目信息
     * 
     * @return List<ProjectTable>
     */
    List<ProjectTable> listProjectInfo();
}
