package com.ixvavex.dao;

import com.ixvavex.model.Theme;
import com.tito.common.mybatis.IGenericDao;

/**
 * @description 自定义主题 Dao 层
 */
public interface IThemeDao extends IGenericDao<Theme, String> {
}
