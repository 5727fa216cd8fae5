/*
 * MyBatis mapper for project tasks that adds the queries a task tree and its pages need to
 * IGenericDao's single-table methods: a paged list with a separate count, whole-project and
 * per-parent lists, the largest sibling order number, and an update that moves or re-links a task.
 */
package com.project.dao;

import com.project.model.TmProjectProblem;
import com.tito.common.mybatis.IGenericDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @description 项目事务 Dao 层
 */
public interface IProjectProblemDao extends IGenericDao<TmProjectProblem, String> {

	/**
	 * 新增事务，新 id 回填到 problem
	 */
	void addProjectTask(TmProjectProblem problem);

	/**
	 * 分页查询项目的事务（map：projectId、title）
	 */
	List<TmProjectProblem> findProblemByProjectId(@Param("start") int start, @Param("size") int size,
			@Param("map") Map<String, Object> map);

	/**
	 * Takes the same map, bound as map, as findProblemByProjectId but no start or size, so one
	 * filter gives both a page and its total.
	 */
	Integer findProblemByProjectIdCount(@Param("map") Map<String, Object> map);

	/**
	 * 项目（或某类项目）的全部事务（map：projectId、projectType、id 为要除去的事务、orderby）
	 */
	List<TmProjectProblem> findProblemByProjectType(Map<String, Object> map);

	/**
	 * 某上级下的事务，按序号排列
	 */
	List<TmProjectProblem> getProbleByPidAdOrder(@Param("pid") String pid, @Param("order") String order);

	/**
	 * 某上级下的事务（map：projectId、parentId 为空取顶层、title）
	 */
	List<TmProjectProblem> getProblemTreeGrid(Map<String, Object> map);

	/**
	 * 同级最大序号
	 */
	String maxOrderby(@Param("parentId") String parentId, @Param("projectId") String projectId);

	/**
	 * 改上级、序号或依赖（map：id、blParentId、blOrderby、blDepend、blCreateDate）
	 */
	void updtProjectTask(Map<String, Object> map);
}
