/*
 * Wraps every dispatched Struts call with timing and a request log, and gives subclasses shared
 * helpers: reading a JSON body, writing JSON or download headers, storing multipart uploads, and
 * resolving the session user, client address and disk paths. execute gets the user through
 * getUserSummary, lets DispatchAction run the handler, and logs in its finally block whether the
 * handler returned or threw. The static exceptionMap is shared by every subclass and instance, and
 * a query string listed there stops the log block. Upload and path helpers build folders under the
 * servlet context's real path.
 */
package com.lormeria.cbod.flex.action;

import com.oreilly.servlet.MultipartRequest;
import com.ixvavex.frame.util.StringUtil;
import com.ixvavex.manualtest.util.UserSummary;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class BaseAction extends DispatchAction {
	public static final String tmpFile = "file/tmpFile";
	public static final String path1 = "/uploadfile/";
	public static final String scripPath = "/com_manage";
	public static final String runPath = "runCase\\";
	public static final String bugPath = "\\bug\\";
	public static final String requirementPat1 = "file\\requirement\\";
	public static final String filePath = "file\\";
	public static final String components = "components\\";
	//不记录请求日志的查询串
	public static Map<String, String> exceptionMap = new HashMap<String, String>();
	static {
		// Keys are whole query strings compared exactly against getQueryString in execute, so a
		// request with extra parameters or a different parameter order is still logged.
		exceptionMap.put("oper=querySocketThreadStatusJSONDataCallback", "querySocketThreadStatusJSONDataCallback");
	} 
	
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// startTime is the base for the elapsed time and also the tag printed on the first and
		// last line of the log block, so both lines of one request can be matched.
		Long startTime = System.currentTimeMillis();
		StringBuilder logBuiler = new StringBuilder();
		ActionForward afwd = null;
		String userName = "anonymous";
		String cause = "";
		// A session user wins; with no session user, a login call is logged under the submitted
		// username and any other call as anonymous.
		if(getUserSummary(request)!=null){
			userName = getUserSummary(request).getUserName();
		}else{
			if("login".equals(request.getParameter("oper"))){
				userName = request.getParameter("username");
			}
		}
		try {
			// DispatchAction picks the handler method from the request parameter set on the
			// mapping, and its forward is returned unchanged.
			afwd = super.execute(mapping, form, request, response);
		} catch (Exception e) {
			cause = e.getMessage();
			BaseAction.log.error("[标识:startTime] 错误:"+this.getClass().toString(),e);
			// The message is kept for the log and the exception is rethrown, so the container
			// still sees the failure while the finally block records the cause.
			throw e;
		} finally {
			// The lookup returns null when the query string is not a key, so isEmpty is true and
			// the request is logged; listed query strings skip the block.
			if(StringUtil.isEmpty(exceptionMap.get(request.getQueryString()))){
				logBuiler.append(":");
				logBuiler.append("\n=======================请求开始[标识:"+startTime+"]=========================\n");
				logBuiler.append("用户:["+userName+"]\n");
				logBuiler.append("请求:["+request.getRequestURL()+"]\n");
				logBuiler.append("查询参数:["+request.getParameter("oper")+"]\n");
				logBuiler.append("访问者IP:["+request.getRemoteAddr()+"]\n");
				// The elapsed time covers the handler run and any exception it threw.
				logBuiler.append("耗时:["+(System.currentTimeMillis()-startTime)+"ms]\n");
				if(StringUtil.isNotEmpty(cause)){
					logBuiler.append("遇到了一个错误:\n");
					logBuiler.append(cause+"\n");
				}
				logBuiler.append("=======================请求结束[标识:"+startTime+"]=========================\n");
				BaseAction.log.info(logBuiler.toString());
				logBuiler = null;
			}
		}
		return afwd;
	}
	
	/**
	 * Returns null for a null request or when no session exists; getSession(false) avoids creating
	 * a session just to look.
	 */
	public UserSummary getUserSummary(
			HttpServletRequest request) {
		UserSummary summary = null;
		if (request == null) {
			return summary;
		}
		HttpSession session = request.getSession(false);
		if (session != null) {
			summary = (UserSummary) session.getAttribute("Summary");
		}
		return summary;
	}

	/**
	 * Lines are appended without their terminators, so a multi-line JSON body comes back as a
	 * single line.
	 */
	protected String readJSONString(HttpServletRequest request)throws Exception {
		StringBuffer json = new StringBuffer();
		String line = null;
		try {
			BufferedReader reader = request.getReader();
			while ((line = reader.readLine()) != null) {
				json.append(line);
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			throw e;
		}
		String j = json.toString();
		return j;
	}
	protected void writeResponse(
			HttpServletResponse response,String data)throws IOException  {
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json");
		// Every '<' becomes '&lt;' and every newline is dropped before printing, e.g. "a<b\nc" is
		// sent as "a&lt;bc".
		response.getWriter().print(data.replaceAll("<", "&lt;").replaceAll("\n", ""));
	}
	protected void downResponse(
			HttpServletResponse response,String fileName)throws IOException  {
		// Only the headers are set here and the caller writes the body; URL-encoding keeps
		// non-ASCII names in the header, with spaces sent as '+'.
		String filename = URLEncoder.encode(fileName, "UTF-8");
		response.setContentType("application/x-msdownload");
		response.setHeader("Content-Disposition", "attachment;filename="+filename);

	}

	public JSONObject uploadFile(HttpServletRequest request,
			HttpServletResponse response, String path) throws Exception {
		JSONObject jsonObject = new JSONObject();
		try {
			// 15 * 1024 * 1024 = 15728640 bytes; a larger post makes MultipartRequest throw, which
			// reaches the outer catch and gives success false.
			int maxPostSize = 15 * 1024 * 1024;// 15M
			long time = StringUtil.getNow().getTime();
			// 文件保存目录路径
			String saveDirectory = request.getRealPath(path);
			// The folder is named by the current millisecond, so two uploads in the same
			// millisecond share one folder.
			String fileDir = saveDirectory + "\\" + time;
			File file = new File(fileDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			MultipartRequest multi = new MultipartRequest(request, fileDir,
					maxPostSize, "UTF-8");
			try {
				String fileName = "";
				Enumeration files = multi.getFileNames();
				// Only the first file field is read, and fileName stays empty when there is none;
				// filePath is reported as path/time, relative to the context.
				if (files.hasMoreElements()) {
					String name = (String) files.nextElement();
					File tempFile = multi.getFile(name);
					fileName = tempFile.getName();
				}
				jsonObject.put("success", true);
				jsonObject.put("msg", "success");
				String relativePath = path+"/"+time;
				jsonObject.put("filePath", relativePath);
				jsonObject.put("fileName", fileName);
			} catch (Exception ex) {
				jsonObject.put("success", false);
				jsonObject.put("msg", "fail");
			}
		} catch (Exception ex) {
			jsonObject.put("success", false);
			jsonObject.put("msg", "fail");
		}
		return jsonObject;
	}

	// 获取文件物理路径
	public String getRealPath(HttpServletRequest request, String relatedPath) {
		// When checkIsNull reports relatedPath as null, the context root is returned instead.
		String realPath = getServlet().getServletContext().getRealPath("/");
		if (!StringUtil.checkIsNull(relatedPath)) {
			realPath = getServlet().getServletContext().getRealPath(relatedPath);
		}
		return realPath;
	}
	protected JSONObject getJSONFromRequest(String[] keys,HttpServletRequest request){
		JSONObject json	=	new JSONObject();
		for (String key : keys) {
			// Missing parameters are stored as empty strings, so every key in keys is present in
			// the result.
			json.put(key,request.getParameter(key)==null?"":request.getParameter(key));
		}
		// The creator and project come from the session user, so a logged-in session is required
		// here.
		json.put("created_user", this.getUserSummary(request).getUserName());//注册人
		json.put("project_id", this.getUserSummary(request).getProjectID());//项目
		return json;
	}
	protected String getContextPath(HttpServletRequest request,String path){
		return request.getSession().getServletContext().getRealPath(path);
	}
	/**
	 * Tries x-forwarded-for, Proxy-Client-IP and WL-Proxy-Client-IP in that order, skipping each
	 * one that is null, empty or "unknown", and falls back to the socket peer address. A forwarded
	 * chain such as "a, b" comes back whole.
	 */
	public  String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("x-forwarded-for");
		if (ip == null || ip.length() == 0
				|| "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0
				|| "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0
				|| "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		return ip;
	}

	// 获得服务器路径
	public String getServerPath(HttpServletRequest request, String path) {
		path = request.getScheme() + "://" + request.getServerName() + ":"// 请求协议、服务器名称、端口号
				+ request.getServerPort() // getServerPort()方法返回服务器端口号
				+ request.getContextPath() + "/" // 获取项目名称
				+ path;
		return path;
	}
	
	/**
	 * Deletes the file and then its folder if that folder is left empty; other files keep the
	 * folder in place, and a path that does not exist is ignored.
	 */
	protected void deleteFileFromDir(String filePath){
		File f	=	new File(filePath);
		if(f.exists()){
			File parentFile	=	f.getParentFile();
			f.delete();
			File[] childrenFile	=	parentFile.listFiles();
			if(childrenFile==null||childrenFile.length==0){
				parentFile.delete();
			}
		}
	}
	
	/**
	 * Takes the parent of the deployed context folder and makes sure a "file" folder exists there,
	 * so stored files sit beside the web app, not inside it.
	 */
	protected String getServerPath(HttpServletRequest request){
		String path = request.getSession().getServletContext().getRealPath("");	
		File f = new File(path);
		return this.makeFileDir(f.getParentFile().getAbsolutePath(), "file");	
	}
	
	/**
	 * 如果没有这个目录 新建这个目录
	 * @param path 父目录
	 * @param addPath 子目录名
	 * @return 拼接后的目录路径
	 */
	protected String makeFileDir(String path,Object addPath){
		// mkdir creates only the last level, so the parent must already exist; the joined path is
		// returned whether or not creation succeeded.
		path	=	path.concat(File.separator).concat(addPath.toString());
		File f	=	new File(path);
		if(!f.exists()){
			f.mkdir();
		}
		return path;
	}
}
