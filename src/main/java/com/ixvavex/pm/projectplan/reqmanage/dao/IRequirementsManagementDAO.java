package com.ixvavex.pm.projectplan.reqmanage.dao;

import com.ixvavex.pm.projectplan.reqmanage.dto.RequirementsManagementDto;

import java.util.List;

/** 
* @ClassName: IRequirementsManagementDAO 
* @Description: 需求管理数据库操作相关接口
*  
*/
public interface IRequirementsManagementDAO {

	/**
	 * 
	* @Title: getRequirementsManagementTree 
	* @Description: 返回需求信息
	* @param @param isFolderRepository 是否只查询文件 图片式展示需要
	* @param @param userId 用户Id
	* @param @return    设定文件 
	* @return List<RequirementsManagementDto>    返回类型 
	* @throws
	 */
	public List<RequirementsManagementDto> getRequirementsManagementTree(
			Boolean isFolderRepository, String userId);

	/**
	 * 
	* @Title: addRequirementsManagement 
	* @Description: 添加目录或项目
	* @param @param requirementsManagementDTO
	* @param @param userId 用户Id
	* @param @return    设定文件 
	* @return RequirementsManagementDto    返回类型 
	* @throws
	 */

	public RequirementsManagementDto addRequirementsManagement(
			RequirementsManagementDto requirementsManagementDTO, String userId);

	/**
	 * 
	* @Title: updateRequirementsManagement 
	* @Description: 更新目录或项目
	* @param @param requirementsManagementDTO
	* @param @return    设定文件 
	* @return RequirementsManagementDto    返回类型 
	* @throws
	 */
	public RequirementsManagementDto updateRequirementsManagement(
			RequirementsManagementDto requirementsManagementDTO);

	/**
	 * 
	* @Title: deleteRequirementsManagement 
	* @Description: 删除目录或项目
	* @param @param requirementsManagementDTO
	* @param @return    设定文件 
	* @return RequirementsManagementDto    返回类型 
	* @throws
	 */
	public RequirementsManagementDto deleteRequirementsManagement(
			RequirementsManagementDto requirementsManagementDTO);

	
	/**
	 * 
	 * @Title: queryDeleteRequirments 
	 * @Description: 查询逻辑被删除的项目或目录
	 * @param rmDTO
	 * @return    设定文件 
	 * @return List<RequirementsManagementDto>    返回类型 
	 * @throws
	 */
	public List<RequirementsManagementDto> queryDeleteRequirments(RequirementsManagementDto rmDTO);
	
	/**
	 * 
	* @Title: getRequirementsEditStatus 
	* @Description: 获取文件是否已经被编辑
	* @param requirementsManagementDTO
	* @return    String已被编辑的用户 ，否则""
	 */
	public String getRequirementsEditStatus(
			RequirementsManagementDto requirementsManagementDTO);

	/**
	 * 
	* @Title: getEditStatusUserId 
	* @Description: 获取编辑过防止文件的用户
	* @param @return    设定文件 
	* @return List<RequirementsManagementDto>    返回类型 
	* @throws
	 */

	public List<RequirementsManagementDto> getEditStatusUserId(String userId);

	/**
	 * 
	* @Title: updateRequirementsEditStatusForEdit 
	* @Description: 更新文件编辑状态（防止被编辑）
	* @param requirementsManagementDTO
	* @return    设定文件 
	* @return RequirementsManagementDto    返回类型 
	* @throws
	 */
	public RequirementsManagementDto updateRequirementsEditStatusForEdit(
			RequirementsManagementDto requirementsManagementDTO);

	/**
	 * 
	* @Title: getEditorStatus 
	* @Description: 查询文件同一时间是否已被编辑
	* @param requirementsManagementDTO
	* @return    设定文件 
	* @return String    返回类型 
	* @throws
	 */
	public String getEditorStatus(
			RequirementsManagementDto requirementsManagementDTO);

	/**
	 * 
	* @Title: unLockEditStatus 
	* @Description: 释放锁定文件的状态
	* @param requirementsManagementDTO
	* @return    设定文件 
	* @return String    返回类型 
	* @throws
	 */
	public String unLockEditStatus(
			RequirementsManagementDto requirementsManagementDTO);
	
	/**
	 * 
	 * @Title: updateName 
	 * @Description: 修改需求文档名字
	 * @param reqId 需求文档Id
	 * @param reqName 需求文档名字
	 * @return    设定文件 
	 * @return boolean    返回类型 
	 * @throws
	 */
	public boolean updateName(String reqId, String reqName) ;
	
	/**
	 * 
	 * @Title: fileToHtml 
	 * @Description: 以doc格式的路径filePathDoc解析为html，存在filePathHtml下
	 * @param filePathDoc 要解析的doc路径
	 * @param filePathHtml 生成的htm路径
	 * @return    设定文件 
	 * @return boolean    返回类型 
	 * @throws
	 */
	public boolean fileToHtml(String filePathDoc, String filePathHtml);

}
