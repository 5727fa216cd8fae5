/*
 * Pairs a file name with its raw bytes so both can be passed on as one value.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.dto;

/**
 * 导出文件
 */
public class ExportFileDto {

	private String fileName;
	/**
	 * The array is kept by reference, not copied.
	 */
	private byte[] fileContent;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}
}
