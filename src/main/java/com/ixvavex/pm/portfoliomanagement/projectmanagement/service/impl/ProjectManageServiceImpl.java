/*
 * Builds the portfolio tree of EPS nodes and projects for the logged-in user and handles project
 * membership, deletion, closing and creation. getSomeEpsByUserId loads EPS rows, actual and
 * planned project dates, and the user's visible EPS ids over one connection. It fills in each
 * project's dates and two progress percentages, links rows into a tree by parent id, and cuts it
 * down to the highest visible nodes. It then swaps project children for WBS or milestone subtrees.
 * The other methods expand user × role lists into assignment records, turn DAO counts into
 * booleans, or delegate straight to the DAO.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.service.impl;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.frame.util.Constant;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.ProjectManageDao;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.impl.ProjectManageDaoImpl;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.FieldDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.ProjectUserRoleDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.service.ProjectManageService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.hibernate.Session;

/**
 * Extends BaseDAO for getPMSession and closeSession. Only getSomeEpsByUserId and addProject open a
 * session here; the other methods leave data access to the DAO.
 */
public class ProjectManageServiceImpl extends BaseDAO implements ProjectManageService {
    /**
     * One DAO instance, created per service object and shared by every method.
     */
    ProjectManageDao dao = new ProjectManageDaoImpl();

    @Override
    public List<EpsForPortDto> getSomeEpsByUserId(List<String> proFlagList, List<String> WMflagList) {
        // This session's connection is passed to all five DAO queries below and closed in the
        // finally block.
        Session pmSession = this.getPMSession();
        Connection pmConn = pmSession.connection();
        List<EpsForPortDto> epsTree = new ArrayList<EpsForPortDto>();
        List<EpsForPortDto> dataProviderList = new ArrayList<EpsForPortDto>();
        try {
            /*
             * 得到有权查看项目的用户id和epsid
             * 一个用户可以对应多个eps
             * 这里的用户为登陆用户
             */
            Map<String, String> userEpsIdMap = dao.getUserByProject(pmConn);
            //取出所有的eps和父Eps的ID
            List<EpsForPortDto> allEpsList = dao.getAllEps(pmConn, proFlagList);
            //得到所有项目的实际时间
            Map<String, EpsForPortDto> prosActMap = dao.getProjectAct(pmConn);
            //得到所有项目的计划时间
            Map<String, EpsForPortDto> prosExpMap = dao.getProjectExp(pmConn);

            // Day counts for the actual and planned spans. Each project assigns them before they
            // are used, so values left from an earlier project are never read.
            float act = 0;//实际进度
            float exc = 0;//计划进度
            Date today = new Date();

            // Replaced for each matching project; mapEpsProExp becomes null when the planned-time
            // map has no entry for the id.
            EpsForPortDto mapEpsPro = new EpsForPortDto();
            EpsForPortDto mapEpsProExp = new EpsForPortDto();

            for (EpsForPortDto tempEpsPro : allEpsList) {
                // Only rows with an entry in the actual-time map get dates and percentages; the
                // rest keep the fields the DAO loaded.
                if (prosActMap.containsKey(tempEpsPro.getId())) {//需要在集合中找的一行与当前项目epsID相同的数据
                    mapEpsPro = prosActMap.get(tempEpsPro.getId());
                    mapEpsProExp = prosExpMap.get(tempEpsPro.getId());

                    if (mapEpsPro != null) {
                        tempEpsPro.setActualStartDate(mapEpsPro.getActualStartDate());//开始时间（实际）
                        tempEpsPro.setActualFinishDate(mapEpsPro.getActualFinishDate());//完成时间（实际）
                        if (mapEpsPro.getActualDuration() != null) {
                            tempEpsPro.setActualDuration(mapEpsPro.getActualDuration());//工期（实际）
                        } else {
                            // A missing actual duration is stored as zero, so the ratio below
                            // always has a non-null numerator.
                            tempEpsPro.setActualDuration(new BigDecimal(0));
                        }
                    }
                    if (mapEpsProExp != null) {
                        tempEpsPro.setStartDate(mapEpsProExp.getStartDate());//开始时间（计划）
                        tempEpsPro.setFinishDate(mapEpsProExp.getFinishDate());//完成时间（计划）
                        tempEpsPro.setOriginalDuration(mapEpsProExp.getOriginalDuration());//工期（计划）
                    }
                    //计算工期完成进度
                    if (tempEpsPro.getOriginalDuration() == null || tempEpsPro.getOriginalDuration().intValue() == 0) {
                        // A missing or zero planned duration gives 0% and avoids dividing by zero.
                        tempEpsPro.setDurationCompletePercent(0f);
                    } else {
                        //如果实际工期有值，且计划工期也有值，则就可以算出完成进度
                        if (mapEpsPro.getActualDuration() != null) {
                            // Actual over planned duration, rounded to 2 decimals with mode 6
                            // (half-even), times 100. Example: 15 / 40 = 0.375, which rounds to
                            // 0.38, giving 38.0.
                            tempEpsPro.setDurationCompletePercent(
                                    tempEpsPro.getActualDuration().divide(tempEpsPro.getOriginalDuration(), 2, 6).multiply(
                                            new BigDecimal(100)).floatValue());
                        } else {
                            //如果实际工期为空，则进度为0
                            tempEpsPro.setDurationCompletePercent(0f);
                        }
                    }
                    //计算时间完成进度
                    //如果没有设置项目开始时间，则完成时间为0
                    if (tempEpsPro.getActualStartDate() == null) {
                        // Without an actual start there is no elapsed time. The date percent is 0,
                        // and continue skips the rest; the duration percent is already set.
                        tempEpsPro.setDateCompletePercent(0f);
                        continue;
                    }
                    //没有实际完成时间时按当前日期计算
                    if (tempEpsPro.getActualFinishDate() == null) {
                        // An unfinished project is measured from its actual start to now. Example:
                        // started 10 days ago with a 20-day plan gives 10 / 20 = 50%.
                        act = (today.getTime() - tempEpsPro.getActualStartDate().getTime()) / Constant.DAY_MILLISECONDS;
                    } else {
                        // A finished project uses its actual finish date, so the percent stays
                        // fixed once it closes.
                        act = (tempEpsPro.getActualFinishDate().getTime() - tempEpsPro.getActualStartDate().getTime()) / Constant.DAY_MILLISECONDS;
                    }
                    // Without both planned dates there is no denominator, so the result is 0%.
                    if (tempEpsPro.getFinishDate() == null || tempEpsPro.getStartDate() == null) {
                        tempEpsPro.setDateCompletePercent(0f);
                        continue;
                    }
                    // The planned span in days, the denominator of the date percent.
                    exc = (tempEpsPro.getFinishDate().getTime() - tempEpsPro.getStartDate().getTime()) / Constant.DAY_MILLISECONDS;
                    //如果项目计划的项目时间为0，则完成时间进度为0
                    if (exc == 0) {
                        // A zero-day plan would make the BigDecimal division throw, so the result
                        // is 0% instead.
                        tempEpsPro.setDateCompletePercent(0f);
                        continue;
                    }
                    // Same half-even, 2-decimal rounding as the duration percent. Overruns exceed
                    // 100: 30 elapsed days against a 20-day plan gives 150.
                    tempEpsPro.setDateCompletePercent(new BigDecimal(act).divide(new BigDecimal(exc), 2, 6).multiply(
                            new BigDecimal(100)).floatValue());
                }
            }
            //查询出项目下的wbs或者里程碑
            Map<String, List<EpsForPortDto>> pro_wmMap = dao.getWbsOrMilesList(allEpsList, pmConn, WMflagList);

            // With no EPS rows the tree steps are skipped and an empty list is returned.
            if (allEpsList.size() > 0) {
                for (EpsForPortDto pdDto : allEpsList) {
                    // Rows with a null parent are roots. initEpsTree links their descendants in
                    // place, so allEpsList and the tree share the same objects.
                    if (pdDto.getParentId() == null) {
                        initEpsTree(pdDto, allEpsList);
                        epsTree.add(pdDto);
                    }
                }
                //根据用户所能看到的eps来进行裁剪
                //遍历目录树第一层
                for (EpsForPortDto userPdDto : epsTree) {
                    //判断是否存在，存在就保留，否则继续向下一层面进行判断
                    if (userEpsIdMap.containsKey(userPdDto.getId())) {
                        // A visible node is kept with its whole subtree; its visible descendants
                        // are not added again.
                        dataProviderList.add(userPdDto);
                    } else {
                        // A node the user cannot see is dropped, and its children are searched for
                        // visible nodes. Example: root A hidden, child B visible, so B becomes a
                        // top-level entry.
                        initUserEpsTree(userEpsIdMap, userPdDto, dataProviderList);
                    }
                }
                //在计划进度图中直接显示项目下的WBS或里程碑
                getTreeWithWBSOrMilestone(dataProviderList, pro_wmMap);
            }

            // The finally block still runs after this return, closing the connection and session.
            return dataProviderList;
        } catch (Exception e) {
            // After an exception the trace is printed and the list as filled so far is returned by
            // the last statement.
            e.printStackTrace();
        } finally {
            // Runs on both normal and exceptional exit, so the connection opened above never
            // outlives the call.
            this.closeSession(null, null, pmConn, pmSession);
        }
        return dataProviderList;
    }

    //递归算法
    private void initEpsTree(EpsForPortDto root, List<EpsForPortDto> allList) {
        // An existing children list is kept and added to. Each call scans the whole list, and
        // parent ids must form a forest, or the recursion never ends.
        if (root.getChildren() == null) {
            root.setChildren(new ArrayList<EpsForPortDto>());
        }
        for (EpsForPortDto tempDto : allList) {
            if (tempDto.getParentId() != null && tempDto.getParentId().equals(root.getId())) {
                initEpsTree(tempDto, allList);
                root.getChildren().add(tempDto);
            }
        }
    }

    /*
     * 进行目录树的裁剪
     */
    public void initUserEpsTree(Map<String, String> userEpsIdMap,
                                EpsForPortDto treePart, List<EpsForPortDto> dataProviderList) {
        // Needs a non-null children list, which initEpsTree gives every node in the tree. Along
        // each path, recursion stops at the first visible node.
        for (EpsForPortDto treeDto : treePart.getChildren()) {
            //判断是否存在
            if (userEpsIdMap.containsKey(treeDto.getId())) {
                dataProviderList.add(treeDto);
            } else {
                initUserEpsTree(userEpsIdMap, treeDto, dataProviderList);
            }
        }
    }

    /*
     * 获取最终的树目录结构
     */
    public void getTreeWithWBSOrMilestone(List<EpsForPortDto> dataProviderList, Map<String, List<EpsForPortDto>> wbsOrmileMap) {
        // When a node's id has WBS or milestone rows, its children are replaced by the tree built
        // from them, dropping any EPS children. Recursion then walks whatever children list the
        // node now has.
        for (EpsForPortDto treeDto : dataProviderList) {
            if (wbsOrmileMap.get(treeDto.getId()) != null) {
                treeDto.setChildren(
                        getProjectContents(treeDto.getId(), wbsOrmileMap.get(treeDto.getId())));
            }
            getTreeWithWBSOrMilestone(treeDto.getChildren(), wbsOrmileMap);
        }
    }


    @Override
    public boolean deleteProjectById(String proId) {
        // Any non-negative DAO result, zero included, counts as success.
        int bak = this.dao.deleteProjectById(proId);
        if (bak >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canDeleteProject(String proId) {
        // A positive DAO count means the project may be deleted; zero or a negative value means it
        // may not.
        int bak = this.dao.canDeleteProject(proId);
        if (bak > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean closeProject(String proId) {
        // Closing succeeds only when the DAO reports a positive count.
        int bak = this.dao.closeProject(proId);
        if (bak > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<EpsForPortDto> findProjects(String epsId) {
        return this.dao.findProjects(epsId);
    }

    @Override
    public int addUserForProject(List<PmResourceDto> resourceList, List<SysRoleDto> roleList, String projectId) {
        // Builds every resource–role pair. Example: 2 resources × 3 roles gives 6 records; an
        // empty list on either side gives none.
        List<ProjectUserRoleDto> list = new ArrayList<ProjectUserRoleDto>();
        for (PmResourceDto resourceDto : resourceList) {
            for (SysRoleDto sysRoleDto : roleList) {
                ProjectUserRoleDto dto = new ProjectUserRoleDto();
                dto.setRoleId(sysRoleDto.getId());
                dto.setUserId(resourceDto.getUser_id());
                dto.setProjectId(projectId);
                list.add(dto);
            }
        }
        return this.dao.addUserForProject(list);
    }

    @Override
    public List<ProjectUserRoleDto> getProjectUserByProjectId(String proId) {
        return this.dao.getProjectUserByProjectId(proId);
    }

    @Override
    public int deleteProjectUser(List<ProjectUserRoleDto> userList) {
        return this.dao.deleteProjectUser(userList);
    }

    @Override
    public int updateUsersRole(List<ProjectUserRoleDto> userList, List<SysRoleDto> roleList) {
        // Same pairing, but the user and project come from the existing assignments. The DAO
        // receives both the old list and the new pairs.
        List<ProjectUserRoleDto> list = new ArrayList<ProjectUserRoleDto>();
        for (ProjectUserRoleDto projectUser : userList) {
            for (SysRoleDto sysRoleDto : roleList) {
                ProjectUserRoleDto dto = new ProjectUserRoleDto();
                dto.setRoleId(sysRoleDto.getId());
                dto.setUserId(projectUser.getUserId());
                dto.setProjectId(projectUser.getProjectId());
                list.add(dto);
            }
        }
        return this.dao.updateUsersRole(userList, list);
    }

    @Override
    public List<EpsForPortDto> getProjectContents(String projectId,
                                                  List<EpsForPortDto> allList) {
        // Roots are entries with a null parent id. Entries whose parent is not in the list are
        // left out of the result.
        List<EpsForPortDto> finallyList = new ArrayList<EpsForPortDto>();
        for (EpsForPortDto temp : allList) {
            if (temp.getParentId() == null) {
                initWbsOrMilestoneTree(temp, allList);
                finallyList.add(temp);
            }
        }
        return finallyList;
    }

    //递归算法
    private void initWbsOrMilestoneTree(EpsForPortDto root, List<EpsForPortDto> allList) {
        // Links nodes the same way as initEpsTree, and needs the same acyclic parent ids.
        if (root.getChildren() == null) {
            root.setChildren(new ArrayList<EpsForPortDto>());
        }
        for (EpsForPortDto tempDto : allList) {
            if (tempDto.getParentId() != null && tempDto.getParentId().equals(root.getId())) {
                initWbsOrMilestoneTree(tempDto, allList);
                root.getChildren().add(tempDto);
            }
        }
    }

    @Override
    public String querryProjectsForDesktopByUserId() {
        List<EpsForPortDto> dataProviderList = dao.getProjectsByUserId();
        // Each project becomes an {id, name} object, with the name taken from epsName. No projects
        // gives "[]".
        JSONArray jsonreturn = new JSONArray();
        for (EpsForPortDto temp : dataProviderList) {
            JSONObject json = new JSONObject();
            json.put("id", temp.getId());
            json.put("name", temp.getEpsName());
            jsonreturn.add(json);
        }
        return jsonreturn.toString();
    }

    @Override
    public List<SysUserDto> getAllUserByTenantId(String name) {
        StringBuilder sql = new StringBuilder();
        // A null or empty name sends an empty filter. Otherwise single quotes are doubled inside
        // the LIKE pattern, so a'b becomes a''b.
        if (name != null && !"".equals(name)) {
            //单引号转义，防止SQL注入
            sql.append(" and user_name like '%").append(String.valueOf(name).replace("'", "''")).append("%'");
        }
        return dao.getAllUserByTenantId(sql.toString());
    }

    @Override
    public boolean addProject(ProjectTable dto, List<FieldDto> list) {
        Session session = this.getPMSession();
        Connection conn = null;
        try {
            // Auto-commit is off, so the limit check and the insert run in one transaction,
            // committed only after the insert returns.
            conn = session.connection();
            conn.setAutoCommit(false);
            int projectNum = dao.getProjectNum(conn);
            int maxProjectNum = dao.getTenantProjectNum(conn);
            // The limit is reached when the count equals the tenant maximum. Example: maximum 5
            // with 5 projects returns false without inserting or committing.
            if (projectNum >= maxProjectNum) {
                return false;
            }
            boolean res = this.dao.addProject(dto, conn, list);
            conn.commit();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the connection and session on every path, including the early limit return
            // and exceptions.
            closeSession(null, null, conn, session);
        }
    }

    @Override
    public ProjectTable loadProjectTableById(String id) {
        return this.dao.loadProjectTableById(id);
    }

    @Override
    public boolean updateProject(ProjectTable dto, List<FieldDto> list, List<FieldDto> deleteList) {
        // Both the new or changed fields (list) and the fields to remove (deleteList) go to the
        // DAO in one call.
        return this.dao.updateProject(dto, list, deleteList);
    }

    @Override
    public List<FieldDto> getAllFieldByProjectId(String id) {
        return this.dao.getAllFieldByProjectId(id);
    }

}
