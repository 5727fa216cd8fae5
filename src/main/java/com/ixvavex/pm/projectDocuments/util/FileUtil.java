/*
 * Deletes a regular file at a path and reports success; directories are never deleted.
 */
package com.ixvavex.pm.projectDocuments.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * 删除文件；文件不存在或删除失败时返回 false
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
