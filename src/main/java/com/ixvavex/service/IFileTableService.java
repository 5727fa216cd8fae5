/*
 * Declares file record operations: listing, lookup by id or process instance id, upload from a
 * multipart form or a raw data stream, deletion, zipping for download, and paged selection lists.
 * Results come back as FileTable objects or JSON objects, depending on the method.
 */
package com.ixvavex.service;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.model.FileTable;

import java.io.DataInputStream;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.web.multipart.MultipartFile;

public interface IFileTableService {

	List<FileTable> findFileList();
	
	/**
	 * 根据流程实例id
	 *
	 */
	List<FileTable> queryFileByprocInstId(String processInstanceId);
	
	/**
	 * Of the two upload overloads, only this one declares ServiceException; the other reads
	 * straight from a DataInputStream.
	 */
	FileTable uplodateFile(String contextNmae, MultipartFile file, String fileType, String remark, String fileId) throws ServiceException;

	FileTable uplodateFile(DataInputStream dataInputStream);
	
	FileTable queryFileById(String fileTableId);
	
	void deleteFileInfos(String fileTableId) throws ServiceException;
	
	/**
	 * 将文件打包下载
	 * @param zipFileName
	 */
	JSONObject generateFileToZip(String zipFileName);

	JSONObject getFileSelectList(PageInfo<FileTable> pageInfo,Map<String, Object> params,String filename,String fileType);
    
	void updateFileTable(FileTable file);
}
