/*
 * MyBatis mapper for ProcessComment records: listProcessComment returns one sorted page and
 * countProcessComment the total, each binding its map argument under the name sParam.
 */
package com.ixvavex.dao;

import com.ixvavex.comment.model.ProcessComment;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IProcessCommentDao {
	List<ProcessComment> listProcessComment(@Param("start") Integer start,
											@Param("pageSize") Integer pageSize,
											@Param("orderColumn") String orderColumn,
											@Param("orderType") String orderType,
											@Param("sParam") Map<String, Object> map);

	long countProcessComment(@Param("sParam") Map<String, Object> map);
}
