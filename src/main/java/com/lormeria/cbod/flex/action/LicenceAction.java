/*
 * Handles licence requests. downLicence runs an external request tool with values from the HTTP
 * request, and the tool writes ALM.req under the context root; the method then streams that file
 * back as a download and deletes it. upLicence stores uploaded multipart files in the context's
 * WEB-INF/lisr folder. The static lock keeps tool runs one at a time, and main runs the tool once
 * with fixed arguments and a fixed local path.
 */
package com.lormeria.cbod.flex.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class LicenceAction extends DispatchAction {
	
	/**
	 * Shared monitor for createReqFile and execReqCommand, so at most one tool process per JVM
	 * runs at a time, and each run writes the same request file path.
	 */
	public static Object lock	=	new Object();
	/**
	 * 最大文件大小  
	 */  
	private int maxPostSize = 15 * 1024 * 1024;
	public ActionForward downLicence(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		request.setCharacterEncoding("UTF-8");
		//	执行申请授权文件的exe文件
		response.setContentType("text/html;charset=utf-8");	
		JSONObject json	=	new JSONObject();
		json.put("data", request.getParameter("data"));
		String time = request.getParameter("time");
		String person = request.getParameter("person");
		String cmd = request.getParameter("data");
		//申请文件保存路径
		String realPath			= 	request.getSession().getServletContext().getRealPath("");
		String reqFilePath		=	realPath+File.separator+"ALM.req";
		
		
		//RequestLicense.exe在WEB-INF/lisr目录下的路径
		String exePath			=	realPath+File.separator+"WEB-INF"+File.separator+"lisr"+File.separator+"RequestLicense.exe";
		// Passing an array keeps each value as one argument without splitting on spaces; a null
		// time or person is sent as the text "null".
		String[] cmdarray	=	new String[] { exePath, "TestCenter:" + cmd, "request", String.valueOf(time), String.valueOf(person), reqFilePath };
		// Blocks until the tool exits, so the file check below sees the finished output.
		execReqCommand(cmdarray);
		//下载
		File file	=	new File(reqFilePath);
		// If the tool wrote no file, nothing is streamed and the response body stays empty.
		if(file.exists()){
			try {
				byte[] byteArray = null;
				response.setContentType("application/x-msdownload");  
				response.setHeader("Content-Disposition", "attachment;filename="+file.getName());
				InputStream is = new FileInputStream(file);
				// available() is taken as the file length and one read fills the array; the file
				// is deleted only after its bytes have been written out.
				int lenth = is.available();
				byteArray = new byte[lenth];
				is.read(byteArray);
				is.close();
				ServletOutputStream out = response.getOutputStream();
				out.write(byteArray);
				out.flush();
				out.close();
				file.delete();
			} catch (Exception ex) {
				// 读取或输出文件失败
				ex.printStackTrace();
			}
		} 
		// Returning null tells Struts the response is already complete, so no forward follows.
		return null;
	}
	
	public ActionForward upLicence(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		JSONObject result	=	new JSONObject();
		try {
			// 创建输入流文件工厂
			DiskFileItemFactory factory = new DiskFileItemFactory();
			// Items up to 4096 bytes stay in memory; larger ones are buffered to temporary files.
			factory.setSizeThreshold(4096);
			// 创建输入上传
			ServletFileUpload upload = new ServletFileUpload(factory);
			// 设置上传到那个文件文件夹
			String exportPath	=	request.getSession().getServletContext().getRealPath("WEB-INF")+File.separator+"lisr"+File.separator;
			// Any "ALMLicense" in the resolved path becomes "ProjectCenter", so a context deployed
			// under that folder name writes into the other folder's WEB-INF/lisr.
			exportPath = exportPath.replace("ALMLicense", "ProjectCenter");
			// Requests over 15728640 bytes make parseRequest throw, which sets flag to false.
			upload.setSizeMax(maxPostSize);
			List<FileItem> fileItems = upload.parseRequest(request);
			// 上传文件路径
			String exportFilepath = null;
			// 本地保存文件
			File exportFile = null;
			// 上传每一个文件
			for (FileItem item : fileItems) {
				boolean isFileField = item.isFormField();
				if (!isFileField) {
					// 只取文件名部分，去掉客户端路径
					exportFilepath = exportPath.concat(new File(item.getName()).getName());
					exportFile = new File(exportFilepath);
					// 把文件写入本地文件路径
					item.write(exportFile);
				}
			}
			// flag is true once every item is handled, even when the request held no file field.
			result.put("flag", true);
		} catch (Exception ex) {
			ex.printStackTrace();
			result.put("flag", false);
		}
		response.getWriter().write(result.toString());
		return null;
	}
	
	/**生成申请文件
	 * @param str
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void createReqFile(String str) throws IOException,InterruptedException{
		// Runs one command line and waits for it to finish while holding the shared lock.
		synchronized (lock) {
			Runtime run = Runtime.getRuntime();
			Process process = run.exec(str);
			process.waitFor();
		}
	}
	
	private static void execReqCommand(String[] cmdarray) throws IOException,InterruptedException{
		synchronized (lock) {
			Process process = Runtime.getRuntime().exec(cmdarray);
			process.waitFor();
		}
	}
	
	/**
	 * Runs the tool outside any servlet container with product "ALM;", time 50 and person 10, in
	 * the argument order downLicence uses.
	 */
	public static void main(String[] args) throws IOException, InterruptedException{
		String realPath			=	"D:\\Tomcat 6.0\\webapps\\TCLicence";
		String reqFilePath		=	realPath+File.separator+"ALM.req";
		
		
		//RequestLicense.exe在WEB-INF/lisr目录下的路径
		String exePath			=	realPath+File.separator+"WEB-INF"+File.separator+"lisr"+File.separator+"RequestLicense.exe";
		String cmd				= 	"\""+exePath+"\""+" \"TestCenter:ALM;\""+" request 50 10 "+"\""+reqFilePath+"\"";
		LicenceAction.createReqFile(cmd);
	}
}
