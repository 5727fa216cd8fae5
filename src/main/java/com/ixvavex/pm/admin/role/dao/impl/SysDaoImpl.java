/*
 * Reads and writes sys_role, sys_role_menu, sys_role_permission and sys_user_role through plain
 * JDBC. Each method gets a Hibernate session, borrows its connection, runs prepared statements,
 * commits writes explicitly and releases everything through closeSession in a finally block. Most
 * queries are scoped to a tenant_id taken from the login session's manager value. A caught
 * SQLException is printed, after which reads return what they gathered and writes return false or
 * a failure message; the role, update and delete writes also call connRollBack.
 */
package com.ixvavex.pm.admin.role.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.role.dao.SysDao;
import com.ixvavex.pm.admin.role.dto.MyRoleDto;
import com.ixvavex.pm.admin.role.dto.SysMenuDto;
import com.ixvavex.pm.admin.role.dto.SysPermissionDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Session;

public class SysDaoImpl extends BaseDAO implements SysDao {

	/**
	 * 根据isRoot判断取父菜单还是子菜单
	 */
	@Override
	public List<SysMenuDto> getMenuTree(Boolean isRoot) {
		List<SysMenuDto> returnList = new ArrayList<SysMenuDto>();
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;
		// isRoot is unboxed here, so a null argument throws a NullPointerException before any
		// query runs.
		if (isRoot)
			sql = "SELECT id,name,code,parent_id FROM sys_menu where parent_id is null";
		else
			sql = "SELECT id,name,code,parent_id FROM sys_menu where parent_id is not null";
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			SysMenuDto tempObj = null;
			while (rs.next()) {
				tempObj = new SysMenuDto();
				tempObj.setId(rs.getString(1));
				tempObj.setName(rs.getString(2));
				tempObj.setCode(rs.getString(3));
				tempObj.setParentId(rs.getString(4));
				// Every menu starts unselected here.
				tempObj.setIsSelected(false);
				returnList.add(tempObj);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		// After a caught SQLException the list holds the rows read before the failure, possibly
		// none.
		return returnList;
	}

	/**
	 * Stores a permission as a sys_role row for the current tenant, refusing the insert when that
	 * tenant already has a row with the same name.
	 */
	@Override
	public String addPermission(SysPermissionDto sysPermission) {
		ArrayList<String> returnList = new ArrayList<String>();
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql1 = "SELECT count(*) from sys_role where name=? and tenant_id=?";
		String sql = "INSERT INTO sys_role SET id=?,name=?,description=?,tenant_id=?";
		// The manager value is the tenant key for both statements; if getManager() returns null,
		// toString() throws before the try block is entered.
		String manager = LoginSession.getinstance()
				.getLoginUserSummary().getManager().toString();
		int count = 0;
		try {
			ps = conn.prepareStatement(sql1);
			ps.setString(1, sysPermission.getName());
			ps.setString(2, manager);
			rs = ps.executeQuery();
			// count(*) returns a single row, so the loop runs once and leaves the count in place.
			while(rs.next()){
				count=rs.getInt(1);
			}
			if(count>0){
				// Returning here skips the insert, but the finally block still closes the
				// statement and session.
				return "角色名称重复，请不要重复添加!";
			}
			// The count statement is closed before the variable is reused, because finally only
			// sees the last statement assigned.
			ps.close();
			ps = conn.prepareStatement(sql);
			ps.setString(1, UUUid.getUUID());
			ps.setString(2, sysPermission.getName());
			ps.setString(3, sysPermission.getDescription());
			ps.setString(4, manager);

			ps.executeUpdate();
			// The insert becomes permanent only at this explicit commit.
			conn.commit();
			return "添加成功";
		} catch (SQLException e) {
			e.printStackTrace();
			return "添加失败";
		} finally {
			closeSession(rs, ps, conn, session);
		}
	}

	/**
	 * Lists every sys_role row of the current tenant as permission objects; getInt returns 0 when
	 * can_delete is SQL NULL.
	 */
	@Override
	public List<SysPermissionDto> listAllSysPermission() {
		List<SysPermissionDto> returnList = new ArrayList<SysPermissionDto>();
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT id,name,code,description,can_delete from sys_role where tenant_id=?";
		try {
			String manager = LoginSession.getinstance()
					.getLoginUserSummary().getManager().toString();
			ps = conn.prepareStatement(sql);
			ps.setString(1, manager);
			rs = ps.executeQuery();
			SysPermissionDto tempObj = null;
			while (rs.next()) {
				tempObj = new SysPermissionDto();
				tempObj.setId(rs.getString(1));
				tempObj.setName(rs.getString(2));
				tempObj.setCode(rs.getString(3));
				tempObj.setDescription(rs.getString(4));
				tempObj.setCanDelete(rs.getInt(5));
				returnList.add(tempObj);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return returnList;
	}

	/**
	 * Collects the menu ids linked to one sys_role id in sys_role_menu.
	 */
	@Override
	public HashSet<String> getMenuIdByPermissionId(String permissionId) {
		HashSet<String> returnSet = new HashSet<String>();
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT menu_id FROM sys_role_menu WHERE role_id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, permissionId);
			rs = ps.executeQuery();
			while (rs.next()) {
				returnSet.add(rs.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return returnSet;
	}

	/**
	 * Replaces a role's name, description and complete menu set in one transaction: update the
	 * row, delete all its menu links, insert one link per listed menu, then commit once.
	 */
	@Override
	public Boolean updatePermission(SysPermissionDto sysPermission) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		String sqlupdate = "UPDATE sys_role SET name=?,description=? WHERE id=?";
		String sqldel = "DELETE FROM sys_role_menu WHERE role_id=?";
		String sqladd = "INSERT INTO sys_role_menu(id,role_id,menu_id)VALUES(?,?,?)";
		try {
			ps = conn.prepareStatement(sqlupdate);
			ps.setString(1, sysPermission.getName());
			ps.setString(2, sysPermission.getDescription());
			ps.setString(3, sysPermission.getId());
			ps.executeUpdate();
			ps.close();

			// Deleting every link first means a menu left out of the new list is unlinked, and a
			// null or empty list leaves the role with no menus.
			ps = conn.prepareStatement(sqldel);
			ps.setString(1, sysPermission.getId());
			ps.executeUpdate();
			ps.close();
			if ((sysPermission.getMenuList() != null)
					&& (sysPermission.getMenuList().size() != 0)) {
				ps = conn.prepareStatement(sqladd);
				// Each list entry gets its own row with a fresh UUID, so a menu listed twice is
				// inserted twice.
				for (SysMenuDto temp : sysPermission.getMenuList()) {
					ps.setString(1, UUUid.getUUID());
					ps.setString(2, sysPermission.getId());
					ps.setString(3, temp.getId());
					ps.addBatch();
				}
				ps.executeBatch();
			}
			conn.commit();
			return true;

		} catch (SQLException e) {
			// connRollBack is given the exception and connection before the trace is printed, and
			// execution then falls through to return false.
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			// No ResultSet is opened in this method, so null is passed.
			closeSession(null, ps, conn, session);
		}
		return false;
	}

	/**
	 * Lists id, name and code of each sys_role row belonging to the current tenant.
	 */
	@Override
	public List<SysRoleDto> listAllRole() {
		List<SysRoleDto> returnList = new ArrayList<SysRoleDto>();
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT id,name,code FROM sys_role where tenant_id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1,
					LoginSession.getinstance().getLoginUserSummary().getManager()
							.toString());
			rs = ps.executeQuery();
			SysRoleDto tempDto = null;
			SysPermissionDto tempper = null;
			while (rs.next()) {
				tempDto = new SysRoleDto();
				tempper = new SysPermissionDto();
				tempDto.setId(rs.getString(1));
				tempDto.setName(rs.getString(2));
				tempDto.setCode(rs.getString(3));
				returnList.add(tempDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return returnList;
	}

	/**
	 * Creates a role and its single permission link. The code check covers all sys_role rows
	 * regardless of tenant, and both inserts share one commit.
	 */
	@Override
	public String addRole(SysRoleDto sysRole) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		String sql = "SELECT count(*) FROM sys_role WHERE code=?";
		String sql1 = "INSERT INTO sys_role(id,code,name,tenant_id)VALUES(?,?,?,?)";
		String sql2 = "INSERT INTO sys_role_permission(id,role_id,permission_id)VALUES(?,?,?)";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, sysRole.getCode());
			rs = ps.executeQuery();
			while (rs.next()) {
				count = rs.getInt(1);
			}
			if (count > 0) {
				return "角色编码重复不可重复添加";
			} else {
				ps.close();
				ps = conn.prepareStatement(sql1);
				// The new id is kept so that the link row in sys_role_permission points at this
				// same role.
				String id = UUUid.getUUID();
				ps.setString(1, id);
				ps.setString(2, sysRole.getCode());
				ps.setString(3, sysRole.getName());
				ps.setString(4, LoginSession.getinstance().getLoginUserSummary()
						.getManager().toString());
				ps.executeUpdate();
				ps.close();
				ps = conn.prepareStatement(sql2);
				ps.setString(1, UUUid.getUUID());
				ps.setString(2, id);
				// A null permission throws a NullPointerException here, after the role insert but
				// before the commit; the SQLException handler does not catch it.
				ps.setString(3, sysRole.getPermission().getId());
				ps.executeUpdate();
				conn.commit();
				return "添加成功";
			}
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		// Reached only after a caught SQLException.
		return "添加失败";
	}

	/**
	 * Updates a role's code, name and permission link, rejecting a code that is already used by a
	 * different role.
	 */
	@Override
	public String updateRole(SysRoleDto sysRole) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String tempId = null;
		String sql = "SELECT id FROM sys_role WHERE code=?";
		String sql1 = "UPDATE sys_role SET code=?,name=? WHERE id=?";
		String sql2 = "UPDATE sys_role_permission SET permission_id=? WHERE role_id=?";

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, sysRole.getCode());
			rs = ps.executeQuery();
			// Stops at the first row whose id differs from the edited role. Example: editing A
			// while rows A and B share the code, A matches and the loop continues, then B differs
			// and the loop breaks, so the edit is rejected. If only A has the code, tempId ends as
			// A and the update goes ahead.
			while (rs.next()) {
				tempId = rs.getString(1);
				if (!tempId.equals(sysRole.getId())) {
					break;
				}
			}
			// tempId stays null when no row has the code, which also lets the update proceed.
			if ((tempId != null) && (!tempId.equals(sysRole.getId()))) {
				return "角色编码重复不可重复添加";
			} else {
				ps.close();
				ps = conn.prepareStatement(sql1);
				ps.setString(1, sysRole.getCode());
				ps.setString(2, sysRole.getName());
				ps.setString(3, sysRole.getId());
				ps.executeUpdate();
				ps.close();

				// This changes an existing link only; if the role has no sys_role_permission row,
				// nothing is updated and no link is created.
				ps = conn.prepareStatement(sql2);
				ps.setString(1, sysRole.getPermission().getId());
				ps.setString(2, sysRole.getId());
				ps.executeUpdate();
				conn.commit();
				return "修改成功";
			}
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return "修改失败";
	}

	/**
	 * Runs three statements in order under one commit: clear user assignments to the role, delete
	 * its permission links, then delete the role row, so rows referring to the role are handled
	 * before it disappears.
	 */
	@Override
	public Boolean deleteRoleById(String roleId) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String[] sql = new String[3];
		sql[0] = "update sys_user_role set role_id=null where role_id=?";
		sql[1] = "delete from sys_role_permission where role_id=?";
		sql[2] = "delete from sys_role where id=?";

		try {
			for (int i = 0; i < sql.length; i++) {
				ps = conn.prepareStatement(sql[i]);
				ps.setString(1, roleId);
				ps.executeUpdate();
				ps.close();
			}
		    conn.commit();
			return true;
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return false;
	}

	/**
	 * Deletes only the sys_role row with this id; its sys_role_menu rows are not touched here.
	 */
	@Override
	public Boolean deletePermissionById(String permissionId) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "delete from sys_role where id=?";
		
		try {

				ps = conn.prepareStatement(sql);
				ps.setString(1, permissionId);
				ps.executeUpdate();
		
			conn.commit();
			return true;
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return false;
	}

	/**
	 * Fetches each user's roles outside any project (project_id NULL) and keys the lists by user
	 * id.
	 */
	@Override
	public HashMap<String, List<SysRoleDto>> getPmUserRole(
			List<SysUserDto> condition) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap<String, List<SysRoleDto>> returnMap = new HashMap<String, List<SysRoleDto>>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT a.role_id,b.`name` FROM sys_user_role a left join sys_role b on a.role_id=b.id where a.user_id=? and project_id is NULL");
		try {
			// One prepared statement is reused for every user, with only the parameter changed
			// each time.
			ps = conn.prepareStatement(sql.toString());
			for (SysUserDto temp : condition) {
				List<SysRoleDto> roleList = new ArrayList<SysRoleDto>();
				ps.setString(1, temp.getId());
				// Re-executing the statement closes the previous ResultSet, so only the last one
				// is left for closeSession.
				rs = ps.executeQuery();
				while (rs.next()) {
					SysRoleDto role = new SysRoleDto();
					role.setId(rs.getString(1));
					role.setName(rs.getString(2));
					roleList.add(role);
				}
				// A user id that appears twice simply overwrites its entry with the same roles.
				returnMap.put(temp.getId(), roleList);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return returnMap;
	}

	/**
	 * Returns true when another row of the current tenant already has this name; only the name is
	 * compared, not the code.
	 */
	@Override
	public boolean checkPermissionCodeOrName(SysPermissionDto dto) {
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// With a null dto id, the id!= comparison is never true in SQL, so no row matches and the
		// method returns false.
		String sql = "SELECT * from sys_role where id!=? and name=? and tenant_id=?";
		try {
			conn = session.connection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, dto.getId());
			ps.setString(2, dto.getName());
			ps.setString(3, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = ps.executeQuery();
			// One matching row is enough, and the finally block still runs after this return.
			if (rs.next())
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return false;
	}

	/**
	 * Lists the roles assigned to a user outside any project; because of the left join, an
	 * assignment whose role_id is null, as left by deleteRoleById, yields an entry whose fields
	 * are all null.
	 */
	@Override
	public List<MyRoleDto> listUserRole(String userId) {
		List<MyRoleDto> returnList=new ArrayList<>();
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql="SELECT b.id,b.code,b.name FROM sys_user_role  a LEFT JOIN sys_role b ON a.role_id=b.id where a.project_id is null and  a.user_id=?";
		try {
			ps=conn.prepareStatement(sql);
			ps.setString(1, userId);
			rs=ps.executeQuery();
			MyRoleDto tempDto=null;
			while(rs.next()){
				tempDto=new MyRoleDto();
				tempDto.setId(rs.getString(1));
				tempDto.setCode(rs.getString(2));
				tempDto.setName(rs.getString(3));
				returnList.add(tempDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return returnList;
	}
}
