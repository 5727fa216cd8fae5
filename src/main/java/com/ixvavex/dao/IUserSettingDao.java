package com.ixvavex.dao;

import com.ixvavex.model.UserSetting;
import com.tito.common.mybatis.IGenericDao;

/**
 * @description: 用户个人配置dao层
 */
public interface IUserSettingDao extends IGenericDao<UserSetting, String> {
}
