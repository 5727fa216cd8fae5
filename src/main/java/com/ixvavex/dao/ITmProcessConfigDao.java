package com.ixvavex.dao;

import com.ixvavex.model.TmProcessConfig;

import java.util.List;
import java.util.Map;

/***
 * 流程配置数据操作层
 */
public interface ITmProcessConfigDao extends CommonDao<TmProcessConfig> {

  /***
   * 查询流程配置列表
   */
  public List<TmProcessConfig> queryProcessConfigList(TmProcessConfig processConfig);

    /**
      * 根据标识修改流程角色
      */
    public void  setFlowRoleByID(Map<String,Object> map);
    /***
     * 新增流程配置
     * @param processConfig
     */
    public void addConfig(TmProcessConfig processConfig);

    /**
     * 修改流程配置
     * @param processConfig
     */
    public void updateConfig(TmProcessConfig processConfig);

    /**
     * 删除流程配置
     * @param processConfig
     */
    public void deleteConfig(TmProcessConfig processConfig);

}
