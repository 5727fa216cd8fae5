/*
 * Resolves a login name to the id column of sys_user with a parameterized query. The query runs
 * over the JDBC connection of a BaseDAO Hibernate session, and the result set, statement,
 * connection and session are closed in finally.
 */
package com.ixvavex.pm.webservice.util;

import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.Session;

public class UserNameToId extends BaseDAO {
    public String getUserIdByName(String userName) {
        String sql = "select id from sys_user where login_id=?";
        Session session = this.getPMSession();
        Connection conn = session.connection();
        PreparedStatement pre = null;
        ResultSet rs = null;
        // "-1" is returned when no row matches or when the query throws. If several rows match,
        // only the first is used.
        String userId = "-1";
        try {
            pre = conn.prepareStatement(sql);
            pre.setString(1, userName);
            rs = pre.executeQuery();
            if (rs != null && rs.next()) {
                userId = rs.getString(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.closeSession(rs, pre, conn, session);
        }
        return userId;

    }
}
