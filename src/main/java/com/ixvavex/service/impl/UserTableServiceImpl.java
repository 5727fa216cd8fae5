/*
 * Implements the user service over three DAOs. It covers user settings, login lookup, user, role
 * and department queries, creating and editing users along with their department and role links,
 * creating and editing departments, theme choice, and pulling users from a sync service. Most list
 * queries copy DAO rows into a new list, so those callers get an empty list rather than null.
 * Creating or editing a user writes the user row first and then the link rows that carry the same
 * user id. syncUserList hands its work to the thread pool and returns before the sync has run.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.LevelUtil;
import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.common.util.UUIDUtil;
import com.ixvavex.dao.IThemeDao;
import com.ixvavex.dao.IUserSettingDao;
import com.ixvavex.dao.IUserTableDao;
import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.Theme;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.model.UserSetting;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.Department;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.model.UserDepartmentRelation;
import com.ixvavex.outer.model.UserRoleRelation;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.sync.service.SyncUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

@Service
public class UserTableServiceImpl implements UserService {
	/**
	 * 引入 多线程的执行引擎
	 */
	@Resource
	private ThreadPoolTaskExecutor taskExecutor;
	/**
	 * 引入同步用户service
	 */
	@Resource
	private SyncUserService syncUserService;
	/**
	 * Serves every user, department, role and relation read and write in this class, including
	 * those made from the background sync task.
	 */
	@Resource
	private IUserTableDao userTableDao;
	@Resource
	protected IUserSettingDao userSettingDao;
	@Resource
	protected IThemeDao themeDao;

	/**
	 * Insert-or-update keyed on the setting id: a lookup by id picks updateSingleEntity when a row
	 * exists and addSingleEntity when none does.
	 */
	@Override
	public void setUserSetting(UserSetting userSetting) {
		UserSetting dbR = userSettingDao.findSingleEntity(userSetting.getId());
		if (dbR != null) {
			// 更新
			userSettingDao.updateSingleEntity(userSetting);
		} else {
			userSettingDao.addSingleEntity(userSetting);
		}
	}

	/**
	 * Returns true only when a row exists and its messageFlag is 1. Calling
	 * Integer.valueOf(1).equals means a null flag gives false instead of failing on unboxing.
	 */
	@Override
	public boolean getUserSetting(String userId) {
		UserSetting dbR = userSettingDao.findSingleEntity(userId);
		if (dbR != null && Integer.valueOf(1).equals(dbR.getMessageFlag())) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the UserTable rows into a List<User>, so a null or empty DAO result becomes an empty
	 * list.
	 */
	@Override
	public List<User> listAllUsers() {
		List<UserTable> userTables = userTableDao.findUserTable();
		List<User> users = new ArrayList<User>();
		if (CollectionUtils.isNotEmpty(userTables)) {
			users.addAll(userTables);

		}
		return users;
	}

	/**
	 * Builds a probe holding the user name, plus the password only when one is given, and lets
	 * LoginUserTable match it. Returns null when no user matches. If the user's theme id finds no
	 * Theme, the style falls back to "default".
	 */
	@Override
	public UserInfoBean queryUserByUserName(User user) {
		UserTable userTable = new UserTable();
		userTable.setUserName(user.getUserName());

		if (user.getPassword() != null) {
			userTable.setPassword(user.getPassword());
		}

		userTable = userTableDao.LoginUserTable(userTable);
		UserInfoBean infoBean = null;
		if (userTable != null) {
			Theme SingleEntity = themeDao.findSingleEntity(userTable.getThemeId());
			infoBean = new UserInfoBean();
			infoBean.setUserId(userTable.getId());
			infoBean.setNickName(userTable.getRealName());
			infoBean.setUserName(userTable.getUserName());
			if (SingleEntity != null) {
				infoBean.setThemeStyle(SingleEntity.getStyleDir());
			} else {
				infoBean.setThemeStyle("default");
			}
		}

		return infoBean;
	}

	/**
	 * A null or empty roleIds list returns an empty list without a query. Otherwise the ids go to
	 * the DAO under the map key "roleIds".
	 */
	@Override
	public List<User> listUsersByRoleId(List<String> roleIds) {
		List<User> users = new ArrayList<>();
		if (CollectionUtils.isEmpty(roleIds)) {
			return users;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("roleIds", roleIds);
		List<UserTable> userTables = userTableDao.queryUserByRoleIds(params);
		if (CollectionUtils.isNotEmpty(userTables)) {
			users.addAll(userTables);
		}
		return users;
	}

	@Override
	public List<User> queryUserNoOwnRole() {
		List<User> users = new ArrayList<>();
		List<UserTable> userTables = userTableDao.queryUserNoOwnRole();
		if (CollectionUtils.isNotEmpty(userTables)) {
			users.addAll(userTables);
		}
		return users;
	}

	/**
	 * Never returns null: an unknown id yields a new UserTable whose realName is "" and whose
	 * other fields are unset, so callers can read the name without a null check.
	 */
	@Override
	public User queryUserById(String id) {
		User u = userTableDao.queryById(id);
		if (u == null) {
			u = new UserTable();
			u.setRealName("");
		}
		return u;
	}

	@Override
	public List<Role> queryRolesByUserId(String userId) {
		return userTableDao.queryRolesByUserId(userId);
	}

	/**
	 * Copies each DepartmentTable into a List<Department>, turning a null or empty result into an
	 * empty list.
	 */
	@Override
	public List<Department> queryOrganizationByParentId(String parentId) {
		List<DepartmentTable> departmentTables = userTableDao.queryOrganizationByParentId(parentId);
		List<Department> departments = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(departmentTables)) {
			departments.addAll(departmentTables);
		}
		return departments;
	}

	/**
	 * Runs the page query and the count query with the same filter map, then fills in and returns
	 * the pageInfo object it was given. The count covers every matching row, not only the current
	 * page.
	 */
	@Override
	public PageInfo<User> listUsers(PageInfo<User> pageInfo, Map<String, Object> sParam) {
		List<UserTable> userTables = userTableDao.queryPageData(pageInfo.getStart(), pageInfo.getPageSize(),
				pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
		long count = userTableDao.queryRowCount(sParam);
		List<User> list = new ArrayList<User>();
		if (CollectionUtils.isNotEmpty(userTables)) {
			list.addAll(userTables);
		}
		pageInfo.setData(list);
		pageInfo.setCountRows(count);
		return pageInfo;
	}

	@Override
	public List<String> getChildDepartmentIds(String departmentId) {
		return userTableDao.getChildDepartmentIds(departmentId);
	}

	/**
	 * Runs two queries, child department ids and then the users in them, and prints the elapsed
	 * milliseconds after each. Both times are measured from start, so the second includes the
	 * first: steps of 20 ms and 30 ms print inner20 and then inner50.
	 */
	@Override
	public List<String> getUserIdByDepartmentId(String departmentId) {
		long start = System.currentTimeMillis();
		List<String> departmentIds = userTableDao.getChildDepartmentIds(departmentId);
		long end1 = System.currentTimeMillis();
		System.out.println("inner" + (end1 - start));
		List<String> userIds = userTableDao.getUserIdsByDepartmentIds(departmentIds);
		long end2 = System.currentTimeMillis();
		System.out.println("inner" + (end2 - start));
		return userIds;
	}

	/**
	 * Generates a new uuid for the user and stores the MD5 of password followed by userName. For
	 * example, password "abc" with user "tom" hashes "abctom", so the same password gives a
	 * different hash under a different name. Department and role ids arrive comma-separated;
	 * StringUtils.split drops empty tokens, so "a,,b" makes two links, and each link row gets its
	 * own uuid.
	 */
	@Override
	public void addUser(String userName, String realName, String password, String email, String departmentIds,
			String roleIds) {
		String userId = UUIDUtil.uuid();

		// md5加密 用户加密方式为 密码+用户名
		password = MD5Util.MD5(password + userName);
		// 先保存用户的信息
		userTableDao.addUser(userId, userName, realName, password, email);
		if (StringUtils.isNotEmpty(departmentIds)) {
			List<UserDepartmentRelation> userDepartmentRelations = new ArrayList<>();
			for (String departmentId : StringUtils.split(departmentIds, ",")) {
				UserDepartmentRelation userDepartmentRelation = new UserDepartmentRelation();
				userDepartmentRelation.setId(UUIDUtil.uuid());
				userDepartmentRelation.setUserId(userId);
				userDepartmentRelation.setDepartmentId(departmentId);
				userDepartmentRelations.add(userDepartmentRelation);
			}
			// 保存所属部门
			userTableDao.addUserDepartment(userDepartmentRelations);
		}
		if (StringUtils.isNotEmpty(roleIds)) {
			List<UserRoleRelation> userRoleRelations = new ArrayList<>();
			for (String roleId : StringUtils.split(roleIds, ",")) {
				UserRoleRelation userRoleRelation = new UserRoleRelation();
				userRoleRelation.setId(UUIDUtil.uuid());
				userRoleRelation.setUserId(userId);
				userRoleRelation.setRoleId(roleId);
				userRoleRelations.add(userRoleRelation);
			}
			// 保存所属角色
			userTableDao.addUserRole(userRoleRelations);
		}
	}

	/**
	 * Hashes password plus userName the same way as addUser, so the caller must pass the plain
	 * password. Roles and departments are replaced rather than merged: every existing link is
	 * deleted first, and an empty id string leaves the user with none.
	 */
	@Override
	public void upateUser(String userId, String userName, String realName, String password, String email,
			String departmentIds, String roleIds) {
		// md5加密 用户加密方式为 密码+用户名
		password = MD5Util.MD5(password + userName);
		// 先保存用户的信息
		userTableDao.upateUser(userId, userName, realName, password, email);
		userTableDao.deleteUserRole(userId);
		if (StringUtils.isNotEmpty(roleIds)) {
			List<UserRoleRelation> userRoleRelations = new ArrayList<>();
			for (String roleId : StringUtils.split(roleIds, ",")) {
				UserRoleRelation userRoleRelation = new UserRoleRelation();
				userRoleRelation.setId(UUIDUtil.uuid());
				userRoleRelation.setUserId(userId);
				userRoleRelation.setRoleId(roleId);
				userRoleRelations.add(userRoleRelation);
			}
			// 保存所属角色
			userTableDao.addUserRole(userRoleRelations);
		}
		userTableDao.deleteUserDepartment(userId);
		if (StringUtils.isNotEmpty(departmentIds)) {
			List<UserDepartmentRelation> userDepartmentRelations = new ArrayList<>();
			for (String departmentId : StringUtils.split(departmentIds, ",")) {
				UserDepartmentRelation userDepartmentRelation = new UserDepartmentRelation();
				userDepartmentRelation.setId(UUIDUtil.uuid());
				userDepartmentRelation.setUserId(userId);
				userDepartmentRelation.setDepartmentId(departmentId);
				userDepartmentRelations.add(userDepartmentRelation);
			}
			// 保存所属部门
			userTableDao.addUserDepartment(userDepartmentRelations);
		}
	}

	@Override
	public void deleteUser(String userId) {
		userTableDao.deleteUser(userId);
	}

	@Override
	public List<Department> queryAllOrganization() {
		List<DepartmentTable> departmentTables = userTableDao.queryAllOrganization();
		List<Department> departments = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(departmentTables)) {
			departments.addAll(departmentTables);
		}
		return departments;
	}

	/**
	 * The new department's level comes from LevelUtil.levelDate. Its inputs are the largest level
	 * among the current children of parentId ("" when there are none) and Parlevel, so the result
	 * depends on siblings already stored.
	 */
	@Override
	public void addDepartment(String departmentName, Integer orderIndex, String parentId, String level,
			String Parlevel) {
		String departmentId = UUIDUtil.uuid();
		String newLevel = "";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parentId", parentId);

		String maxLevel = userTableDao.getMaxDepartLevel(map);
		newLevel = LevelUtil.levelDate((maxLevel != null ? maxLevel : ""), Parlevel);
		userTableDao.addDepartment(departmentId, departmentName, orderIndex, parentId, newLevel);
	}

	/**
	 * Recomputes the level from the sibling maximum and Parlevel only when Parlevel is not exactly
	 * "". An empty Parlevel keeps the level the caller passed, and a null one still triggers the
	 * recompute.
	 */
	@Override
	public void updateDepartment(String departmentId, String departmentName, Integer orderIndex, String parentId,
			String level, String Parlevel) {
		if (!"".equals(Parlevel)) {
			level = "";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("parentId", parentId);
			String maxLevel = userTableDao.getMaxDepartLevel(map);  //查询出最大的部门level
			level = LevelUtil.levelDate((maxLevel != null ? maxLevel : ""), Parlevel);
		}

		userTableDao.updateDepartment(departmentId, departmentName, orderIndex, parentId, level);
	}

	@Override
	public void deleteDepartment(String departmentId) {
		userTableDao.deleteDepartment(departmentId);
	}

	@Override
	public DepartmentTable queryDepartmentTableById(String departmentId) {
		DepartmentTable departmentTable = userTableDao.queryDepartmentTableById(departmentId);
		return departmentTable;
	}

	@Override
	public List<Role> queryRolesByUsIds(Map<String, Object> userId) {
		List<Role> roles = userTableDao.queryRolesByUsIds(userId);
		return roles;
	}

	@Override
	public List<UserTable> queryUserInfoByMapRoIdProId(Map<String, Object> map) {
		return userTableDao.queryUserInfoByMapRoIdProId(map);
	}

	/**
	 * An empty or null roleIds list returns an empty list without a query, whatever projectId is.
	 */
	@Override
	public List<User> queryUserByproIdOrroId(String projectId, List<String> roleIds) {
		List<User> users = new ArrayList<>();
		if (CollectionUtils.isEmpty(roleIds)) {
			return users;
		}
		List<UserTable> userTables = userTableDao.queryUserByproIdOrroId(projectId, roleIds);
		if (CollectionUtils.isNotEmpty(userTables)) {
			users.addAll(userTables);
		}
		return users;
	}

	/**
	 * A null or empty realName returns every user, the same as listAllUsers. Otherwise it returns
	 * the DAO's name matches copied into a new list.
	 */
	@Override
	public List<User> queryUserByRealName(String realName) {
		if (StringUtils.isEmpty(realName)) {
			List<UserTable> userTables = userTableDao.findUserTable();
			List<User> users = new ArrayList<>();
			if (CollectionUtils.isNotEmpty(userTables)) {
				users.addAll(userTables);
			}
			return users;
		}
		List<UserTable> userTables = userTableDao.queryUserByName(realName);
		List<User> users = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(userTables)) {
			users.addAll(userTables);
		}
		return users;
	}
	
	@Override
	public List<UserTable> listUserByProjectId(String projectId) {
		return userTableDao.queryUserByProjectId(projectId);
	}


	
	/**
	 * Prints a marker and queues the sync on taskExecutor, so the caller returns before any user
	 * is written and cannot see whether the sync failed.
	 */
	@Override
	public void syncUserList() {
		System.out.println("同步用户");
		taskExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				// 跟外网进行同步数据
				String userLists = syncUserService.syncUserList();
				// The response must be a JSON object holding a "userlist" array; each element
				// supplies id, realName, userName, password and email.
				JSONArray jsonArray = JSONObject.fromObject(userLists).getJSONArray("userlist");
				JSONObject obj = null;
				// 查询出根部门
				List<String> roots = userTableDao.getChildDepartmentIds("0");
				// 批量添加多余的部门 如果有的话 ，进行插入
				List<UserDepartmentRelation> allUserDepartmentRelation = new ArrayList<>();
				// Each entry upserts by id. Fields are written as received, without the MD5 step
				// that addUser applies. Only new users are queued for a department link.
				for (int i = 0; i < jsonArray.size(); i++) {
					obj = jsonArray.getJSONObject(i);
					String userId = obj.getString("id");
					String realName = obj.getString("realName");
					String userName = obj.getString("userName");
					String password = obj.getString("password");
					String email = obj.getString("email");
					// Looking up the existing row by the sync id decides between update and
					// insert, so a known user keeps the department links it already has.
					UserTable user = userTableDao.queryById(userId);
					if (user != null) {// 更新
						userTableDao.upateUser(userId, userName, realName, password, email);
					} else {// 插入
						userTableDao.addUser(userId, userName, realName, password, email);
						// 插入部门信息 
						if (CollectionUtils.isNotEmpty(roots)) {
							// A new user is linked to the first department under parent "0". If
							// that parent has no children, the user gets no department.
							UserDepartmentRelation userDepartmentRelation = new UserDepartmentRelation();
							userDepartmentRelation.setDepartmentId(roots.get(0));
							userDepartmentRelation.setUserId(userId);
							userDepartmentRelation.setId(UUIDUtil.uuid());
							allUserDepartmentRelation.add(userDepartmentRelation);
						}
					}
				}
				// One batch insert covers every link gathered in the loop, and it runs only when
				// at least one user was new.
				if (CollectionUtils.isNotEmpty(allUserDepartmentRelation)) {// 如果表中不空，就表明用户是新添加的，新的用户不属于任何部门，所以要给新用户添加默认的部门
					userTableDao.addUserDepartment(allUserDepartmentRelation);
				}
				
			}
		});
	}
	
	/**
	 * Runs on the caller's thread, unlike syncUserList. It reads the "user" object from the
	 * response and only updates an existing row; it never inserts a user or touches department and
	 * role links.
	 */
	@Override
	public void syncUser(String userId) {
		// 同步用户
		String user = syncUserService.syncUser(userId);
		JSONObject jsonObject = JSONObject.fromObject(user).getJSONObject("user");
		String id = jsonObject.getString("id");
		String realName = jsonObject.getString("realName");
		String userName = jsonObject.getString("userName");
		String password = jsonObject.getString("password");
		String email = jsonObject.getString("email");
		userTableDao.upateUser(id, userName, realName, password, email);
	}

	/**
	 * An empty Theme probe is passed to findSomeEntity, and the rows it returns are serialized to
	 * a JSON array.
	 */
	@Override
	public JSONArray getThemes(UserInfoBean user) {
		List<Theme> findSomeEntity = themeDao.findSomeEntity(new Theme());
		return JSONArray.fromObject(findSomeEntity);
	}

	/**
	 * Uses getSession(false), so no session is created. Without a session nothing changes, yet
	 * "flag" true is still returned. With a session, the session's "styleTheme" and the bean's IP
	 * are updated each time, but the theme is saved to the database only when rememberSelect is
	 * "0".
	 */
	@Override
	public JSONObject saveUserTheme(HttpServletRequest request, String themeTypeId, String rememberSelect) {
		JSONObject returnInfo = new JSONObject();
		
		HttpSession session = request.getSession(false);
		Theme singleEntity = themeDao.findSingleEntity(themeTypeId);
		UserInfoBean ubean = null;
		// 在这里更新用户的设置接口
		if (session != null) {
			ubean = (UserInfoBean) session.getAttribute("userInfoBean");
			ubean.setIp(request.getRemoteHost());
			// 更新session 
			session.setAttribute("styleTheme", singleEntity.getStyleDir());
			if (rememberSelect != null && "0".equals(rememberSelect)) {
				userTableDao.updateUserTheme(themeTypeId, ubean.getUserId());
			}
		}
		returnInfo.put("flag", true);
	
		return returnInfo;

	}
	
}
