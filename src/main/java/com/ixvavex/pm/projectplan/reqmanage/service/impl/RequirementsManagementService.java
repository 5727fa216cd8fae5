/*
 * Service for requirement documents that passes most calls straight to a DAO built in the
 * constructor, but builds the tree, cascades deletes and converts uploaded files itself. The tree
 * comes from two DAO reads, one flagged true and used as roots, one flagged false and used as the
 * pool of children, linked by matching parentId to docId. A cascaded delete walks the subtree
 * depth-first, so children go before their parent. File conversion writes the upload under a
 * toHtml folder in the web app root, found through the current Flex HTTP request. It then runs
 * HTMLConverter, reads the output into one string, stores it through the DAO and deletes the
 * output, so it must run inside a Flex request.
 */
package com.ixvavex.pm.projectplan.reqmanage.service.impl;

import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.projectplan.reqmanage.dao.IRequirementsManagementDAO;
import com.ixvavex.pm.projectplan.reqmanage.dao.impl.RequirementsManagementDAO;
import com.ixvavex.pm.projectplan.reqmanage.dto.RequirementsManagementDto;
import com.ixvavex.pm.projectplan.reqmanage.service.IRequirementsManagementService;
import com.ixvavex.pm.projectplan.reqmanage.tools.HTMLConverter;

import flex.messaging.FlexContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequirementsManagementService extends BaseDAO implements IRequirementsManagementService {
	
	private IRequirementsManagementDAO dao;

	public RequirementsManagementService() {
		dao = new RequirementsManagementDAO();
	}

	public List<RequirementsManagementDto> getRequirementsManagementTree(String thisId) {
		List<RequirementsManagementDto> rootList = dao.getRequirementsManagementTree(true, thisId);
		List<RequirementsManagementDto> childrenList = dao.getRequirementsManagementTree(false, thisId);
		for (int i = 0; i < rootList.size(); i++) {
			RequirementsManagementDto root = rootList.get(i);
			initEpsTree(root, childrenList);
		}
		return rootList;
	}
	
	/**
	 * Scans the whole flat list for each node and recurses into each match, so the cost grows with
	 * the square of the node count. For root A and children B (parent A) and C (parent B), the
	 * result is A.children=[B] and B.children=[C]. A cycle in parentId links would recurse without
	 * end.
	 */
	private void initEpsTree(RequirementsManagementDto root, List<RequirementsManagementDto> childrenList) {
		List<RequirementsManagementDto> children = new ArrayList<RequirementsManagementDto>();
		for (int i = 0; i < childrenList.size(); i++) {
			RequirementsManagementDto tempObj = childrenList.get(i);
			if (tempObj.getParentId().equals(root.getDocId())) {
				children.add(tempObj);
				initEpsTree(tempObj, childrenList);
			}
		}
		// A node with no matches keeps the list it already had rather than getting a new empty
		// one.
		if (children.size() > 0) {
			root.setChildren(children);
		}
	}

	public RequirementsManagementDto addRequirementsManagement(
			RequirementsManagementDto rmDto, String doIt) {
		return dao.addRequirementsManagement(rmDto, doIt);
	}

	public RequirementsManagementDto updateRequirementsManagement(
			RequirementsManagementDto rmDto) {
		return dao.updateRequirementsManagement(rmDto);
	}

	public RequirementsManagementDto deleteRequirementsManagement(
			RequirementsManagementDto rmDto) {
		// Cascading depends on the children carried by the passed node; a node sent with null or
		// empty children has only itself deleted.
		if(rmDto.getChildren() != null && rmDto.getChildren().size()!= 0){
			List<RequirementsManagementDto> list = dao.queryDeleteRequirments(rmDto);
			for (int j = 0; j < list.size(); j++) {
				deleteTree(list.get(j));
			}
		}
		return dao.deleteRequirementsManagement(rmDto);
	}
	/**
	 * Deletes post-order: each node's descendants are removed before the node itself.
	 */
	private void deleteTree(RequirementsManagementDto root) {
		List<RequirementsManagementDto> list = dao.queryDeleteRequirments(root);
			for (int j = 0; j < list.size(); j++) {
				RequirementsManagementDto tempObj1 =  list.get(j);
					deleteTree(tempObj1);
			}
			dao.deleteRequirementsManagement(root);
	}
	public String getRequirementsEditStatus(RequirementsManagementDto rmDto) {
		return dao.getRequirementsEditStatus(rmDto);
	}

	public RequirementsManagementDto updateRequirementsEditStatusForEdit(
			RequirementsManagementDto rmDto) {
		return   dao.updateRequirementsEditStatusForEdit(rmDto);
	}
	
	public String getEditorStatus(RequirementsManagementDto rmDto){
		return   dao.getEditorStatus(rmDto);
	}

	public String unLockEditStatus(RequirementsManagementDto rmDto){
		return   dao.unLockEditStatus(rmDto);
	}

	@Override
	public boolean updateName(String name, String id) {
		return dao.updateName(name, id);
	}
	
	public boolean fileToHtml(byte[] bytes, String fileName, String fileType, String id){
		// save the file to local
		//Create file name
		byte[] newBytes = null;
		File file = null;
		FileOutputStream fop = null;
		// fileType is appended directly after the generated id, so any leading dot must be part of
		// it.
		String name = UUUid.getUUID() + fileType;
		String dir = FlexContext.getHttpRequest().getRealPath("/")+ File.separator + "toHtml" ;
		// This path must match the one saveXML builds from the same name, because the converter
		// reads the file saveXML wrote.
		String path = FlexContext.getHttpRequest().getRealPath("/")+ File.separator + "toHtml"+ File.separator +name;
		//Save file
		String fileHtml = dir + File.separator + UUUid.getUUID() + ".xml" ;
		// The converter runs only after a successful save; otherwise no output file exists and the
		// method ends with false.
		if(saveXML(bytes, name)){
			 HTMLConverter.ConvertToHtml(path, fileHtml);
		}
		//readFile
		FileInputStream fip = null;
		BufferedReader in = null;
		File newFile = new File(fileHtml);
		if (newFile.exists()) {
			try {
				//One line to read
				in = new BufferedReader(new FileReader(newFile));
				String html = "";
				String str;
				// readLine drops line breaks, so the stored text is all lines joined with no
				// separator.
				while ((str = in.readLine()) != null) {
					html = html + str;
				}
				//write to db
				if(dao.fileToHtml(html, id))
				{
					// Returning from inside try still runs finally, which closes the reader and
					// deletes the output file.
					return true;
				}else{
					return false;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				newFile.delete();// 每次转换的输出文件用完即删
			}

		}
		return false;
	}
	
	/**
	 * Returns true when the bytes were written to toHtml/fileName. A name that does not resolve
	 * directly inside toHtml is rejected before the disk is touched. The folder and file are
	 * created if missing, and an existing file is overwritten because FileOutputStream truncates
	 * it.
	 */
	public boolean saveXML(byte[] dataByte,String fileName){
		// save the file to local
		File file = null;
		FileOutputStream fop = null;
		String dir = FlexContext.getHttpRequest().getRealPath("/")+ File.separator + "toHtml" ;
		String path = FlexContext.getHttpRequest().getRealPath("/")+ File.separator + "toHtml"+ File.separator +fileName;
		file = new File(dir);
		Boolean importStatus = true;
		//Save file
		try {
			// For fileName "a/b.doc" the parent resolves to toHtml/a, and for "../b.doc" it
			// resolves to the web root; both fail the check and return false.
			if(!isDirectlyInside(dir, path)){
				return false;
			}
			if(!file.exists()){
				importStatus = file.mkdirs();
			}
			file = new File(path); 
			if(!file.exists()){
				importStatus = file.createNewFile();
			}
			if(importStatus){
				fop = new FileOutputStream(file);
				fop.write(dataByte);
				fop.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while creating or writing reports false; the stream is still closed in
			// finally.
			importStatus = false;
		}finally {
			try {
				if (fop != null) {
					fop.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return importStatus;
	}

	/**
	 * Both paths are made canonical first, so "." and ".." are resolved before comparing. Only a
	 * file whose immediate parent is dir passes, and nested subfolders are rejected.
	 */
	private static boolean isDirectlyInside(String dir, String path) throws IOException {
		File base = new File(dir).getCanonicalFile();
		File parent = new File(path).getCanonicalFile().getParentFile();
		return base.equals(parent);
	}
}
