/*
 * Serves EPS records by passing add, delete, update, move, user lookup and code or name checks to
 * a DAO it creates itself. getEpsList asks that DAO twice, with true and then false, and links the
 * second list under the first in memory by matching each parentId to an id.
 */
package com.ixvavex.pm.admin.eps.service.impl;

import com.ixvavex.pm.admin.eps.dao.SysEpsDao;
import com.ixvavex.pm.admin.eps.dao.impl.SysEpsDaoImpl;
import com.ixvavex.pm.admin.eps.dto.SysEpsDto;
import com.ixvavex.pm.admin.eps.service.SysEpsService;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.util.ArrayList;
import java.util.List;

public class SysEpsServiceImpl implements SysEpsService {
	
	/**EPS 模块数据访问层**/
	private SysEpsDao dao = new SysEpsDaoImpl();
	
	
	/**
	 * EPS树添加
	 * @param  SysEpsDto对象
	 * @return Boolean对象
	 */
	public Boolean addEps(SysEpsDto eps) {
		return dao.addEps(eps);
	}
	/**
	 * EPS树删除
	 * @param  String 对象
	 * @return String对象
	 */
	public String delEpsById(String epsId) {
		return dao.delEpsById(epsId);
	}
	
	/*获取eps对象树*/
	public List<SysEpsDto> getEpsList(String thisId) {
		List<SysEpsDto> rootList=dao.getEpsList(true,thisId);
		List<SysEpsDto> childrenList=dao.getEpsList(false,thisId);
		for(int i=0;i<rootList.size();i++){
			 initEpsTree(rootList.get(i),childrenList);
		}
		return rootList;
	}
	/*获取EPS子节点*/
	private void initEpsTree(SysEpsDto root,List<SysEpsDto> childrenList){
		List<SysEpsDto> children=new ArrayList<SysEpsDto>();
		for(int i=0;i<childrenList.size();i++){
			SysEpsDto tempObj=childrenList.get(i);
			if(tempObj.getParentId().equals(root.getId())){
				children.add(tempObj);
				 initEpsTree(tempObj,childrenList);
			}
		}
		// Leaf nodes keep their existing children value instead of getting an empty list.
		if(children.size()>0){
			root.setChildren(children);
		}
	}
	
	/**
	 * 修改EPS属性
	 * @param SysEpsDto对象
	 * @return Boolean对象
	 */
	public Boolean updateEps(SysEpsDto eps) {
		return dao.updateEps(eps);
	}

	/**
	 * 查询所有系统用户
	 * @return List<SysUserDto>对象
	 */
	public List<SysUserDto> getAllSysUser() {
		return dao.getAllSysUser();
	}
	/**
	 * 移动EPS节点
	 * @param  String对象,String对象
	 * @return Boolean对象
	 */
	public Boolean updateParentIdById(String id, String parentId) {
		return dao.updateParentIdById(id,parentId);
	}
	/**
	 * 查询EPS编码是否存在
	 * @param  String对象,String对象
	 * @return boolean对象
	 */
	public boolean checkEpsCode(String newCode, String oldCode) {
		// An unchanged value skips the lookup and reports false, so editing code "A01" to "A01" is
		// not treated as a duplicate.
		if(!newCode.equals(oldCode)){
			return dao.checkEpsCode(newCode);
		}
		return false;
	}
	/**
	 * 查询EPS名称是否存在
	 * @param  String对象,String对象
	 * @return boolean对象
	 */
	public boolean checkEpsName(String newName, String oldName) {
		if(!newName.equals(oldName)){
			return dao.checkEpsName(newName);
		}
		return false;
	}
}
