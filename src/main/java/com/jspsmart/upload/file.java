/*
 * Prints whether the file my under d:/ajax1 is missing, then tries to create it, printing any I/O
 * error.
 */
package com.jspsmart.upload;

import java.io.File;
import java.io.IOException;

public class file {
	public static void main(String[] arg) {
		File file = new File("d:/ajax1", "my");
		// 判断文件是否存在
		if (!file.exists()) {
			System.out.println(!file.exists());

		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
