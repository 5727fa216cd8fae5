package com.ixvavex.pm.admin.eps.service;

import com.ixvavex.pm.admin.eps.dto.SysEpsDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.util.List;

/**
 * The check methods take a new and an old value. SysEpsServiceImpl returns false without a lookup
 * when they are equal, so keeping the same code or name on edit never counts as taken.
 */
public interface SysEpsService {

	/**
	 * 查询EPS列表
	 * @return List对象
	 */
	public List<SysEpsDto> getEpsList(String thisId);
	
	/**
	 * 删除EPS
	 * @param String 对象
	 * @return String对象 (标识)
	 */
	public String delEpsById(String flag);
	
	/**
	 * 修改EPS属性
	 * @param SysEpsDto对象
	 * @return Boolean对象
	 */
	public Boolean updateEps(SysEpsDto eps);
	/**
	 * 增加EPS属性
	 * @param SysEpsDto对象
	 * @return Boolean对象
	 */
	public Boolean addEps(SysEpsDto eps);
	
	/**
	 * 获取所有系统用户
	 * @return List<SysUserDto>对象
	 */
	public List<SysUserDto> getAllSysUser();
	
	/**
	 * 移动EPS节点
	 * @param  String对象,String对象
	 * @return Boolean对象
	 */
	public Boolean updateParentIdById(String id,String parentId);
	
	/**
	 * 查询EPS编码是否存在
	 * @param  String对象,String对象
	 * @return boolean对象
	 */
	public boolean checkEpsCode(String code,String oldCode);
	/**
	 * 查询EPS名称是否存在
	 * @param  String对象,String对象
	 * @return boolean对象
	 */
	public boolean checkEpsName(String name,String oldName);
	

}
