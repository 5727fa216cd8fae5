/*
 * Data access interface for Comment entities with String ids, inheriting all operations from
 * IGenericDao.
 */
package com.ixvavex.dao;

import com.ixvavex.model.Comment;
import com.tito.common.mybatis.IGenericDao;

public interface CommentDao extends IGenericDao<Comment, String> {
}
