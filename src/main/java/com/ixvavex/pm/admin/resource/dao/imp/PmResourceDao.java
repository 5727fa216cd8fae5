/*
 * Reads and writes project-management resources and their child rows (prices, role links,
 * department links, code links and notes) through hand-built JDBC on the connection taken from the
 * Hibernate session that getPMSession returns. Public entry points open a session, run their
 * statements and release everything through closeSession. Helper methods take the caller's
 * Connection so that several statements can share one commit or rollback, and they close only
 * their own statement and result set. The tenant comes from the manager value of the current
 * LoginSession, bound as a parameter wherever tenant_id is filtered or stored. Several queries
 * splice a caller-supplied SQL fragment into their text, and failures come back as -1, false, or
 * the rows gathered so far.
 */
package com.ixvavex.pm.admin.resource.dao.imp;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.resource.dao.IPmResourceDao;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceNotesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.SystemUserDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Extends BaseDAO for session access, closing and rollback, and implements IPmResourceDao. It
 * holds no fields, so each call works on its own session or on the connection handed in. The
 * synchronized methods only serialize calls made on the same instance.
 */
public class PmResourceDao extends BaseDAO implements IPmResourceDao {

    /**
     * Builds one page of resources joined with their unit category, role and owning user, then
     * adds each resource's latest price. sql1 is placed after the joins and before " and
     * r.tenant_id=?", so it must open a where clause that can be extended with and, such as "
     * where 1=1". LIMIT takes pageIndex as a row offset, not a page number: pageIndex 20 with
     * pageCount 10 returns rows 21 to 30. A resource linked to several roles appears once per role
     * because of the left join on pm_resource_ref_role.
     */
    @Override
    public List<PmResourceDto> queryAllPmResource(String sql1, int pageIndex, int pageCount) {
        Session session = getPMSession();
        List<PmResourceDto> list = new ArrayList<PmResourceDto>();
        PmResourceDto resDto = null;
        PmResourceDto dto = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // The page bounds are appended as numbers and only one placeholder is bound, so sql1 must
        // carry its values inline rather than as ? markers.
        String sql = new StringBuilder(
                "select r.id,r.code,r.name,r.employe_code,r.employee_post,r.employee_mail,r.employee_tel,r.is_active,r.description,")
                        .append("r.parent_id,r.resource_type,r.resource_unit,r.currency_id,r.allow_overtime,r.overtime_factor,r.default_unit_time_num,r.auto_calculation_num,r.")
                        .append("calculation_fee_from_num,r.user_id,r.tenant_id,r.frequency_define_id,r.is_plan,r.original_id,r.create_time,r.milestone_parent_id,")
                        .append("u.user_name,pr.name as roleName,ca.`name` as cateName ").append("from pm_resource r ")
                        .append("LEFT JOIN pm_category ca on ca.id=r.resource_unit ")
                        .append("LEFT JOIN pm_resource_ref_role rr on r.id=rr.resource_id ")
                        .append("LEFT JOIN\tpm_resource_roles pr on rr.role_id=pr.id ")
                        .append("LEFT JOIN sys_user u on r.user_id=u.id ").append(sql1).append(" and r.tenant_id=?")
                        .append(" LIMIT ").append(pageIndex).append(",").append(pageCount).toString();
        try {
            // The JDBC connection comes from the Hibernate session, and closeSession in the
            // finally block is given both of them.
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            // The tenant id is the string form of the login session's manager value.
            // queryResourceUnit, queryAllSystemUser and queryResourceInteger bind it the same way,
            // and addPmResource stores it.
            stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());

            rset = stmt.executeQuery();
            while (rset.next()) {
                resDto = new PmResourceDto();
                resDto.setId(rset.getString("id"));
                resDto.setCode(rset.getString("code"));
                resDto.setName(rset.getString("name"));
                resDto.setEmploye_code(rset.getString("employe_code"));
                resDto.setEmployee_post(rset.getString("employee_post"));
                resDto.setEmployee_mail(rset.getString("employee_mail"));
                resDto.setEmployee_tel(rset.getString("employee_tel"));
                resDto.setIs_active(rset.getString("is_active"));
                resDto.setDescription(rset.getString("description"));
                resDto.setParent_id(rset.getString("parent_id"));
                // The stored type codes are replaced with Chinese display labels. Any other code,
                // or null, leaves resource_type unset on the DTO. Each branch calls getString
                // again on the same column.
                if ("PERSON".equals(rset.getString("resource_type"))) {
                    resDto.setResource_type("人工");
                } else if ("NOTPERSON".equals(rset.getString("resource_type"))) {
                    resDto.setResource_type("非人工");
                } else if ("MATERIAL".equals(rset.getString("resource_type"))) {
                    resDto.setResource_type("材料");
                }
                // resource_unit receives the category name for display, while unit_Id keeps the
                // raw category id. addPmResource and upadtePmResource write unit_Id back to the
                // table, not resource_unit.
                resDto.setResource_unit(rset.getString("cateName"));
                resDto.setUnit_Id(rset.getString("resource_unit"));
                resDto.setCurrency_id(rset.getString("currency_id"));
                resDto.setAllow_overtime(rset.getString("allow_overtime"));
                resDto.setOvertime_factor(rset.getString("overtime_factor"));
                resDto.setDefault_unit_time_num(rset.getString("default_unit_time_num"));
                resDto.setAuto_calculation_num(rset.getString("auto_calculation_num"));
                resDto.setCalculation_fee_from_num(rset.getString("calculation_fee_from_num"));
                resDto.setUser_id(rset.getString("user_id"));
                resDto.setTenant_id(rset.getString("tenant_id"));
                resDto.setFrequency_define_id(rset.getString("frequency_define_id"));
                resDto.setIs_plan(rset.getString("is_plan"));
                resDto.setOriginal_id(rset.getString("original_id"));
                resDto.setCreate_time(rset.getString("create_time"));
                resDto.setMilestone_parent_id(rset.getString("milestone_parent_id"));
                resDto.setUserName(rset.getString("user_name"));
                resDto.setRoleName(rset.getString("roleName"));

                // Each row triggers one extra query on this open connection to fetch the latest
                // price. When the resource has no price row, dto is null and price_unit and
                // effective_date stay unset.
                dto = queryPriceAndDate(conn, resDto.getId());
                if (dto != null) {
                    resDto.setPrice_unit(dto.getPrice_unit());
                    resDto.setEffective_date(dto.getEffective_date());
                }
                list.add(resDto);
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }

    }

    /*
     * 根据资源编号,查询价格和时间
     */
    public PmResourceDto queryPriceAndDate(Connection conn, String id) {
        // Returns the single pm_res_quantity_price row with the greatest effective_date for the
        // resource, or null when there is none. LIMIT 1 makes the loop run at most once. The
        // connection belongs to the caller, so only the result set and statement are handed to
        // closeSession.
        PmResourceDto dto = null;
        PreparedStatement stmt = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sql = "select effective_date as ndate,price_unit from pm_res_quantity_price where resource_id=? ORDER BY effective_date DESC LIMIT 1";
        ResultSet rset=null;
        String date = "";
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);

            rset = stmt.executeQuery();
            while (rset.next()) {
                dto = new PmResourceDto();
                date = rset.getString("ndate");
                // A row with a null or empty date still yields a non-null DTO with both fields
                // unset, so callers copy nulls. A date with a trailing time part is parsed from
                // its leading yyyy-MM-dd and formatted again, which drops the time.
                if (date != null && !"".equals(date)) {
                    dto.setEffective_date(sdf.format(sdf.parse(date)));
                    dto.setPrice_unit(rset.getString("price_unit"));
                }
            }
            return dto;
        } catch (Exception e) {
            e.printStackTrace();
            return dto;
        } finally {
        	closeSession(rset, stmt, null, null);
        }
    }

    /**
     * Deletes a resource after its price rows and role links, all on one connection, and commits
     * only if every step ran. Returns the number of pm_resource rows removed, which is 0 when the
     * id does not exist. Returns -1 when a child delete failed or an SQL error occurred.
     * Department links, code links and notes are not touched here.
     */
    public int deletePmResource(String id) {
        int num = -1;
        Session session = getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = "delete from pm_resource where id=?";
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);

            // The && short-circuits: if the price delete returns -1, the role delete is skipped
            // and the resource row is neither deleted nor committed. Zero child rows counts as
            // success because the check is >= 0.
            if (deleteQuantityPrice(conn, id) >= 0 && deleteResourceRole(conn, id) >= 0) {
                num = stmt.executeUpdate();
                // Commit is reached only when both child deletes returned a non-negative count and
                // the parent delete ran without error.
                conn.commit();
            }

        } catch (SQLException e) {
            connRollBack(e, conn, null);
            e.printStackTrace();
            return num;
        }  finally {
            closeSession(null, stmt, conn, session);
        }
        return num;
    }

    /*
     * 级联删除资源报价数据
     */
    public int deleteQuantityPrice(Connection conn, String id) {
        // Removes every price row of the resource and returns the affected count, which may be 0.
        // A result of -1 signals an SQL error, and connRollBack has already been called on the
        // shared connection by then.
        int num = -1;
        PreparedStatement stmt = null;
        String sql = "delete from pm_res_quantity_price where resource_id=?";
        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            num = stmt.executeUpdate();
        } catch (SQLException e) {
            connRollBack(e, conn, null);
            e.printStackTrace();
            return num;
        } finally {
        	closeSession(null, stmt, null, null);
        }
        return num;
    }

    /*
     * 级联删除资源对应角色与技能数据
     */
    public int deleteResourceRole(Connection conn, String id) {
        // Follows the same contract as deleteQuantityPrice, but for pm_resource_ref_role. On an
        // SQL error it prints the error and returns -1 without calling connRollBack itself.
        int num = -1;
        PreparedStatement stmt = null;
        String sql = "delete from pm_resource_ref_role where resource_id=?";

        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);

            num = stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
            return num;
        }  finally {
            closeSession(null, stmt, null, null);
        }
        return num;
    }

    /**
     * Inserts a resource with a fresh id, then its first price row, then, when given, one role
     * link and one department link, committing once at the end. The generated id is written into
     * dto first so the child inserts can reference it and the caller can read it afterwards.
     * Returns the pm_resource insert count, which is 1 on success, or -1 when a child insert
     * fails.
     */
    public synchronized int addPmResource(PmResourceDto dto) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int num = -1;
        Session session = getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;

        // The 26 columns match the 26 placeholders by position, and the i++ counter below binds
        // them in that order. Adding a column therefore needs one placeholder and one setter at
        // the same position.
        String sql = "INSERT INTO pm_resource(id,code,name,employe_code,employee_post,employee_mail,"
                + "employee_tel,is_active,description,parent_id,resource_type,resource_unit,currency_id,allow_overtime,"
                + "overtime_factor,default_unit_time_num,auto_calculation_num,calculation_fee_from_num,user_id,tenant_id,"
                + "frequency_define_id,is_plan,original_id,create_time,milestone_parent_id,selected)" + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            dto.setId(UUUid.getUUID());
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            int i = 1;
            stmt.setString(i++, dto.getId());
            stmt.setString(i++, dto.getCode());
            stmt.setString(i++, dto.getName());
            stmt.setString(i++, dto.getEmploye_code());
            stmt.setString(i++, dto.getEmployee_post());
            stmt.setString(i++, dto.getEmployee_mail());
            stmt.setString(i++, dto.getEmployee_tel());
            stmt.setString(i++, dto.getIs_active());
            stmt.setString(i++, dto.getDescription());
            stmt.setString(i++, dto.getParent_id());
            stmt.setString(i++, dto.getResource_type());
            // resource_unit is filled from unit_Id, the category id, matching how
            // queryAllPmResource separates the display name from the id.
            stmt.setString(i++, dto.getUnit_Id());
            stmt.setString(i++, dto.getCurrency_id());
            stmt.setString(i++, dto.getAllow_overtime());
            // overtime_factor is always stored as 0, whatever the DTO holds.
            stmt.setInt(i++, 0);
            stmt.setString(i++, dto.getDefault_unit_time_num());
            stmt.setString(i++, dto.getAuto_calculation_num());
            stmt.setString(i++, dto.getCalculation_fee_from_num());
            stmt.setString(i++, dto.getUser_id());
            // tenant_id comes from the login session, not from dto.getTenant_id().
            stmt.setString(i++, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            stmt.setString(i++, dto.getFrequency_define_id());
            stmt.setString(i++, dto.getIs_plan());
            stmt.setString(i++, dto.getOriginal_id());
            // create_time is the current server time written as yyyy-MM-dd HH:mm:ss text by a
            // formatter local to this call.
            stmt.setString(i++, sdf.format(new Date()));
            stmt.setString(i++, dto.getMilestone_parent_id());
            // selected is 1 exactly when a non-empty department id is supplied. The same test
            // later decides whether a department link is inserted.
            if (dto.getDepartId() != null && !"".equals(dto.getDepartId())) {
                stmt.setInt(i++, 1);
            } else {
                stmt.setInt(i++, 0);
            }

            num = stmt.executeUpdate();

            // The price row is always inserted, even when effective_date and price_unit are null.
            // If it fails, or an optional role or department insert fails, the shared connection
            // is rolled back and -1 is returned before the commit is reached.
            if (addResourceAndPrice(dto, conn)) {// 新增价格和时间信息完成了
                if (dto.getRoleId() != null && !"".equals(dto.getRoleId())) {
                    if (!addResourceAndRole(dto, conn)) {
                        connRollBack(null, conn, null);
                        return -1;
                    }
                }
                if (dto.getDepartId() != null && !"".equals(dto.getDepartId())) {
                    if (!addResourceAndDepart(dto, conn)) {
                        connRollBack(null, conn, null);
                        return -1;
                    }
                }
            } else {
                connRollBack(null, conn, null);
                return -1;
            }
            conn.commit();
        } catch (Exception e) {
            // Exception also covers runtime failures from the login session or the UUID helper.
            // num is returned here, and it is -1 unless the resource insert had already run.
            connRollBack(e, conn, null);
            e.printStackTrace();
            return num;
        } finally {
            closeSession(null, stmt, conn, session);
        }
        return num;
    }

    /*
     * 新增资源对应角色与技能
     */
    public boolean addResourceAndRole(PmResourceDto dto, Connection conn) {
        // Inserts one link between dto's resource id and its roleId, with a null skill_level.
        // dto.getId() must already be set, as addPmResource does. Any exception becomes false, and
        // the caller does the rollback.
        PreparedStatement stmt = null;
        String inserRoleSql = "INSERT INTO pm_resource_ref_role(id,resource_id,"
                + "role_id,skill_level) VALUES(?,?,?,?)";
        try {
            stmt = conn.prepareStatement(inserRoleSql);
            stmt.setString(1, UUUid.getUUID());
            stmt.setString(2, dto.getId());
            stmt.setString(3, dto.getRoleId());
            stmt.setString(4, null);

            stmt.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 新增资源对应价格时间
     */
    public boolean addResourceAndPrice(PmResourceDto dto, Connection conn) {
        // Inserts one price row carrying only the resource id, effective_date and price_unit.
        // Frequency, max unit time, tenant, plan flag and original id are stored as null. The date
        // is bound as a string, so its text must be in a form the database accepts.
        PreparedStatement stmt = null;
        String inserPieceSql = "INSERT INTO pm_res_quantity_price(id,resource_id,frequency_info_id,effective_date,max_unit_time_num"
                + ",price_unit,tenant_id,is_plan,original_id) VALUES(?,?,?,?,?,?,?,?,?);";
        try {
            stmt = conn.prepareStatement(inserPieceSql);
            stmt.setString(1, UUUid.getUUID());
            stmt.setString(2, dto.getId());
            stmt.setString(3, null);
            stmt.setString(4, dto.getEffective_date());
            stmt.setString(5, null);
            stmt.setString(6, dto.getPrice_unit());
            stmt.setString(7, null);
            stmt.setString(8, null);
            stmt.setString(9, null);
            stmt.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 新增资源对应部门
     */
    public boolean addResourceAndDepart(PmResourceDto dto, Connection conn) {
        // Links the new resource to dto's department through one pm_depart_ref_resouce row with a
        // fresh id. Any exception becomes false, and the caller rolls back.
        PreparedStatement stmt = null;
        String insertDepartSql = "INSERT into pm_depart_ref_resouce(id,resource_id,depart_id) VALUES(?,?,?)";
        try {
            stmt = conn.prepareStatement(insertDepartSql);
            stmt.setString(1, UUUid.getUUID());
            stmt.setString(2, dto.getId());
            stmt.setString(3, dto.getDepartId());
            stmt.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

     /**
      * Short update that commits on its own session, changing only code, name and resource_unit
      * (taken from unit_Id) for the given id. Returns the affected row count, 0 when no row has
      * that id, or -1 on an SQL error after rollback. The overload that takes a Connection updates
      * a different set of columns and does not commit.
      */
     public synchronized int upadtePmResource(PmResourceDto dto) {
         int num=-1;
         Session session=getPMSession();
         Connection conn=null;
         PreparedStatement stmt=null;
         String sql="update pm_resource set code=?,name=?,resource_unit=? where id=?";
         try {
             conn=session.connection();
             stmt=conn.prepareStatement(sql);
             int i=1;
             stmt.setString(i++, dto.getCode());
             stmt.setString(i++, dto.getName());
             stmt.setString(i++, dto.getUnit_Id());
             stmt.setString(i++, dto.getId());
             
             num=stmt.executeUpdate();
             conn.commit();
         } catch (SQLException e) {
             connRollBack(e, conn, null);
             e.printStackTrace();
             return num;
         }  finally {
             closeSession(null, stmt, conn, session);
         }
         return num;
     }
     
     
    /*
     * 查询新增资源页面资源单位
     */
    public List<PmCategoryDto> queryResourceUnit() {
        // Lists the id and name of the current tenant's categories whose type_id equals the fixed
        // code in the query. The id returned here is what addPmResource later stores through
        // unit_Id.
        Session session = getPMSession();
        List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        PmCategoryDto dto = null;
        String sql = "SELECT id,name FROM pm_category where type_id='pct_007' and tenant_id=?";
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());

            rset = stmt.executeQuery();
            while (rset.next()) {
                dto = new PmCategoryDto();
                dto.setId(rset.getString("id"));
                dto.setName(rset.getString("name"));
                list.add(dto);
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }
    }

    /*
     * 查询所有负责人
     */
    public List<SystemUserDto> queryAllSystemUser(String sql1) {
        // Lists the tenant's users except those whose access_level is 7, each with the name of a
        // linked company. sql1 is appended after the where conditions, so it must start with and,
        // order by or similar, or be empty. A user linked to several companies appears once per
        // company, and a user with none gets a null company name.
        Session session = getPMSession();
        List<SystemUserDto> list = new ArrayList<SystemUserDto>();
        SystemUserDto user = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = new StringBuilder(
                "SELECT u.id,u.login_id,u.`password`,u.user_name,u.is_enabled,u.org_id,u.tenant_id,u.is_default,u.can_delete,c.`name` from sys_user u ")
                        .append("LEFT JOIN sys_user_company uc on u.id=uc.user_id ")
                        .append("LEFT JOIN pm_company c on c.id=uc.company_id ")
                        .append("where u.tenant_id=? and u.access_level<>7 ").append(sql1).toString();
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());

            rset = stmt.executeQuery();
            while (rset.next()) {
                user = new SystemUserDto();
                user.setId(rset.getString("id"));
                user.setLogin_id(rset.getString("login_id"));
                user.setUser_name(rset.getString("user_name"));
                user.setPassword(rset.getString("password"));
                user.setIs_enabled(rset.getString("is_enabled"));
                user.setOrg_id(rset.getString("org_id"));
                user.setTenant_id(rset.getString("tenant_id"));
                user.setIs_default(rset.getString("is_default"));
                user.setCan_delete(rset.getString("can_delete"));
                user.setCompanyName(rset.getString("name"));
                list.add(user);
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }
    }

    /*
     * 查询所有报价数据
     */
    public List<PmResQuantityPriceDto> queryAllQuantityPrice(String sql1) {
        // Reads price rows newest first. sql1 sits between the table name and ORDER BY, so it
        // should be a where clause or empty. No parameter is bound and no tenant filter is added,
        // so any restriction by tenant or resource must be written into sql1.
        Session session = getPMSession();
        List<PmResQuantityPriceDto> list = new ArrayList<PmResQuantityPriceDto>();
        PmResQuantityPriceDto price = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sql = new StringBuilder(
                "SELECT id,resource_id,frequency_info_id,effective_date,max_unit_time_num,price_unit,")
                        .append("tenant_id,is_plan,original_id from pm_res_quantity_price ").append(sql1)
                        .append(" ORDER BY effective_date desc").toString();
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);

            rset = stmt.executeQuery();
            while (rset.next()) {
                price = new PmResQuantityPriceDto();
                price.setId(rset.getString("id"));
                price.setResource_id(rset.getString("resource_id"));
                price.setFrequency_info_id(rset.getString("frequency_info_id"));
                String effectiveDate = rset.getString("effective_date");
                // Non-empty dates are normalized to yyyy-MM-dd by parsing the leading date and
                // formatting it again, while null or empty values pass through unchanged. A
                // ParseException leaves the loop through the catch below, which returns only the
                // rows built so far.
                price.setEffective_date(effectiveDate != null && !"".equals(effectiveDate) ? sdf.format(sdf.parse(effectiveDate)) : effectiveDate);
                price.setMax_unit_time_num(rset.getString("max_unit_time_num"));
                price.setPrice_unit(rset.getString("price_unit"));
                price.setTenant_id(rset.getString("tenant_id"));
                price.setIs_plan(rset.getString("is_plan"));
                price.setOriginal_id(rset.getString("original_id"));
                list.add(price);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }
    }

    /*
     * 查询资源编码
     */
    public List<PmResourceCodesDto> queryAllCodeForResource(String sql1) {
        // Lists the code values and definition names attached to resources through
        // pm_resource_code_ref. sql1 follows prc.define_id with no separating space, so it must
        // begin with a space before its where keyword, or be empty.
        Session session = getPMSession();
        List<PmResourceCodesDto> list = new ArrayList<PmResourceCodesDto>();
        PmResourceCodesDto code = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = new StringBuilder("SELECT prc.`code`,prcd.`name`,prcr.id,prc.description from pm_resource pr ")
                .append("INNER JOIN pm_resource_code_ref prcr on pr.id=prcr.resource_id ")
                .append("INNER JOIN pm_resource_codes prc on prcr.resource_code_id=prc.id ")
                .append("INNER JOIN pm_resource_codes_define prcd on prcd.id=prc.define_id").append(sql1).toString();
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);

            rset = stmt.executeQuery();
            while (rset.next()) {
                code = new PmResourceCodesDto();
                code.setCode(rset.getString("code"));
                code.setCodesName(rset.getString("name"));
                // ref_id keeps the link row id, which deletePmResourceCodesDto uses to remove that
                // link. The code's own id is not selected.
                code.setRef_id(rset.getString("id"));
                code.setDescription(rset.getString("description"));
                list.add(code);
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }
    }

    /*
     * 查询资源对应角色与技能
     */
    public List<PmResourceRolesDto> queryAllRoleForResource(String sql1) {
        // Lists role links of resources together with the role's code and name. sql1 follows the
        // last join, so it should be a where clause or empty.
        Session session = getPMSession();
        List<PmResourceRolesDto> list = new ArrayList<PmResourceRolesDto>();
        PmResourceRolesDto role = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = new StringBuilder(
                "SELECT prrr.id,prrr.skill_level,prr.`code`,prr.`name` FROM pm_resource pr ")
                        .append("INNER JOIN pm_resource_ref_role prrr on pr.id=prrr.resource_id ")
                        .append("INNER JOIN pm_resource_roles prr on prrr.role_id=prr.id ").append(sql1).toString();
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);

            rset = stmt.executeQuery();
            while (rset.next()) {
                role = new PmResourceRolesDto();
                // roleId holds the pm_resource_ref_role link id, not the role id.
                // updatePmResourceRolesDto and deletePmResourceRolesDto use it as the link key,
                // and addPmResourceRolesDto treats a null roleId as a link still to be inserted.
                role.setRoleId(rset.getString("id"));
                role.setSkill_level(rset.getString("skill_level"));
                role.setCode(rset.getString("code"));
                role.setName(rset.getString("name"));
                list.add(role);
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }
    }

    /**
     * Applies a whole edit of one resource on one connection, in this order: main columns, added
     * codes, added or changed roles, added prices, removed codes, roles and prices, then notes
     * added, changed and removed. Each step runs only if the previous one succeeded, and commit
     * happens only after the last step. Any false result leaves flag false with no commit. Every
     * child row is keyed by dto.getId(), so it must be set.
     */
    @Override
    public boolean updateResourceDetail(PmResourceDto dto, List<PmResourceCodesDto> codeList,
            List<PmResourceCodesDto> deleteCodeList, List<PmResQuantityPriceDto> priceList,
            List<PmResQuantityPriceDto> deletePriceList, List<PmResourceRolesDto> roleList,
            List<PmResourceRolesDto> deleteRoleList, List<PmResourceNotesDto> notesList,
            List<PmResourceNotesDto> deleteNoteList) {
        boolean flag = false;
        Session session = getPMSession();
        Connection conn = null;
        try {
            conn = session.connection();
            // This is the Connection overload, which does not commit. The >= 0 check accepts 0
            // matched rows, so only -1 from an SQL error stops the chain.
            if(upadtePmResource(conn, dto)>=0){
                // The add helpers iterate their lists directly. A null codeList, roleList or
                // priceList raises NullPointerException, which they catch as Exception and report
                // as false.
                if (addPmResourceCodesDto(conn, codeList, dto.getId())) {
                    if (addOrUpdatePmResourceRolesDto(conn, roleList, dto.getId())) {
                        if (addPmResQuantityPriceDto(conn, priceList, dto.getId())) {
                            // The delete helpers catch only SQLException, so a null delete list
                            // throws NullPointerException out to the catch below, which rolls back
                            // and returns false.
                            if (deletePmResourceCodesDto(conn, deleteCodeList)) {
                                if (deletePmResourceRolesDto(conn, deleteRoleList)) {
                                    if (deletePmResQuantityPriceDto(conn, deletePriceList)) {
                                        // The same notesList feeds both note helpers: entries with
                                        // a null id are inserted and entries with an id are
                                        // updated. One list can therefore carry new and existing
                                        // notes together.
                                        if (addPmResourceNotes(dto, notesList, conn)) {
                                            if (updatePmResourceNotes(dto, notesList, conn)) {
                                                if (deletePmResourceNotes(dto, deleteNoteList, conn)) {
                                                    flag = true;
                                                    conn.commit();

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }
            }
        } catch (Exception e) {
            // Also reached for runtime errors from the helpers and for a failing conn.commit. The
            // rollback runs before finally closes the session.
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            // Only the connection and session are passed here, because each helper has already
            // closed its own statement.
            closeSession(null, null, conn, session);
        }
        return flag;
    }

    /*
     * 新增资源备注
     */
    public boolean addPmResourceNotes(PmResourceDto dto, List<PmResourceNotesDto> notesList, Connection conn) {
        // Batches an insert for each note without an id, giving it a fresh id and dto's resource
        // id. Notes that already have an id are left for updatePmResourceNotes. A null or empty
        // list skips the batch and returns true. A list whose notes all have ids runs an empty
        // batch and also returns true.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "INSERT INTO pm_resource_notes(id,description,resourcetime,resourceId) VALUES(?,?,?,?)";
        try {
            stmt = conn.prepareStatement(sql);
            int i = 1;
            if (notesList != null && notesList.size() > 0) {
                for (PmResourceNotesDto notesDto : notesList) {
                    if (notesDto.getId() == null) {
                        // The index is reset for each note because the same statement is refilled
                        // for every batch entry.
                        i = 1;
                        stmt.setString(i++, UUUid.getUUID());
                        stmt.setString(i++, notesDto.getDescription());
                        stmt.setDate(i++, notesDto.getResTime());
                        stmt.setString(i++, dto.getId());
                        stmt.addBatch();
                    }
                }
                stmt.executeBatch();
                return flag;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            flag = false;
            connRollBack(e, conn, null);
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /*
     * 更新资源备注
     */
    public boolean updatePmResourceNotes(PmResourceDto dto, List<PmResourceNotesDto> notesList, Connection conn) {
        // Batches description and time updates for every note that already has an id; dto is not
        // read. A null or empty list returns true without touching the database, and an SQL error
        // returns false after rollback.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "UPDATE pm_resource_notes set description=?,resourcetime=? where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            int i = 1;
            if (notesList != null && notesList.size() > 0) {
                for (PmResourceNotesDto notesDto : notesList) {
                    if (notesDto.getId() != null) {
                        i = 1;
                        stmt.setString(i++, notesDto.getDescription());
                        stmt.setDate(i++, notesDto.getResTime());
                        stmt.setString(i++, notesDto.getId());
                        stmt.addBatch();
                    }
                }
                stmt.executeBatch();
                return flag;
            }
        } catch (SQLException e) {
            flag = false;
            e.printStackTrace();
            connRollBack(e, conn, null);
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /*
     * 删除资源备注
     */
    public boolean deletePmResourceNotes(PmResourceDto dto, List<PmResourceNotesDto> notesList, Connection conn) {
        // Batches a delete by id for each note in the removal list that has an id. Notes without
        // an id are skipped. Returns true for a null or empty list, and false after rollback on an
        // SQL error.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "DELETE from pm_resource_notes where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            if (notesList != null && notesList.size() > 0) {
                for (PmResourceNotesDto notesDto : notesList) {
                    if (notesDto.getId() != null) {
                        stmt.setString(1, notesDto.getId());
                        stmt.addBatch();
                    }
                }
                stmt.executeBatch();
                return flag;
            }
        } catch (SQLException e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
        return flag;
    }

    /*
     * 修改pm_resource
     */
    public int upadtePmResource(Connection conn, PmResourceDto dto) {
        // Updates code, name, the employee columns, is_active, description and user_id of one
        // resource on the caller's connection without committing. Unit, type, prices and tenant
        // are not changed. Returns the affected count, 0 when no row matches, or -1 after rollback
        // on an SQL error.
        int num = -1;
        PreparedStatement stmt = null;
        String sql = "update pm_resource set code=?,name=?,employe_code=?,employee_post=?,employee_mail=?,employee_tel=?,is_active=?," +
                "description=?,user_id=? where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            int i = 1;
            stmt.setString(i++, dto.getCode());
            stmt.setString(i++, dto.getName());
            stmt.setString(i++, dto.getEmploye_code());
            stmt.setString(i++, dto.getEmployee_post());
            stmt.setString(i++, dto.getEmployee_mail());
            stmt.setString(i++, dto.getEmployee_tel());
            stmt.setString(i++, dto.getIs_active());
            stmt.setString(i++, dto.getDescription());
            stmt.setString(i++, dto.getUser_id());
            stmt.setString(i++, dto.getId());
            num = stmt.executeUpdate();
        } catch (SQLException e) {
            connRollBack(e, conn, null);
            e.printStackTrace();
            return num;
        } finally {
            closeSession(null, stmt, null, null);
        }
        return num;
    }

    /*
     * 新增资源编码
     */
    public boolean addPmResourceCodesDto(Connection conn, List<PmResourceCodesDto> codeList, String resourceId) {
        // Batches one pm_resource_code_ref row per entry, linking the entry's id to resourceId
        // under a fresh link id. Every entry is inserted without checking for an existing link. An
        // empty list runs an empty batch and returns true.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "INSERT INTO pm_resource_code_ref(id,resource_id,resource_code_id) VALUES(?,?,?)";
        try {
            stmt = conn.prepareStatement(sql);
            for (PmResourceCodesDto dto : codeList) {
                stmt.setString(1, UUUid.getUUID());
                stmt.setString(2, resourceId);
                stmt.setString(3, dto.getId());
                stmt.addBatch();
            }
            stmt.executeBatch();
            return flag;
        } catch (Exception e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 新增资源报价
     */
    public boolean addPmResQuantityPriceDto(Connection conn, List<PmResQuantityPriceDto> priceList,
            String resourceId) {
        // Batches one price row per entry under resourceId, copying every other field from the
        // entry. This includes tenant_id, which here does not come from the login session. Each
        // row gets a new id whatever id the entry holds.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "INSERT INTO pm_res_quantity_price(id,resource_id,frequency_info_id,effective_date,max_unit_time_num"
                + ",price_unit,tenant_id,is_plan,original_id) VALUES(?,?,?,?,?,?,?,?,?);";
        try {
            stmt = conn.prepareStatement(sql);
            int i = 0;
            for (PmResQuantityPriceDto dto : priceList) {
                i = 1;
                stmt.setString(i++, UUUid.getUUID());
                stmt.setString(i++, resourceId);
                stmt.setString(i++, dto.getFrequency_info_id());
                stmt.setString(i++, dto.getEffective_date());
                stmt.setString(i++, dto.getMax_unit_time_num());
                stmt.setString(i++, dto.getPrice_unit());
                stmt.setString(i++, dto.getTenant_id());
                stmt.setString(i++, dto.getIs_plan());
                stmt.setString(i++, dto.getOriginal_id());
                stmt.addBatch();
            }
            stmt.executeBatch();
            return flag;
        } catch (Exception e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 新增或者更新资源对应角色
     */
    public boolean addOrUpdatePmResourceRolesDto(Connection conn, List<PmResourceRolesDto> roleList, String resourceId) {
        // Splits roleList by roleId: the insert pass takes entries with a null roleId and the
        // update pass takes those with one, so each entry is written once. The update runs only if
        // the inserts succeeded. Either failure returns false after the failing helper has rolled
        // back.
        if (addPmResourceRolesDto(conn, roleList, resourceId)) {
            if (updatePmResourceRolesDto(conn, roleList, resourceId)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 新增资源对应角色与技能
     */
    public boolean addPmResourceRolesDto(Connection conn, List<PmResourceRolesDto> roleList, String resourceId) {
        // For a new link, dto.getId() is the role's id and is stored in role_id, together with the
        // entry's skill_level and a fresh link id.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "INSERT INTO pm_resource_ref_role(id,resource_id,role_id,skill_level) VALUES(?,?,?,?)";
        try {
            stmt = conn.prepareStatement(sql);
            int i = 0;
            for (PmResourceRolesDto dto : roleList) {
                if (dto.getRoleId() == null) {

                    i = 1;
                    stmt.setString(i++, UUUid.getUUID());
                    stmt.setString(i++, resourceId);
                    stmt.setString(i++, dto.getId());
                    stmt.setString(i++, dto.getSkill_level());
                    stmt.addBatch();
                }
            }
            stmt.executeBatch();
            return flag;
        } catch (Exception e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 修改资源对应角色与技能
     */
    public boolean updatePmResourceRolesDto(Connection conn, List<PmResourceRolesDto> roleList, String resourceId) {
        // Only skill_level changes, on existing links found by roleId used as the link id.
        // resourceId is not part of the statement, so the link ids alone decide which rows change.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "update pm_resource_ref_role set skill_level=? where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            int i = 0;
            for (PmResourceRolesDto dto : roleList) {
                if (dto.getRoleId() != null) {
                    i = 1;
                    stmt.setString(i++, dto.getSkill_level());
                    stmt.setString(i++, dto.getRoleId());
                    stmt.addBatch();
                }
            }
            stmt.executeBatch();
            return flag;
        } catch (Exception e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 删除资源编码
     */
    public boolean deletePmResourceCodesDto(Connection conn, List<PmResourceCodesDto> deleteCodeList) {
        // Deletes links by ref_id, the link id filled in by queryAllCodeForResource; the code rows
        // themselves stay. An empty list runs an empty batch and returns true.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "delete from pm_resource_code_ref where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            for (PmResourceCodesDto dto : deleteCodeList) {
                stmt.setString(1, dto.getRef_id());
                stmt.addBatch();
            }
            stmt.executeBatch();
            return flag;
        } catch (SQLException e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 删除资源报价
     */
    public boolean deletePmResQuantityPriceDto(Connection conn, List<PmResQuantityPriceDto> deletePriceList) {
        // Deletes price rows by their own id, as read by queryAllQuantityPrice. Returns true for
        // an empty list, and false after rollback on an SQL error.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "delete from pm_res_quantity_price where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            for (PmResQuantityPriceDto dto : deletePriceList) {
                stmt.setString(1, dto.getId());
                stmt.addBatch();
            }
            stmt.executeBatch();
            return flag;
        } catch (SQLException e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 删除资源对应角色与技能
     */
    public boolean deletePmResourceRolesDto(Connection conn, List<PmResourceRolesDto> deleteRoleList) {
        // Deletes role links by roleId, which holds the link id as filled in by
        // queryAllRoleForResource. The role definitions in pm_resource_roles are not touched.
        boolean flag = true;
        PreparedStatement stmt = null;
        String sql = "delete from pm_resource_ref_role where id=?";
        try {
            stmt = conn.prepareStatement(sql);
            for (PmResourceRolesDto dto : deleteRoleList) {
                stmt.setString(1, dto.getRoleId());
                stmt.addBatch();
            }
            stmt.executeBatch();
            return flag;
        } catch (SQLException e) {
            flag = false;
            connRollBack(e, conn, null);
            e.printStackTrace();
            return flag;
        } finally {
            closeSession(null, stmt, null, null);
        }
    }

    /*
     * 根据资源id查询所有资源备注
     */
    public List<PmResourceNotesDto> queryAllPmResourceNotesDtos(String id) {
        // Returns all notes of one resource in the order the database yields them, with
        // resourcetime read as a date. An empty list means either no notes or an SQL error.
        List<PmResourceNotesDto> list = new ArrayList<PmResourceNotesDto>();
        PmResourceNotesDto dto = null;
        Session session = getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String sql = "SELECT id,description,resourcetime,resourceId from pm_resource_notes where resourceId=?";
        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rset = stmt.executeQuery();
            while (rset.next()) {
                dto = new PmResourceNotesDto();
                dto.setId(rset.getString("id"));
                dto.setDescription(rset.getString("description"));
                dto.setResTime(rset.getDate("resourcetime"));
                dto.setResId(rset.getString("resourceId"));
                list.add(dto);
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }
    }

    /*
     * 根据条件查询资源总条数
     */
    public int queryResourceInteger(PmResourceDto rDto) {
        // Counts the tenant's resources, optionally only those whose name contains rDto's name.
        // With the name abc, the text is "select count(*) from pm_resource  where 1=1 and name
        // like ? and tenant_id=?", bound with %abc% and the tenant. With a null rDto or name, only
        // the tenant is counted and it is parameter 1. An empty name still takes the like branch
        // and matches every non-null name.
        int countNum=0;
        StringBuffer sql1 = new StringBuffer();
        sql1.append(" where 1=1");
        if (rDto != null) {
            if (rDto.getName() != null) {
                sql1.append(" and name like ? and tenant_id=?");
            }
        }
        String sql = "";
        if (rDto != null && rDto.getName() != null) {
            sql = new StringBuilder("select count(*) from pm_resource ").append(sql1).toString();
        } else {
            sql = "select count(*) from pm_resource where tenant_id=?";
        }

        Session session = getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // The connection is fetched before the try, so an exception from session.connection()
        // reaches the caller instead of producing 0.
        conn = session.connection();
        try {
            stmt = conn.prepareStatement(sql);
            int i = 1;
            if (rDto != null && rDto.getName() != null) {
                stmt.setString(i++, "%" + rDto.getName() + "%");
            }
            // i is 2 here when the name was bound and 1 otherwise, which keeps the tenant aligned
            // with its placeholder in both query texts.
            stmt.setString(i++, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
            rset = stmt.executeQuery();
            // count(*) yields exactly one row, so the loop sets countNum once; it stays 0 only on
            // error.
            while (rset.next()) {
                countNum = rset.getInt(1);
            }
            return countNum;
        } catch (SQLException e) {
            e.printStackTrace();
            return countNum;
        }  finally {
            closeSession(rset, stmt, conn, session);
        }
    }

    /*
     * 通过资源编号,查询是否和其它项目耦合
     */
    public int judgePmResource(String id) {
        // Checks whether any pm_task_resources_plan row refers to the resource. num starts at -1
        // and rises to 0 when at least one row exists, so 0 means referenced and -1 means
        // unreferenced or an SQL error. Callers must compare against these two values rather than
        // treat the result as a count.
        int num = -1;
        Session session = getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // The selected columns are never read; only the presence of a first row matters.
        String sql = "select * from pm_task_resources_plan where resource_id=?";

        try {
            conn = session.connection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rset = stmt.executeQuery();
            if (rset.next()) {
                num++;

            }
        } catch (SQLException e) {
            connRollBack(e, conn, null);
            e.printStackTrace();
            return num;
        }  finally {
            closeSession(rset, stmt, conn, session);

        }
        return num;
    }
}
