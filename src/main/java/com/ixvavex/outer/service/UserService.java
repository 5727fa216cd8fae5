/*
 * Covers looking up users by id, name, role or project, querying the department tree, creating,
 * updating and deleting users and departments, syncing, and handling themes. Reads return the
 * outer User, Role and Department views, while some project queries return the UserTable or
 * DepartmentTable models instead.
 */
package com.ixvavex.outer.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.model.UserSetting;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.Department;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.User;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 用户信息获取接口 ，可以由各个项目实现该接口完成用户信息的获取
 */
public interface UserService {

    /**
     * 设置用户的系统设置
     *
     * @param settings 用户的系统设置
     */
    void setUserSetting(UserSetting settings);

    /**
     * 根据用户名查询用户的系统设置
     *
     * @param userName 用户名
     */
    boolean getUserSetting(String userName);

    /**
     * 根据用户名查询信息，包括用户拥有的prod_role,requirement的id list
     *
     * @param user 用户对象
     * @return 包含用户role信息的用户对象
     */
    UserInfoBean queryUserByUserName(User user);
    
    /**
     * 根据用户id查询用户
     *
     * @param userId 用户ID
     * @return 用户对象
     */
    User queryUserById(String userId);
    
    
    /**
     * 根据用户id查询用户角色
     *
     * @param userId 用户ID
     * @return 用户角色集合
     */
    List<Role> queryRolesByUserId(String userId);
    
    /**
     * 根据用户id查询用户拥有的所有角色
     *
     * @param param 查询参数
     * @return 用户角色集合
     */
    List<Role> queryRolesByUsIds(Map<String, Object> param);

    

    /**
     * 返回系统所有用户信息
     *
     * @return 用户对象集合
     */
    List<User> listAllUsers();
    
    /**
     * 根据角色获取关联人员
     *
     * @return 用户对象集合
     * 
     */
    List<User> listUsersByRoleId(List<String> roleId);

    /**
     * 查询不含角色的人员信息
     */
    List<User> queryUserNoOwnRole();

    /**
     * 根据父级id查询组织架构
     * 
     * @param parentId 父级id
     */
    public List<Department> queryOrganizationByParentId(String parentId);
    
    /**
     * 查询所有的组织架构
     */
    List<Department> queryAllOrganization();

    /**
     * Takes a page request and a query map and returns a page of users.
     */
    PageInfo<User> listUsers(PageInfo<User> page, Map<String, Object> param);
    
    List<String> getChildDepartmentIds(String departmentId);
    
    /**
     * Roles arrive as one String rather than as a list; its format is set by the implementation.
     */
    void addUser(String userName, String password, String realName, String email, String roles, String departmentId);

	/**
	 * Takes the same fields as addUser, with the id of the user to change first.
	 */
	void upateUser(String id, String userName, String password, String realName, String email, String roles, String departmentId);

	void deleteUser(String id);

	/**
	 * orderIndex is an Integer, like Department.getOrderIndex, so it can be null.
	 */
	void addDepartment(String departmentName, Integer orderIndex, String parentId, String level, String remark);

	void updateDepartment(String id, String departmentName, Integer orderIndex, String parentId, String level, String remark);

	void deleteDepartment(String departmentId);

	List<String> getUserIdByDepartmentId(String departmentId);

	/**
	 * Returns the DepartmentTable model, not the Department view, for the given id.
	 */
	DepartmentTable queryDepartmentTableById(String parentId);

	List<UserTable> queryUserInfoByMapRoIdProId(Map<String, Object> map);

	List<User> queryUserByproIdOrroId(String proKey, List<String> uniqueKeyList);

	List<User> queryUserByRealName(String realName);
	
	List<UserTable> listUserByProjectId(String projectId);
	
	void syncUserList();

	void syncUser(String userId);

	/**
	 * Takes the whole current-user bean, which carries a themeStyle field.
	 */
	JSONArray getThemes(UserInfoBean currentUser);

	/**
	 * Receives the servlet request together with the user name and a second String, and returns a
	 * JSON object.
	 */
	JSONObject saveUserTheme(HttpServletRequest request, String userName, String string);	
}
