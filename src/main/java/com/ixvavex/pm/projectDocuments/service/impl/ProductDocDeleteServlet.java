/*
 * Deletes one stored project document. doPost builds a path under the web app's
 * productdocments/<projectId>/ folder from titleRand plus the extension of fileName, checks each
 * part, calls FileUtil.deleteFile, and answers "1" when it returns true and "0" otherwise. doGet
 * forwards to doPost, and doPost calls neither parseSize nor getExtName.
 */
package com.ixvavex.pm.projectDocuments.service.impl;

import com.ixvavex.pm.projectDocuments.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 文件删除
 */
public class ProductDocDeleteServlet extends HttpServlet {

	@Override
	public void destroy() {
		super.destroy();
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request,response);
	}
	
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		Date mydate = new Date();
		String storeName = "";
		String dateName = "";
		String project = request.getParameter("projectId");
		String titleRand = request.getParameter("titleRand");
		String fileName = request.getParameter("fileName");
		System.out.println("================delete==============");
		String storeDir = request.getSession().getServletContext().getRealPath("/")+File.separator+"productdocments"+File.separator+project+File.separator;

		
		// Keeps the extension with its dot, or adds a dot when there is none: with titleRand "a1",
		// fileName "report.pdf" targets "<storeDir>a1.pdf" and "report" targets "a1.report".
		storeName=fileName.lastIndexOf(".")>=0?fileName.substring(fileName.lastIndexOf(".")):"."+fileName;
		// A part that holds '/', '\\' or ".." ends the request with "0" before the disk is
		// touched; a null part passes this check.
		if(!isSafePathPart(project)||!isSafePathPart(titleRand)||!isSafePathPart(storeName)){
			response.getWriter().print("0");
			response.getWriter().flush();
			return;
		}
		System.out.println("storeName===="+storeDir);
		System.out.println("storeName===="+titleRand+storeName);
		 String privateUrl = storeDir+titleRand+storeName;
		 boolean flag = FileUtil.deleteFile(privateUrl);
		 String bak = "0";
		 if(flag){ bak="1";}
		 response.getWriter().print(bak);
		 response.getWriter().flush();
	}
	
	
	/**
	 * Splits "WxH" into width and height, so "640x480" gives 640 and 480; a missing 'x',
	 * non-numeric text or null input sets both to 0.
	 */
	public void parseSize(String in){
			try{
				width=Integer.parseInt(in.substring(0,in.indexOf('x')));
				height=Integer.parseInt(in.substring(in.indexOf('x')+1));
			}catch (Exception e) {
				width=0;
				height=0;
			}
			
		}
	
	int width=0;
	int height=0;
	
	@Override
	public void init() throws ServletException {
		
	}

	/**
	 * 获取文件后缀名
	 * @param fileName
	 * @return
	 */
	public String getExtName(String fileName){
		 // Returns the text after the last dot: "a.tar.gz" gives "gz", ".env" gives "", and a name
		 // with no dot comes back whole.
		 int index = fileName.lastIndexOf("."); 
		 if(index==0){
			 return "";
		 }else{
			 return fileName.substring(index+1);
		 }	 
	}

	/**
	 * 路径片段不得包含目录分隔符或 ".."
	 */
	private static boolean isSafePathPart(String part){
		return part==null||(part.indexOf('/')<0&&part.indexOf('\\')<0&&!part.contains(".."));
	}
}
