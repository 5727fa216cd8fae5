/*
 * Declares one paged query of ProcessComment records filtered by a parameter map.
 */
package com.ixvavex.service;

import com.ixvavex.comment.model.ProcessComment;
import com.ixvavex.common.PageInfo;

import java.util.Map;

public interface IProcessCommentService {

	PageInfo<ProcessComment> listProcessComment(PageInfo<ProcessComment> pageInfo,Map<String, Object> params);
}
