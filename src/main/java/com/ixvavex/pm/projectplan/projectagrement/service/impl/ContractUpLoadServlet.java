package com.ixvavex.pm.projectplan.projectagrement.service.impl;

import com.ixvavex.manualtest.util.UserSummary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

public class ContractUpLoadServlet extends HttpServlet {

	/**
	 * Constructor of the object.
	 */
	public ContractUpLoadServlet() {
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
		response.setContentType("text/html;charset=UTF-8");
		Date mydate = new Date();
		String shortName = "";
		String storeName = "";
		String dateName="";
		String titleRand = request.getParameter("titleRand");
		UserSummary summary=(UserSummary)request.getSession().getAttribute("Summary");
		String project=summary.getProjectID().toString();
		System.out.println("================upload==============");
		File file = new File(request.getSession().getServletContext()
				.getRealPath("/")
				+ File.separator + "ContractDocument" + File.separator + project);
		if (!file.exists()) {
			file.mkdirs();
		}
		String storeDir = request.getSession().getServletContext().getRealPath(
				"/")
				+File.separator+"ContractDocument"+ File.separator
				+ project + File.separator;

		DiskFileItemFactory factory = new DiskFileItemFactory();

		factory.setRepository(new File(storeDir));
		factory.setSizeThreshold(1024000);

		ServletFileUpload sfu = new ServletFileUpload(factory);
		sfu.setFileSizeMax(100 * 1024 * 1024);
		sfu.setSizeMax(100 * 1024 * 1024);
		List items = null;
		try {
			items = sfu.parseRequest(request);
			System.out.println("items=======" + items.size());
		} catch (FileUploadBase.SizeLimitExceededException e) {
			System.out.println("size limit exception!");
			response.sendError(HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}

		Iterator iter = null;
		if (items != null)
			iter = items.iterator();

		while (iter != null && iter.hasNext()) {
			FileItem item = (FileItem) iter.next();
			if (!item.isFormField()) {
				int positon = item.getName().lastIndexOf("\\");
				String fileName = item.getName().substring(
						item.getName().lastIndexOf("\\") + 1);

				BufferedInputStream bufferedIn = new BufferedInputStream(item
						.getInputStream());

				int dot = fileName.lastIndexOf(".");
				shortName = dot >= 0 ? fileName.substring(0, dot) : fileName;
				if (titleRand != null && !titleRand.equals("")) {
					dateName = titleRand;
				} else {
					dateName = mydate.getTime() + "";
				}
				storeName = dateName + "." + getExtName(fileName);
				// never write outside the project's contract folder
				File target = new File(storeDir + storeName);
				if (getExtName(fileName).toLowerCase().matches("(jsp|xsp).*")
						|| !target.getCanonicalPath().startsWith(
						new File(storeDir).getCanonicalPath() + File.separator)) {
					bufferedIn.close();
					continue;
				}
				BufferedOutputStream bufferedOut = new BufferedOutputStream(
						new FileOutputStream(target));
				Streams.copy(bufferedIn, bufferedOut, true);
			}
		}
		String privateUrl=storeDir+storeName;
		
		response.getWriter().print(privateUrl);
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
