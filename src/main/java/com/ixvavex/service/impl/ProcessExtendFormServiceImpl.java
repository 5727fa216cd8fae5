/*
 * Loads and deletes extended form data for a process instance, passing the instance id straight to
 * IExtendFormDao.
 */
package com.ixvavex.service.impl;

import com.ixvavex.dao.IExtendFormDao;
import com.ixvavex.service.IProcessExtendFormService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 流程扩展表单Service实现类
 * 
 */
@Service
public class ProcessExtendFormServiceImpl implements IProcessExtendFormService {

    @Resource
    private IExtendFormDao extendFormDao;

    /**
     * 加载数据
     * 
     * @param processInstanceId
     * @return
     */
    @Override
    public String loadInfo(String processInstanceId) {

        // Returns the DAO's value unchanged; no conversion or null handling happens here.
        return extendFormDao.getValue(processInstanceId);
    }

    /**
     * 删除数据
     * 
     * @param processinstId
     */
    @Override
    public void deleteExtendForm(String processinstId) {
        extendFormDao.deleteExtendForm(processinstId);
    }
}
