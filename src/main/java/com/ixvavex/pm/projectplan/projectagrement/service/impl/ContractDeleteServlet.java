package com.ixvavex.pm.projectplan.projectagrement.service.impl;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.projectDocuments.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContractDeleteServlet extends HttpServlet {

	/**
	 * Constructor of the object.
	 */
	public ContractDeleteServlet() {
		super();
	}

	/**
	 * Destruction of the servlet. <br>
	 */
	public void destroy() {
		super.destroy();
	}

	/**
	 * The doGet method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * The doPost method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to
	 * post.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain;charset=UTF-8");
		Date mydate = new Date();
		String storeName = "";
		String dateName="";
		String project = request.getParameter("projectId");
		String titleRand = request.getParameter("titleRand");
		String fileName=request.getParameter("fileName");
		System.out.println("================delete==============");
		String storeDir = request.getSession().getServletContext().getRealPath(
		"/")
		+File.separator+"ContractDocument"+File.separator
		+ project + File.separator;
		storeName=fileName==null?"":(fileName.lastIndexOf(".")>=0?fileName.substring(fileName.lastIndexOf(".")):"."+fileName);
		System.out.println("storeName===="+storeDir);
		System.out.println("storeName===="+titleRand+storeName);
		//删除物理文件
		String privateUrl=storeDir+titleRand+storeName;
		
		// only files inside the contract folder of the logged-in user's project may be deleted
		UserSummary summary=(UserSummary)request.getSession().getAttribute("Summary");
		String contractRoot = new File(request.getSession().getServletContext().getRealPath("/")
				+ File.separator + "ContractDocument" + File.separator + (summary == null ? "" : summary.getProjectID())).getCanonicalPath() + File.separator;
		boolean flag=false;
		if (summary != null && new File(privateUrl).getCanonicalPath().startsWith(contractRoot)) {
			flag=FileUtil.deleteFile(privateUrl);
		}
		
		String bak="0";
		if(flag){
			bak="1";// 删除成功后
		}
		
		response.getWriter().print(bak);
		response.getWriter().flush();
	}
	int width = 0;
	int height = 0;

	public void parseSize(String in) {
		try {
			width = Integer.parseInt(in.substring(0, in.indexOf('x')));
			height = Integer.parseInt(in.substring(in.indexOf('x') + 1));
		} catch (Exception ex) {
			width = 0;
			height = 0;
		}
	}

	/**
	 * Initialization of the servlet. <br>
	 * 
	 * @throws ServletException
	 *             if an error occurs
	 */
	public void init() throws ServletException {
	}

	public String getExtName(String fileName) {
		int index = fileName.lastIndexOf(".");
		if (index == 0)
			return "";
		return fileName.substring(index + 1);
	}

}
