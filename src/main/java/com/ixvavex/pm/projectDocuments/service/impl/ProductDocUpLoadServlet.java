/*
 * Stores uploaded project documents. doPost checks projectId and titleRand, creates the
 * productdocments/<projectId>/ folder under the web app root, and parses the multipart body with
 * Commons FileUpload. It writes each file part under titleRand, or the request's timestamp, plus
 * the original extension, and skips parts with an unsafe name or with an extension that
 * isScriptExt flags. The response body is the folder path plus the name chosen for the last file
 * part, or the folder path alone when that part was skipped or there were no file parts.
 */
package com.ixvavex.pm.projectDocuments.service.impl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

public class ProductDocUpLoadServlet extends HttpServlet {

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
		// An unsafe projectId or titleRand ends the request with an empty body, before any folder
		// is created.
		if(!isSafePathPart(project)||!isSafePathPart(titleRand)){
			response.getWriter().flush();
			return;
		}
		System.out.println("================upload=============="+request.getSession().getServletContext().getRealPath("/"));
		File file = new File(request.getSession().getServletContext().getRealPath("/")+File.separator+"productdocments"+File.separator+project);  
		if(!file.exists()){
	         file.mkdirs();// 创建文件根目录  
	         }  
		String storeDir = request.getSession().getServletContext().getRealPath("/")+File.separator+"productdocments"+File.separator+project+File.separator;
		DiskFileItemFactory factory = new DiskFileItemFactory();  
		factory.setRepository(new File(storeDir));  
		// Parts up to 1,024,000 bytes stay in memory. Larger ones are buffered as temporary files
		// in the project folder, which is why the folder is created first.
		factory.setSizeThreshold(1024*1000);  
		ServletFileUpload sfu = new ServletFileUpload(factory);  
		// Both limits are 104,857,600 bytes. A request over the size limit gets 413, any other
		// parse failure gets 400, and nothing is written in either case.
		sfu.setFileSizeMax(1024 * 1024 * 100); // 设置单个文件上传的最大上传值 100M
		sfu.setSizeMax(1024 * 1024 * 100); // 设置整个request的最大值100M  
		List items = null;  
		  try {  
		   items = sfu.parseRequest(request);  
		   System.out.println("items======="+items.size());
		  } catch (FileUploadBase.SizeLimitExceededException e) {  
		   System.out.println("size limit exception!");  
		   response.sendError(HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE);
		   return;
		  }catch (Exception e) {  
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}  
		  Iterator iter = (items == null) ? null : items.iterator();  
		  while((iter != null) && iter.hasNext()) {  
		   FileItem item = (FileItem)iter.next();  
		   if (item.isFormField() == false) {  
		    String orgFileName = item.getName();  
		    int i = orgFileName.lastIndexOf("\\");  
		    // Strips a client-side Windows path, so "C:\\docs\\plan.docx" becomes "plan.docx".
		    String fileName = item.getName().substring(item.getName().lastIndexOf("\\")+1);  
		    BufferedInputStream in = new BufferedInputStream(item.getInputStream());  
		    int k = fileName.lastIndexOf(".");  
		    String fname = (k < 0) ? fileName : fileName.substring(0, k);  
			// mydate is set once per request, so every file part in one request gets the same base
			// name; when two parts share an extension, the later one overwrites the earlier file.
			if(titleRand!=null&&!titleRand.equals("")){
				dateName = titleRand;// 以ID与时间进行命名文件名
			}else{
				dateName = mydate.getTime()+"";
			}
			    // Example: titleRand "t1" with "plan.docx" gives "t1.docx", and a name with no dot
			    // such as "README" gives "t1.README".
			    storeName=dateName+"."+this.getExtName(fileName);
			    // storeName is cleared because the response prints it, and the input stream is
			    // closed here because this part is never copied.
			    if(!isSafePathPart(storeName)||isScriptExt(this.getExtName(fileName))){
			    	storeName="";
			    	in.close();
			    	continue;
			    }
			  
			    BufferedOutputStream out = new BufferedOutputStream(  
			    new FileOutputStream(new File(storeDir+storeName)));  
			    // The true flag makes the copy close the output file once it has been written.
			    Streams.copy(in,out,true);  
		    
		     
		   }  
		  }  
		 String privateUrl = storeDir+storeName;
		 response.getWriter().print(privateUrl);
		 response.getWriter().flush();
	}
	
	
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

	/**
	 * 是否为服务器可执行的脚本后缀
	 */
	private static boolean isScriptExt(String ext){
		// The extension is lower-cased with Locale.ROOT, cut at the first ':' and stripped of
		// trailing dots and whitespace before matching. So "JSP. " and "jspx:x" both reduce to a
		// listed extension (jsp, jspx, jspf or xsp) and return true.
		String e = ext.toLowerCase(Locale.ROOT);
		int c = e.indexOf(':');
		if(c>=0){
			e = e.substring(0, c);
		}
		e = e.replaceAll("[\\s.]+$", "");
		return e.matches("jsp[xf]?|xsp");
	}
}
