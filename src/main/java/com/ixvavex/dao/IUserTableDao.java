package com.ixvavex.dao;

import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.UserDepartmentRelation;
import com.ixvavex.outer.model.UserRoleRelation;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 用户表数据操作层接口。
 * 
 */
public interface IUserTableDao extends CommonDao<UserTable> {
    /**
     * 登录
     * 
     * @param user
     * @return
     */
    public UserTable LoginUserTable(UserTable user);

    /**
     * 查询所有用户
     * 
     * @return
     */
    public List<UserTable> findUserTable();


    /**
     * 根据角色id查询用户
     *
     */
    public List<UserTable> getUserByRoId(UserTable userTable);
    /**
     * 查询指定用户
     *
     */
    public List<UserTable> queryUserByRoleIds(Map<String, Object> map);

    /**
     * 根据角色ID查询用户信息
     *
     * @param roleId 角色ID
     * @return
     */
    public List<UserTable> queryUserByRoleId(@Param("roleId") String roleId);

    /**
     * 查询不拥有角色的用户
     *
     * @return
     */
    public List<UserTable> queryUserNoOwnRole();

    /**
     * 根据用户id查询用户拥有角色
     * 
     * @param userId 用户ID
     * @return 返回角色列表
     */
    public List<Role> queryRolesByUserId(String userId);

    /**
     * 根据用户Ids查询用户拥有角色
     * 
     * @return 返回角色列表
     */
    public List<Role> queryRolesByUsIds(Map<String, Object> map);

    /**
     * 根据上级部门ID查询部门信息
     * 
     * @param parentId 父部门ID
     * @return 返回部门列表
     */
    public List<DepartmentTable> queryOrganizationByParentId(
            @Param("parentId") String parentId);

    /**
     * 查询所有部门数据
     * 
     * @return 返回部门数据列表
     */
    public List<DepartmentTable> queryAllOrganization();


    /**
     * 查询部门数据（包含用户信息）
     *
     */
    public List<DepartmentTable> queryAllOrganizationCascadeUser();


    /**
     * 查询指定用户角色，无参查询所有
     * 
     * @param start 起始值
     * @param pageSize 每页条数
     * @param orderColumn 排序字段
     * @param orderType 排序规则
     * @param sParam 查询参数
     * @return
     */
    public List<UserTable> queryPageData(@Param("start") Integer start,
			@Param("pageSize") Integer pageSize,
			@Param("orderColumn") String orderColumn,
			@Param("orderType") String orderType,
			@Param("sParam") Map<String, Object> sParam);

    /**
     * 查询用户角色总条数，无参时查询所有
     * 
     * @param sParam 查询参数
     * @return
     */
    public long queryRowCount(@Param("sParam") Map<String, Object> sParam);

    /**
     * 根据部门id递归查询其下所有子部门id
     * 
     * @param departmentId 部门id
     * @return 返回部门列表
     */
    public List<String> getChildDepartmentIds(@Param("departmentId") String departmentId);

    /**
     * 添加用户数据
     * 
     * @param userId 用户ID
     * @param userName 用户名称
     * @param realName 用户真实名称
     * @param password 用户密码
     * @param email 用户邮箱
     */
    public void addUser(@Param("userId") String userId,
			@Param("userName") String userName, @Param("realName") String realName,
			@Param("password") String password, @Param("email") String email);

    /**
     * 修改用户数据
     * 
     * @param userId 用户ID
     * @param userName 用户名称
     * @param realName 用户真实名称
     * @param password 用户密码
     * @param email 用户邮箱
     */
    public void upateUser(@Param("userId") String userId,
			@Param("userName") String userName, @Param("realName") String realName,
			@Param("password") String password, @Param("email") String email);

    /**
     * 添加用户角色关联关系数据
     * 
     * @param userRoleRelations 用户角色关联关系列表
     */
    public void addUserRole(
            @Param("userRoleRelations") List<UserRoleRelation> userRoleRelations);

    /**
     * 添加用户部门关系数据
     * 
     * @param userDepartmentRelations
     */
    public void addUserDepartment(
    		@Param("userDepartmentRelations")
            List<UserDepartmentRelation> userDepartmentRelations);

    /**
     * 根据用户id删除用户角色关系表
     * 
     * @param userId 用户ID
     */
    public void deleteUserRole(@Param("userId") String userId);

    /**
     * 根据角色ID删除用户角色关系表
     * 
     * @param roleId 角色ID
     */
    public void deleteUserRoleRalationByRoleId(@Param("roleId") String roleId);

    /**
     * 根据用户id删除用户部门关系表
     * 
     * @param userId 用户ID
     */
    public void deleteUserDepartment(@Param("userId") String userId);

    /**
     * 根据用户id删除用户信息
     * 
     * @param userId 用户ID
     */
    public void deleteUser(@Param("userId") String userId);

    /**
     * 添加部门数据
     * 
     * @param departmentId 部门ID
     * @param departmentName 部门名称
     * @param orderIndex 排序编码
     * @param parentId 父节点
     */
    public void addDepartment(@Param("departmentId") String departmentId,
			@Param("departmentName") String departmentName,
			@Param("orderIndex") Integer orderIndex,
			@Param("parentId") String parentId,
			@Param("depLevel") String depLevel);

    /**
     * 修改部门数据
     * 
     * @param departmentId 部门ID
     * @param departmentName 部门名称
     * @param orderIndex 排序编码
     * @param parentId 父节点
     */
    public void updateDepartment(@Param("departmentId") String departmentId,
			@Param("departmentName") String departmentName,
			@Param("orderIndex") Integer orderIndex,
			@Param("parentId") String parentId,
			@Param("depLevel") String depLevel);

    /**
     * 通过ID删除部门
     * 
     * @param departmentId 部门ID
     */
    public void deleteDepartment(@Param("departmentId") String departmentId);

    /**
     * 查询部门下用户
     * 
     * @param departmentIds 部门ID列表
     * @return
     */
    public List<String> getUserIdsByDepartmentIds(
    		@Param("departmentIds")List<String> departmentIds);

    /**
     * 根据ID查询部门
     * 
     * @param departmentId 部门ID
     * @return 返回部门
     */
    public DepartmentTable queryDepartmentTableById(
            @Param("departmentId") String departmentId);

    /**
     * 根据用户Id、角色Id、部门Id查询用户、部门、角色信息
     * 
     * @param param 查询条件
     * @return 返回用户/部门/角色列表
     */
    public List<UserTable> queryUsRoDepById(Map<String, Object> param);

    /**
     * 根据用户 ID 查询部门信息
     * 
     * @param param 查询条件
     * @return 返回部门列表
     */
    public List<DepartmentTable> queryDepartmentByUsId(Map<String, Object> param);

    /**
     * 根据部门ID查询用户信息
     * 
     * @param depId 部门ID
     * @return 返回用户列表
     */
    public List<UserTable> queryUserInfoBydepId(String depId);

    /**
     * 根据项目ID查询其下用户信息
     * 
     * @param param 查询条件
     * @return 返回用户列表
     */
    public List<UserTable> queryUserInfoByMapRoIdProId(Map<String, Object> param);

    /**
     * 根据项目ID或角色ID查询用户
     * 
     * @param projectId 项目ID
     * @param roleIds 角色ID列表
     * @return 返回用户列表
     */
    public List<UserTable> queryUserByproIdOrroId(@Param("projectId") String projectId,
            @Param("roleIds") List<String> roleIds);


    /**
     * 根据名称查询用户
     *
     */
    public List<UserTable> queryUserByName(@Param("name") String name);
    
    /**
     * 根据项目ID查询项目用户信息
     * 
     * @param projectId 项目ID
     * @return 返回项目用户列表
     */
    public List<UserTable> queryUserByProjectId(@Param("projectId") String projectId);

    /**
     * 根据项目id删除项目用户关系表
     * 
     * @param projectId 项目ID
     */
    public void deleteProjectUser(@Param("projectId") String projectId);

    /**
     * 保存项目用户
     * 
     * @param id 主键Id
     * @param projectId 项目ID
     * @param userId 用户ID
     */
    public void addProjectUser(@Param("id") String id,
			@Param("projectId") String projectId, @Param("userId") String userId);

    /**
     * 查询部门最大层级
     */
    public String getMaxDepartLevel(@Param("map") Map<String, Object> map);

    /**
     * 根据userId和主题id修改用户主题id
     * @param ThemeId 主题id
     * @param userId 用户Id
     */
    public void updateUserTheme(@Param("ThemeId") String ThemeId,
			@Param("userId") String userId);
}
