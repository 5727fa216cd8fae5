/*
 * Declares the persistence operations for PM user accounts. These cover adding, updating, deleting
 * and paging users, resetting passwords, generating IDs and checking whether a user exists. They
 * also cover copying users into the personal space and into the flowProduct store. Methods that
 * take a Connection run against one the caller supplies, so several of these writes can share the
 * same connection.
 */
package com.ixvavex.pm.management.usermanager.dao;

import com.hibernate.mapping.UserTable;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.sql.Connection;
import java.util.List;

/**
 * 用户管理 DAO 包括 : 1. 增 2. 删 3. 改 4. 查
 */
public interface PMIUserAccountDAO {
    
    /**
     * 新增user
     */
    public int addUser(SysUserDto dto,String eninfoId,String corUserID);
    
    /**
     * 修改user 
     */
    public boolean updateUser(SysUserDto dto,String eninfoId,String corUserID);
    
    /**
     * Takes a caller-supplied connection, like the other personal-space and flowProduct writes.
     */
    public boolean updateUserInPersonspace(SysUserDto dto,Connection con);
    /**
     * 删除user
     */
    public boolean deleteUser(Integer[] ids);
    
    /**
     * 更新个人空间中的user
     */
    public void updateAllUsers(List<UserTable> users);
    /**
     * PM中用户如果是租户登录且在个人空间中存在，则更新
     */
    public void updateExistPMUser(List<UserTable> users, Connection con);
    
    /**
     * PM中用户如果是租户登录且在个人空间中不存在，则插入
     */
    public void insertNewPMUser(List<UserTable> users, Connection con);
    
    /**
     * 是否可以添加user 
     */
    public boolean canAddUser(int managerId);
    
    
    /**
     * 查询用户
     */
    public List<SysUserDto> getAlluser(int pageIndex,int pageCount,int type,Integer manager);
    
    /**
     * 查询用户接口
     */
    public int getAlluserCount(int type,int manager);
    
    /**
     * 修改用户密码
     */
    public int resetPassword(Integer userId);
    
    /**
     * 修改flowProduct用户密码
     */
    public boolean resetPasswordForFlowProduct(Integer userId,Connection con,boolean isFlowProduct,String logoinId);
    
    /**
     * 通过用户id 获取用户信息
     */
    public SysUserDto getUserDtoById(int id);
    
    /**
     * 获取个人空间的user信息
     */
    public SysUserDto queryUserInPersonspace(UserSummary summary);
    
    /**
     * 判断用户ID 是否存在
     */
    public boolean isUserExist(String loginId,int type,Integer id);
    
    /**
     * 创建manager ID
     */
    public Integer createManagerId();
    
    /**
     * 创建user ID
     */
    public Integer createUserId();
    
    /**
     * 判断批量删除的用户中是否有登录用户
     */
    public String isUserlogined(Integer[] ids);
    
    /**
     * UserAcountManageAction passes the user's login ID through the service into this parameter,
     * so implementations receive a login ID under the name tenantID.
     */
    public List<SysUserDto> getAllTenantId(String tenantID);
	
	 /**
   	 * 该方法查询资源编号是否大于厂家编号
   	 */
   	public List checkResourceCode();
   	
   	/**
	 * PM的flowProduct中更新用户
	 */
	public boolean updateFlowProductUser(SysUserDto dto,Connection con,boolean isFlowProductUser,String eninfoId);
	
	/**
	 * 删除flowProduct中用户
	 */
	public boolean deleteFlowProductUser(Integer[] ids,Connection con,boolean isFlowProductUser,String eninfoId);
	
	
}
