package com.ixvavex.dao;

import com.ixvavex.model.ProcessFlowDefintion;
import com.tito.common.mybatis.IGenericDao;

/**
 * @description: 流程定义 Dao 层
 */
public interface IProcessFlowDao extends IGenericDao<ProcessFlowDefintion, String> {

}
