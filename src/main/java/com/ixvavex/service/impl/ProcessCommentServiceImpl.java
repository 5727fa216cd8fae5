/*
 * Returns one page of process comments in the given PageInfo, together with the total matching
 * count, both read from the DAO using the same filter map.
 */
package com.ixvavex.service.impl;

import com.ixvavex.comment.model.ProcessComment;
import com.ixvavex.common.PageInfo;
import com.ixvavex.dao.IProcessCommentDao;
import com.ixvavex.service.IProcessCommentService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 自定义流程批注信息查询接口实现
 */
@Service
public class ProcessCommentServiceImpl implements IProcessCommentService {

    @Resource
    private IProcessCommentDao processCommentDao;

    @Override
    public PageInfo<ProcessComment> listProcessComment(PageInfo<ProcessComment> pageInfo, Map<String, Object> sParam){
        List<ProcessComment> processComments = processCommentDao.listProcessComment(pageInfo.getStart(), pageInfo.getPageSize(),pageInfo.getOrderColumn(), pageInfo.getOrderType(), sParam);
        // The count uses only the filters and not the paging, so it is the total across all pages.
        long count = processCommentDao.countProcessComment(sParam);
        pageInfo.setData(processComments);
        pageInfo.setCountRows(count);
        return pageInfo;
    }

}
