/*
 * Serves cost adjustment. Most methods pass straight to one PmProjectCostDao, but the tree methods
 * open a Hibernate session, read flat EPS and task rows over its JDBC connection, and link the
 * rows by parent id. queryAllEps must attach each project's task tree before it builds the EPS
 * tree, because buildTree appends the children a node already has after the children it finds. The
 * tree methods close the session and connection in finally, on success or failure.
 */
package com.ixvavex.pm.portfoliomanagement.finance.service.imp;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.finance.dao.IPmProjectCostDao;
import com.ixvavex.pm.portfoliomanagement.finance.dao.imp.PmProjectCostDao;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.service.IPmProjectCostService;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * 费用调整（后台预算调整）：各方法交给 PmProjectCostDao；EPS 树和任务树在此组装。
 */
public class PmProjectCostService extends BaseDAO implements IPmProjectCostService {

	/**
	 * One DAO instance, created directly and shared by every call on this service object.
	 */
	private IPmProjectCostDao pDao = new PmProjectCostDao();

	/**
	 * 租户的 EPS 树，项目下挂其任务树（WBS、任务，含资源）；只留登录用户有角色的节点及其子树
	 */
	@Override
	public List<EpsForPortDto> queryAllEps(EpsForPortDto dto) {
		List<EpsForPortDto> returnList = new ArrayList<EpsForPortDto>();
		Session session = getPMSession();
		Connection conn = session.connection();
		try {
			List<EpsForPortDto> allList = pDao.queryAllEps(conn, null);
			for (EpsForPortDto eps : allList) {
				// Only project nodes get task trees; their task lists are built into trees before
				// the EPS tree is built.
				if ("PROJECT".equals(eps.getEps_type())) {
					eps.setChildren(buildTree(null, pDao.queryTaskByEps(conn, eps.getId(), eps.getStatus())));
				}
			}
			// These ids are matched against node ids at any level in cutTree, not only against
			// projects.
			List<String> userProjectIds = pDao.queryProjectId();
			for (EpsForPortDto root : buildTree(null, allList)) {
				cutTree(root, userProjectIds, returnList);
			}
		} catch (Exception e) {
			// Wraps any failure unchecked; finally still closes the connection and session.
			throw new RuntimeException(e);
		} finally {
			closeSession(null, null, conn, session);
		}
		return returnList;
	}

	/** parentId 下的节点（null 为根），各自挂上子节点；EPS 的项目节点已带任务 */
	private List<EpsForPortDto> buildTree(String parentId, List<EpsForPortDto> allList) {
		List<EpsForPortDto> children = new ArrayList<EpsForPortDto>();
		for (EpsForPortDto node : allList) {
			// A null parentId selects roots, meaning nodes whose own parentId is null; a node
			// whose parent is absent from the list is never reached.
			if (parentId == null ? node.getParentId() == null : parentId.equals(node.getParentId())) {
				List<EpsForPortDto> sub = buildTree(node.getId(), allList);
				if (node.getChildren() != null) {
					// Keeps children attached earlier, such as a project's task tree, and places
					// them after any child EPS nodes.
					sub.addAll(node.getChildren());
				}
				// Empty child lists become null, so leaves carry no children list.
				node.setChildren(sub.size() > 0 ? sub : null);
				children.add(node);
			}
		}
		return children;
	}

	/** 用户有角色的节点连同子树保留，否则到下一层找 */
	private void cutTree(EpsForPortDto node, List<String> userProjectIds, List<EpsForPortDto> returnList) {
		// A match keeps the node with its whole subtree and stops descending below it.
		if (userProjectIds.contains(node.getId())) {
			returnList.add(node);
		} else if (node.getChildren() != null && !"PROJECT".equals(node.getEps_type())) {
			for (EpsForPortDto child : node.getChildren()) {
				cutTree(child, userProjectIds, returnList);
			}
		}
	}

	@Override
	public List<PmTaskOtherFeeDto> queryFee(PmTaskOtherFeeDto dto) {
		// The value is escaped by quote and wrapped in single quotes to form the where clause.
		return pDao.queryFee(" where f.task_id='" + quote(dto.getTask_id()) + "'");
	}

	@Override
	public PmEpsOtherFeeDto queryEpsFee(PmEpsOtherFeeDto dto) {
		List<PmEpsOtherFeeDto> list = pDao.queryEpsFee(" where f.eps_id='" + quote(dto.getEps_id()) + "'");
		// Returns the first row only, or null when no row is found.
		return list.size() > 0 ? list.get(0) : null;
	}

	/** 条件值转义引号和反斜杠 */
	private String quote(String value) {
		// Backslashes are doubled before quotes, so the added quotes are not escaped again; for
		// example, a'b becomes a''b. String.valueOf turns null into the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public Boolean updateTask(PmTaskOtherFeeDto dto, List<PmTaskOtherFeeDto> addList, List<PmTaskOtherFeeDto> deleteList) {
		return pDao.updateTask(dto, addList, deleteList);
	}

	@Override
	public List<EpsForPortDto> queryTask(EpsForPortDto dto) {
		return pDao.queryTask(dto);
	}

	@Override
	public List<EpsForPortDto> queryDate(EpsForPortDto dto) {
		return pDao.queryDate(dto);
	}

	@Override
	public boolean addEpsFeeOrDelete(List<PmEpsOtherFeeDto> addList, List<PmEpsOtherFeeDto> delList) {
		return pDao.addEpsFeeOrDelete(addList, delList);
	}

	@Override
	public List<PmRiskDto> queryRiskByEpsId(String projectId) {
		return pDao.queryAllPmRiskByEps(projectId);
	}

	/**
	 * 项目的任务树，每个任务带其资源的预算和实际数量
	 */
	@Override
	public List<EpsForPortDto> queryTaskCost(String projectId) {
		Session session = getPMSession();
		Connection conn = session.connection();
		try {
			// Passes null as the status, unlike queryAllEps, which passes each project's status;
			// the tree is not pruned by user.
			return buildTree(null, pDao.queryTaskByEps(conn, projectId, null));
		} finally {
			// Runs even when building the tree throws; here, exceptions propagate without being
			// wrapped.
			closeSession(null, null, conn, session);
		}
	}

	@Override
	public String queryProjectName(String projectId) {
		return pDao.queryProjectName(projectId);
	}
}
