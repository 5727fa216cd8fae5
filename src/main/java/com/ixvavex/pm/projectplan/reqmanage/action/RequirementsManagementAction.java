/*
 * Front-end entry point for requirements-management documents. Most methods pass a DTO or plain
 * values to one service instance and return its result: the document tree, add, update and delete,
 * edit-lock status and unlocking, renaming, and converting an uploaded file to HTML. htmlToFile is
 * the only method with its own logic. It wraps an HTML fragment in a minimal page, repairs the
 * character encoding, and writes the bytes to a new temporary .doc file.
 */
package com.ixvavex.pm.projectplan.reqmanage.action;

import com.ixvavex.pm.projectplan.reqmanage.dto.RequirementsManagementDto;
import com.ixvavex.pm.projectplan.reqmanage.service.IRequirementsManagementService;
import com.ixvavex.pm.projectplan.reqmanage.service.impl.RequirementsManagementService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class RequirementsManagementAction {
	/**
	 * Created with the action and reused by every method, so all calls on one action share one
	 * service.
	 */
	IRequirementsManagementService rmService = new RequirementsManagementService();
	/*---------------------------------------------------------
	 * 获取需求管理文档目录树
	---------------------------------------------------------*/	
	public List<RequirementsManagementDto> getRequirementsManagementTree(){
		// The tree request always passes null to the service, and this action takes no argument to
		// narrow it.
		return rmService.getRequirementsManagementTree(null);
	}
	
	/*---------------------------------------------------------
	 * 添加需求管理文档
	---------------------------------------------------------*/
	public RequirementsManagementDto addRequirementsManagement(RequirementsManagementDto rmDto,String doIt){
		// doIt is passed to the service unchanged. The service returns the DTO, which the caller
		// receives.
		return rmService.addRequirementsManagement(rmDto,doIt);
	}
	
	/*---------------------------------------------------------
	 * 更新需求管理文档
	---------------------------------------------------------*/
	public RequirementsManagementDto updateRequirementsManagement(RequirementsManagementDto rmDto){
		return rmService.updateRequirementsManagement(rmDto);
	}
	
	/*---------------------------------------------------------
	 * 删除需求管理文档
	---------------------------------------------------------*/
	public RequirementsManagementDto deleteRequirementsManagement(RequirementsManagementDto rmDto){
		return rmService.deleteRequirementsManagement(rmDto);
	}
	/*---------------------------------------------------------
	 * 获取需求管理文档编辑状态
	---------------------------------------------------------*/
	public String getRequirementsEditStatus(RequirementsManagementDto rmDto){
		return rmService.getRequirementsEditStatus(rmDto);
	}
	/*---------------------------------------------------------
	 * 变更需求管理文档编辑状态
	---------------------------------------------------------*/
	public RequirementsManagementDto updateRequirementsEditStatusForEdit(RequirementsManagementDto rmDto){
		return rmService.updateRequirementsEditStatusForEdit(rmDto);
	}
	
	/*---------------------------------------------------------
	 * 获取正在编辑该文档的编辑者
	---------------------------------------------------------*/
	public String getEditorStatus(RequirementsManagementDto rmDto){
		return rmService.getEditorStatus(rmDto);
	}
	
	/*---------------------------------------------------------
	 * 解锁编辑状态
	---------------------------------------------------------*/
	public String unLockEditStatus(RequirementsManagementDto rmDto){
		return rmService.unLockEditStatus(rmDto);
	}
	
	
	public boolean updateName(String name,String id){
		// The service's boolean result is returned unchanged.
		return rmService.updateName(name, id);
	}
	public boolean fileToHtml(byte[] bytes,String fileName, String fileType, String id){
		// The raw file bytes, name, type and target id all go to the service, which does the
		// conversion.
		return rmService.fileToHtml(bytes, fileName, fileType, id);
	}
	public boolean htmlToFile(String info){
		boolean result = false;
		// A null fragment skips all file work and returns false.
		if(info!=null){
			String html =  "<html><head></head><body>"+info+"</body></html>";
			try {
				
				// Each char is encoded to one ISO-8859-1 byte and the bytes are decoded as UTF-8.
				// This rebuilds text whose UTF-8 bytes arrived as separate chars. For example, the
				// two chars "Ã©" (0xC3 0xA9) become "é". Any char above 0xFF is encoded as '?'
				// before the decode.
				html = new String(html.getBytes("iso8859-1"), "UTF-8");
				
				// No charset is given here, so the platform default encoding produces the bytes
				// written to the file.
				byte b[] = html.getBytes(); //生成字节数组
				FileOutputStream fos=null;
				// Each call writes a new file in the system's temporary folder.
				fos = new FileOutputStream(File.createTempFile("requirement", ".doc"));
				try {
					fos.write(b);
					fos.flush();
				} finally {
					// The stream is closed even when write or flush fails, and that exception then
					// reaches the catch blocks below.
					fos.close();
				}
				// This is reached only after the write, flush and close all succeed.
				result = true;
			} catch (UnsupportedEncodingException e) {
				result = false;
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				result = false;
				e.printStackTrace();
			} catch (IOException e) {
				result = false;
				e.printStackTrace();
			}
			
			
		}
		return result;
	}
}
