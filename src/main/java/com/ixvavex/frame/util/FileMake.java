/*
 * Static helpers for per-user temporary upload folders: create one, test whether a path exists,
 * and copy a file byte for byte. All three are static synchronized, so calls from any thread run
 * one at a time on the class lock.
 */
package com.ixvavex.frame.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能：创建用户临时文件夹
 */
public class FileMake {	
	
	/**
	 * 每当用户进行第一次文档(文件上传功能时)创建对应用户的临时上传文件夹
	 * @param path 上传基础文件路径
	 * @param foldername 用户名(用户登陆时的sessionid)
	 */	
	public synchronized static void makeDir(String path, String foldername) {		
		// Joins with a forward slash on every platform; mkdir creates only this last level, so
		// path must already exist.
		File _file = new File(path.concat("/").concat(foldername));				
		if (!_file.exists()) {
            _file.mkdir();			
        }	
	}
	
	/**
	 * 每次用户通过文档控件编辑任何一个文档时，都要首先检测用户对应的
	 * 临时上传文件夹是否创建
	 * @param path 上传基础文件路径
	 * @return 用户当前的临时文件夹是否存在
	 */	
	public synchronized static boolean isDirExist(String path) {		
		File _file = new File(path);				
		if (_file.exists()) {
           return true;			
        }else{
        	return false;
        }	
	}
	
	/**
	 * 功能:文件夹文件复制
	 * @param file 文件夹-需要复制的文件
	 * @param topath 复制到指定的路径 
	 */
	public synchronized static void fileCopy(File file, String topath){
		FileInputStream in = null;
		OutputStream out=null;
		try {
		    in = new FileInputStream(file);
			out=new FileOutputStream(topath);
			byte[] b = new byte[1024];
			int count = -1;
			// Writes only count bytes, since the final read may fill just part of the 1024-byte
			// buffer.
			while ((count = in.read(b)) != -1) {
				out.write(b, 0, count);
			}
		} catch (FileNotFoundException e) {
		    // I/O errors are printed and swallowed, so callers get no signal of a failed or
		    // partial copy.
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
