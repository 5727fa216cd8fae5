package com.ixvavex.pm.admin.eps.dao;

import com.ixvavex.pm.admin.eps.dto.SysEpsDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.util.List;

/**
 * Eps设置Dao
 * 
 *
 */
public interface SysEpsDao {
	/**
	 * 查询Eps列表
	 * 
	 * @param isRoot
	 * 	true为查询根节点 false为查询非根节点
	 * @param thisId 
	 * 	当前需要排除的eps的ID
	 * @return
	 */
	public List<SysEpsDto> getEpsList(Boolean isRoot, String thisId);

	/**
	 * 删除Eps
	 * 
	 * @param epsId
	 * @return
	 */
	public String delEpsById(String epsId);

	/**
	 * 修改Eps
	 * 
	 * @param eps
	 * @return
	 */
	public Boolean updateEps(SysEpsDto eps);
	
	/**
	 * 添加EPS
	 * 
	 * @param eps
	 * @return
	 */
	public Boolean addEps(SysEpsDto eps);
	
	/**
	 * 获取所有系统用户
	 * @return
	 */
	public List<SysUserDto> getAllSysUser();
	
	/**
	 * 将指定ID的主键的父ID更新为指定的值
	 * 
	 * @param id
	 *            主键
	 * @param parentId
	 *            父ID
	 */
	public Boolean updateParentIdById(String id, String parentId);

	/**
	 * 校验Eps的编码是否重复
	 * @param newCode 新的编码
	 * @return
	 */
	public boolean checkEpsCode(String newCode);

	/**
	 * 校验eps的名称是否重复
	 * @param newName 新的Eps名称
	 * @return
	 */
	public boolean checkEpsName(String newName);
}
