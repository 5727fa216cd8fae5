/*
 * Keeps the EPS tree in pm_eps, where each row has a code, a name and a parent_id, and every
 * statement on pm_eps filters by the tenant taken from the login session's manager value. Public
 * methods that open a PM session run their statements on its connection, commit or roll back their
 * own writes, and close everything in finally. getEpsList reuses its open connection for a nested
 * per-row query of the users linked to each EPS. The methods that take a Connection parameter
 * leave committing and closing that connection to the caller. The check methods report whether a
 * code or name is already used within the tenant.
 */
package com.ixvavex.pm.admin.eps.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.eps.dao.SysEpsDao;
import com.ixvavex.pm.admin.eps.dto.SysEpsDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * Eps设置Dao
 * 
 *
 */
public class SysEpsDaoImpl extends BaseDAO implements SysEpsDao {

    @Override
    public Boolean addEps(SysEpsDto eps) {
        List<SysEpsDto> returnList = new ArrayList<SysEpsDto>();
        Session session = super.getPMSession();
        Connection conn = session.connection();
        PreparedStatement ps = null;

        // eps_type is fixed to EPS, the only type that getEpsList and the check methods look at,
        // and the id is a new UUID rather than the dto's.
        String sql = "insert into pm_eps(id,eps_type,code,name,parent_id,tenant_id)VALUES(?,?,?,?,?,?)";
        try {
            ps = conn.prepareStatement(sql);
            String id = UUUid.getUUID();
            ps.setString(1, id);
            ps.setString(2, "EPS");
            ps.setString(3, eps.getCode());
            ps.setString(4, eps.getName());
            // Rows whose parent_id is null are what getEpsList treats as roots.
            ps.setString(5, eps.getParentId());
            ps.setString(6, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            ps.executeUpdate();
            conn.commit();
            return true;
        } catch (SQLException e) {
            // Rollback undoes the insert before false is returned; the caller sees only the
            // Boolean.
            super.connRollBack(e, conn, null);
            e.printStackTrace();
            return false;
        } finally {
            closeSession(null, ps, conn, session);
        }
    }

    /**
     * Replaces an EPS's user links: it deletes every pm_eps_user row for epsId, then batch-inserts
     * one row per user with a new UUID. It uses the caller's connection and neither commits nor
     * closes it, so the caller owns the transaction. An empty list leaves only the delete. On
     * failure false is returned, and the delete may already have run.
     */
    private Boolean addEpsUser(List<SysUserDto> userList, String epsId, Connection conn) {
        PreparedStatement ps = null;
        String sql = "delete from pm_eps_user where pm_eps_id=?";
        String sql1 = "insert into pm_eps_user(id,pm_eps_id,pm_user_id)values(?,?,?)";
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, epsId);
            ps.executeUpdate();
            ps = conn.prepareStatement(sql1);
            for (SysUserDto temp : userList) {
                ps.setString(1, UUUid.getUUID());
                ps.setString(2, epsId);
                ps.setString(3, temp.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the sys_user_role rows that have no project_id for the bound id, then batch-inserts
     * one row per user with a new UUID. Like addEpsUser, it works on the caller's connection,
     * leaves commit and close to the caller, and returns false after printing any SQLException.
     */
    @SuppressWarnings("unused")
    public boolean addEpsUserRoles(List<SysUserDto> userList, String epsId, Connection conn) {
        String sql1 = "delete from  sys_user_role where project_id is null and user_id=?";
        String sql2 = "insert into sys_user_role set id=?,user_id=?,role_id=?";
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql1);
            ps.setString(1, epsId);
            ps.executeUpdate();
            ps = conn.prepareStatement(sql2);
            for (SysUserDto temp : userList) {
                ps.setString(1, UUUid.getUUID());
                ps.setString(2, epsId);
                ps.setString(3, temp.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String delEpsById(String epsId) {
        PreparedStatement ps = null;
        Session session = super.getPMSession();
        Connection conn = session.connection();
        // Counts pm_eps rows of any eps_type whose parent is this id, so a child of any type
        // blocks the delete.
        String sql = "select count(*) from pm_eps where parent_id=? and tenant_id=?";
        String sql1 = "delete from pm_eps where id=? and tenant_id=?";
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, epsId);
            ps.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            rs = ps.executeQuery();
            // When children exist, the message is returned before any write or commit, and finally
            // still closes everything.
            if (rs.next() && rs.getInt(1) > 0) {
                return "该EPS绑定项目或已经包含子EPS,请先删除子节点";
            } else {
                // The count's result set and statement are closed before ps is reassigned, because
                // finally closes only the last rs and ps held.
                rs.close();
                ps.close();
                ps = conn.prepareStatement(sql1);
                ps.setString(1, epsId);
                ps.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
                ps.executeUpdate();
            }
            conn.commit();
        } catch (SQLException e) {
            super.connRollBack(e, conn, null);
            e.printStackTrace();
            return "删除失败";
        } finally {
            closeSession(rs, ps, conn, session);
        }
        // Success returns an empty string, while each failure path returns a non-empty message.
        return "";
    }

    public List<SysEpsDto> getEpsList(Boolean isRoot, String thisId) {
        List<SysEpsDto> returnList = new ArrayList<SysEpsDto>();
        Session session = super.getPMSession();
        Connection conn = session.connection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = null;
        // isRoot is unboxed here, so it must not be null. true selects rows with no parent, and
        // false selects every row that has one; both are limited to eps_type EPS.
        if (isRoot) {
            sql = "SELECT id,code,name,parent_id from pm_eps where eps_type = 'EPS' and parent_id is null and tenant_id=?";
        } else {
            sql = "SELECT id,code,name,parent_id from pm_eps where eps_type = 'EPS' and parent_id is not null and tenant_id=?";
        }
        if (thisId != null) {
            // Appended only when thisId is given and bound as parameter 2 below, so that EPS is
            // left out of the result.
            sql += " and id<>?";
        }
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            if (thisId != null) {
                ps.setString(2, thisId);
            }
            rs = ps.executeQuery();
            SysEpsDto tempObj = null;
            while (rs.next()) {
                tempObj = new SysEpsDto();
                tempObj.setId(rs.getString(1));
                tempObj.setCode(rs.getString(2));
                tempObj.setName(rs.getString(3));
                tempObj.setParentId(rs.getString(4));
                // The nested query runs on the same connection while rs is still open.
                // getEpsUserList closes only its own statement and result set, so this loop keeps
                // reading; it costs one extra query per row.
                tempObj.setUserList(getEpsUserList(rs.getString(1), conn));
                returnList.add(tempObj);
            }
            return returnList;
        } catch (SQLException e) {
            e.printStackTrace();
            // A failure returns the rows built so far rather than null.
            return returnList;
        } finally {
            closeSession(rs, ps, conn, session);
        }
    }

    /**
    * 获取一个eps的用户list
    * @param epsId
    * @param conn
    * @return
    */
    @SuppressWarnings("unused")
    private List<SysUserDto> getEpsUserList(String epsId, Connection conn) {
        PreparedStatement ps = null;
        // Users are linked through sys_user_role rows whose project_id equals the EPS id. GROUP BY
        // lists each user once, even when that user holds several roles there.
        String sql = "SELECT su.id,su.login_id from sys_user su INNER JOIN sys_user_role sur on su.id=sur.user_id where " +
                "sur.project_id=? GROUP BY su.id,su.login_id";
        List<SysUserDto> returnList = new ArrayList<SysUserDto>();
        ResultSet rs = null;
        SysUserDto temp = null;
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, epsId);
            rs = ps.executeQuery();
            while (rs.next()) {
                temp = new SysUserDto();
                temp.setId(rs.getString(1));
                temp.setLoginId(rs.getString(2));
                returnList.add(temp);
            }
            return returnList;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Only the result set and statement are handed to closeSession; the connection stays
            // with getEpsList, which is still iterating on it.
            closeSession(rs, ps, null, null);
        }
        return returnList;
    }

    public Boolean updateEps(SysEpsDto eps) {
        Session session = super.getPMSession();
        Connection conn = session.connection();
        PreparedStatement ps = null;
        // Only code and name change here; parent_id is changed through updateParentIdById.
        String sql = "update pm_eps set code=?,name=? where id=? and tenant_id=?";
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, eps.getCode());
            ps.setString(2, eps.getName());
            ps.setString(3, eps.getId());
            ps.setString(4, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            ps.executeUpdate();
            conn.commit();
            return true;
        } catch (SQLException e) {
            super.connRollBack(e, conn, null);
            e.printStackTrace();
            return false;
        } finally {
            closeSession(null, ps, conn, session);
        }
    }

    public List<SysUserDto> getAllSysUser() {
        List<SysUserDto> returnList = new ArrayList<SysUserDto>();
        Session session = super.getPMSession();
        Connection conn = session.connection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Users whose access_level is '7' are left out, and only id and login_id are read.
        String sql = "select id,login_id from sys_user where tenant_id=? and access_level<>'7'";
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            rs = ps.executeQuery();
            SysUserDto tempObj = null;
            while (rs.next()) {
                tempObj = new SysUserDto();
                tempObj.setId(rs.getString(1));
                tempObj.setLoginId(rs.getString(2));
                returnList.add(tempObj);
            }
            return returnList;
        } catch (SQLException e) {
            e.printStackTrace();
            return returnList;
        } finally {
            closeSession(rs, ps, conn, session);
        }
    }

    public Boolean updateParentIdById(String id, String parentId) {
        Session session = super.getPMSession();
        Connection conn = session.connection();
        PreparedStatement ps = null;
        // Moves an EPS under parentId without touching its code or name, matching only the current
        // tenant's row with that id.
        String sql = "update pm_eps set parent_id=? where id=? and tenant_id=?";
        try {
            ps = conn.prepareStatement(sql);
            ps.setString(1, parentId);
            ps.setString(2, id);
            ps.setString(3, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            ps.executeUpdate();
            conn.commit();
            return true;
        } catch (SQLException e) {
            super.connRollBack(e, conn, null);
            e.printStackTrace();
            return false;
        } finally {
            closeSession(null, ps, conn, session);
        }
    }

    public boolean checkEpsCode(String newCode) {
        Session session = super.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Any returned row means the code is taken. Only EPS-type rows of this tenant are checked,
        // and the row being edited matches too when its code is unchanged.
        String sql = "SELECT * from pm_eps where code=? and eps_type='EPS' and tenant_id=?";
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, newCode);
            stmt.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            rset = stmt.executeQuery();
            if (rset.next()){
                return true;
            }else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeSession(rset, stmt, conn, session);
        }
        // Reached only after an SQLException, so a failed query reports the code as free.
        return false;
    }

    public boolean checkEpsName(String newName) {
        Session session = super.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Same test as checkEpsCode but on name: any EPS-type row of this tenant with this name
        // counts as taken, including the row being edited.
        String sql = "SELECT * from pm_eps where name=? and eps_type='EPS' and tenant_id=?";
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, newName);
            stmt.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            rset = stmt.executeQuery();
            if (rset.next()){
                return true;
            }else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeSession(rset, stmt, conn, session);
        }
        // Reached only after an SQLException, so a failed query reports the name as free.
        return false;
    }

}
