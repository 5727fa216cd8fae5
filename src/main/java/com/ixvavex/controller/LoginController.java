/*
 * Handles the landing page, form logins, logout and project choice for a web session, using the
 * Shiro subject together with the servlet session. The three entry paths are toMain for a subject
 * that is already authenticated, and uslogin and siteLogin for posted credentials. Each successful
 * path looks the user up through userService, then stores roles, a user bean, the menu JSON text
 * and a project tree JSON text through the subject's session before rendering index. A
 * userInfoBean attribute in the HttpSession marks a session where this setup has already run. The
 * two remove endpoints log the subject out and redirect, one to the CAS login URL and one to the
 * local login page.
 */
package com.ixvavex.controller;

import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.security.CasShiroRealm;
import com.ixvavex.service.IMenuService;
import com.ixvavex.service.impl.TestWebService;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 沙台首页控制器
 *
 */

@Controller
@RequestMapping("login")
public class LoginController extends BaseController {
	
	public static final Logger log = LoggerFactory.getLogger(LoginController.class);

	@Resource
	private UserService userService;
	@Resource
	private IMenuService menuService;
	/**
	 * Supplies the per-user project list; its syncUrlPrefix is only logged here.
	 */
	@Resource
	private TestWebService testWebService;
	
	/**
	 * Landing page: returns index at once when the HttpSession already holds userInfoBean.
	 * Otherwise, for an authenticated subject, it loads the user named by the principal and fills
	 * the session. An unauthenticated subject gets back the view with only the two URL objects,
	 * and no view name is chosen here.
	 */
	@RequestMapping("toMain")
	public ModelAndView toMain2(HttpServletRequest request,HttpServletResponse response) {
		log.info("access into HomePageController.login");
		HttpSession session = request.getSession();
		ModelAndView view = new ModelAndView();
		// Derives the CAS logout URL from the configured login URL by swapping the login path for
		// the logout path and any /shiro-cas segment for this controller's removUser.do, e.g.
		// cas/login?service=app/shiro-cas becomes cas/logout?service=app/login/removUser.do.
		String logoutUrl = CasShiroRealm.casLoginUrl.replace("/login?", "/logout?");
		logoutUrl = logoutUrl.replace("/shiro-cas", "/login/removUser.do");
		view.addObject("logoutUrl",logoutUrl);
		view.addObject("scrmIndexUrl",CasShiroRealm.scrmIndexUrl);
		
		User user = null;
		if(session.getAttribute("userInfoBean") != null){
			view.setViewName("index");
			return view;
		}
		
		Subject currentUser = SecurityUtils.getSubject();
		
		if(currentUser.isAuthenticated()){
			// The principal is cast to String and used as the user name, so a principal of any
			// other type throws ClassCastException here.
			Object obj = currentUser.getPrincipal();
			user = new UserTable();	
			user.setUserName((String)obj);
			
			UserInfoBean userInfoBean = userService.queryUserByUserName(user);
			// An authenticated subject with no matching user record goes back to the login page
			// with the logerr flag.
			if(userInfoBean == null){
				view.addObject("logerr",true);
				view.setViewName("login/login");
				return view;
			}
			
			view.setViewName("index");
			
			// The menu filter is type 1 or 5 with menrestype 1, 2 or 3; uslogin and siteLogin
			// build the same filter, so a change here should be made there too.
			Map<String, Object> map = new HashMap<String, Object>();
			String[] types = { "1","5"};
			String[] resTypes = {"1", "2", "3"};
			map.put("type", Arrays.asList(types));
			map.put("menrestype", Arrays.asList(resTypes));
			JSONArray jsArr = menuService.LoginMenuByTypeResType(map);
			currentUser.getSession().setAttribute("models", jsArr.toString());
			
			List<Role> currentRoles = userService.queryRolesByUserId(userInfoBean.getUserId());
			
			currentUser.getSession().setAttribute("currentRoles",currentRoles);
			currentUser.getSession().setAttribute("userInfoBean",userInfoBean);
			
			
			//webservie获取项目集
			try {
				// From here any exception, including one from the web service, is logged and the
				// index view returned; the roles, bean and menu set above stay, but
				// projectModulelist and styleTheme are then not set.
				String usname = userInfoBean.getUserName();
				log.info("用户名："+usname);
				log.info("webservice 项目集合开始调用 ---------------------");
				log.info(testWebService.syncUrlPrefix);
				JSONArray jsonArr = testWebService.getProjectModuleList(usname);
				JSONArray jsonArray = new JSONArray();
				JSONObject object = new JSONObject();
				if(null != jsonArr){
					for (int i = 0; i < jsonArr.size(); i++) {
						object = new JSONObject();
						// Each item must be a JSONObject, and only id and name are kept, renamed
						// to id and text: {id:7,name:"A",...} becomes {id:7,text:"A"}. A null
						// service result leaves the list empty.
						JSONObject json = (JSONObject)jsonArr.get(i);
						object.put("id", json.get("id"));
						object.put("text", json.get("name"));
						jsonArray.add(object);
					}
					log.info("项目集合数据："+jsonArray.toString());
				}
				
				log.info("webservice 项目集合结束调用 ---------------------");
				
				// All projects go under one root node with id -1 and text 项目列表, whose children
				// value is given the list's JSON text, and the stored attribute is a one-element
				// array.
				object = new JSONObject();
				object.put("id", "-1");
				object.put("text", "项目列表");
				object.put("children", jsonArray.toString());
				
				jsonArray = new JSONArray();
				jsonArray.add(object);
				
				currentUser.getSession().setAttribute("projectModulelist", jsonArray.toString());
				
				if(userInfoBean != null){
					session.setAttribute("styleTheme", userInfoBean.getThemeStyle());
				}
			} catch (Exception e) {
				log.error("webservice 项目集合调用失败："+e);
				return view;
			}
		}
		
		return view;
	}
	
	/**
	 * Endpoint named in the logout URL built by toMain: it drops the HttpSession, logs out an
	 * authenticated subject and redirects to the CAS login URL. Returning null leaves the
	 * already-sent redirect as the whole response.
	 */
	@RequestMapping("/removUser")
	public String removUser(HttpServletRequest request,HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(true);
		session.removeAttribute("userInfoBean");
		session.invalidate();
		
		Subject currentUser = SecurityUtils.getSubject();
		if (currentUser.isAuthenticated()) {
			currentUser.logout();
		}
		
		response.sendRedirect(CasShiroRealm.casLoginUrl);
		return null;
	}
	
	/**
	 * Stores the chosen project in the HttpSession under CurrProjectId, CurrProjectName and
	 * CurrProjectCode. The id -2 clears id and code and sets the name to the fixed label 非项目流程.
	 * Any other id is stored as given, and a missing parameter stores null, which the servlet API
	 * treats as removing that attribute.
	 */
	@ResponseBody
	@RequestMapping("/changeProject")
	public void changeProject(HttpServletRequest request,HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(true);
		String ProjectName = request.getParameter("ProjectName");
		String ProjectId = request.getParameter("ProjectId");
		String ProjectCode = request.getParameter("ProjectCode");
		if("-2".equals(ProjectId)){
			session.setAttribute("CurrProjectId", "");
			session.setAttribute("CurrProjectName", "非项目流程");
			session.setAttribute("CurrProjectCode", "");
		}else{
			session.setAttribute("CurrProjectId", ProjectId);
			session.setAttribute("CurrProjectName", ProjectName);
			session.setAttribute("CurrProjectCode", ProjectCode);
		}
	}
	
	/**
	 * 登录系统
	 */
	@RequestMapping("/uslogin")
	public ModelAndView login(HttpServletRequest request) {
		// Form login that accepts username or userName and password or passWord, the first name
		// winning when non-empty. Setup runs when the subject is not authenticated or the session
		// lacks userInfoBean; otherwise it goes straight to index.
		ModelAndView view = new ModelAndView();	
		
		String usname = request.getParameter("username");
		if(StringUtil.isEmpty(usname)){
			usname = request.getParameter("userName");
		}
		String password = request.getParameter("password");
		if(StringUtil.isEmpty(password)){
			password = request.getParameter("passWord");
		}
		
		Subject currentUser = SecurityUtils.getSubject();
		
		UserInfoBean infoBean=(UserInfoBean) request.getSession().getAttribute("userInfoBean");
		
		// The logout link for this path is removUserProduct.do, which returns to the local login
		// page rather than CAS.
		view.addObject("logoutUrl",request.getContextPath()+"/login/removUserProduct.do");
		
		if(!currentUser.isAuthenticated() || null == infoBean){
			User user = new UserTable();	
			user.setUserName(usname);
			user.setPassword(password);
			
			// The lookup gets both name and typed password, and a null result sends the user back
			// to the login page with logerr and no Shiro login.
			UserInfoBean userTable = userService.queryUserByUserName(user);
			
			if(userTable != null){
				request.getSession().setAttribute("styleTheme", userTable.getThemeStyle());
				// Only id, nick name and user name are copied into the session bean; the theme is
				// kept separately in styleTheme.
				infoBean= new UserInfoBean();
				infoBean.setUserId(userTable.getUserId());
				infoBean.setNickName(userTable.getNickName());
				infoBean.setUserName(userTable.getUserName());
				AuthenticationToken authcToken = new UsernamePasswordToken(usname,password);
				// If the realm rejects the token, login throws and none of the attributes below
				// are set, though styleTheme already is.
				currentUser.login(authcToken);
				
				List<Role> currentRoles = userService.queryRolesByUserId(userTable.getUserId());
				
				currentUser.getSession().setAttribute("currentRoles",currentRoles);
				currentUser.getSession().setAttribute("userInfoBean",infoBean);
				
				Map<String, Object> map = new HashMap<String, Object>();
				String[] types = { "1","5"};
				String[] resTypes = {"1", "2", "3"};
				map.put("type", Arrays.asList(types));
				map.put("menrestype", Arrays.asList(resTypes));
				JSONArray jsArr = menuService.LoginMenuByTypeResType(map);
				currentUser.getSession().setAttribute("models", jsArr.toString());
				view.setViewName("index");
				try {
					usname = infoBean.getUserName();
					log.info("用户名："+usname);
					log.info("webservice 项目集合开始调用 ---------------------");
					log.info(testWebService.syncUrlPrefix);
					JSONArray jsonArr = testWebService.getProjectModuleList(usname);
					JSONArray jsonArray = new JSONArray();
					JSONObject object = new JSONObject();
					if(null != jsonArr){
						for (int i = 0; i < jsonArr.size(); i++) {
							object = new JSONObject();
							JSONObject json = (JSONObject)jsonArr.get(i);
							object.put("id", json.get("id"));
							object.put("text", json.get("name"));
							jsonArray.add(object);
						}
						log.info("项目集合数据："+jsonArray.toString());
					}
					
					log.info("webservice 项目集合结束调用 ---------------------");
					
					object = new JSONObject();
					object.put("id", "-1");
					object.put("text", "项目列表");
					object.put("children", jsonArray.toString());
					
					jsonArray = new JSONArray();
					jsonArray.add(object);
					
					currentUser.getSession().setAttribute("projectModulelist", jsonArray.toString());
				} catch (Exception e) {
					log.error("webservice 项目集合调用失败："+e);
					return view;
				}
				
			}else{
				view.addObject("logerr",true);
				view.setViewName("login/login");
			}
		}else{
			view.setViewName("index");
		}
		return view;
	}
	/**
	 * siteLogin登录系统
	 */
	@RequestMapping("/siteLogin")
	public ModelAndView soalogin(HttpServletRequest request) {
		
		// Same flow as uslogin, except that the password is hashed first. The user is looked up by
		// name alone to get the stored user name, and MD5 of the password followed by that name is
		// then used for the second lookup and the Shiro token.
		log.info("siteLogin===");
		ModelAndView view = new ModelAndView();	
		
		String usname = request.getParameter("username");
		if(StringUtil.isEmpty(usname)){
			usname = request.getParameter("userName");
		}
		String password = request.getParameter("password");
		if(StringUtil.isEmpty(password)){
			password = request.getParameter("passWord");
		}
		Subject currentUser = SecurityUtils.getSubject();
		
		UserInfoBean infoBean=(UserInfoBean) request.getSession().getAttribute("userInfoBean");
		
		view.addObject("logoutUrl",request.getContextPath()+"/login/removUserProduct.do");
		
		log.info("if(!currentUser.isAuthenticated() || null == infoBean)===");
		
		if(!currentUser.isAuthenticated() || null == infoBean){
			
			User userQuery = new UserTable();	
			userQuery.setUserName(usname);
			// An unknown name ends here with logerr, before any hashing.
			UserInfoBean userInfoBean = userService.queryUserByUserName(userQuery);
			
			if(userInfoBean == null){
				view.addObject("logerr",true);
				view.setViewName("login/login");
				return view;				
			}else{
				request.getSession().setAttribute("styleTheme", userInfoBean.getThemeStyle());
			}
			
			//密码进行加密
			password = MD5Util.MD5(password+userInfoBean.getUserName());
			log.info("密码加密完成===");
			// password now holds the hash, e.g. typed pw for stored name u1 is hashed as MD5 of
			// "pwu1". A missing password becomes the text "null" plus the name.
			User user = new UserTable();	
			user.setUserName(usname);
			user.setPassword(password);
			
			UserInfoBean userTable = userService.queryUserByUserName(user);
			
			if(userTable != null){
				
				infoBean= new UserInfoBean();
				infoBean.setUserId(userTable.getUserId());
				infoBean.setNickName(userTable.getNickName());
				infoBean.setUserName(userTable.getUserName());
				AuthenticationToken authcToken = new UsernamePasswordToken(usname,password);
				// The token carries the hash, not the typed password.
				currentUser.login(authcToken);
				
				List<Role> currentRoles = userService.queryRolesByUserId(userTable.getUserId());
				
				currentUser.getSession().setAttribute("currentRoles", currentRoles);
				currentUser.getSession().setAttribute("userInfoBean", infoBean);
				
				Map<String, Object> map = new HashMap<String, Object>();
				String[] types = { "1","5"};
				String[] resTypes = {"1", "2", "3"};
				map.put("type", Arrays.asList(types));
				map.put("menrestype", Arrays.asList(resTypes));
				JSONArray jsArr = menuService.LoginMenuByTypeResType(map);
				currentUser.getSession().setAttribute("models", jsArr.toString());
				view.setViewName("index");
				try {
					usname = infoBean.getUserName();
					log.info("用户名："+usname);
					log.info("webservice 项目集合开始调用 ---------------------");
					log.info(testWebService.syncUrlPrefix);
					JSONArray jsonArr = testWebService.getProjectModuleList(usname);
					JSONArray jsonArray = new JSONArray();
					JSONObject object = new JSONObject();
					if(null != jsonArr){
						for (int i = 0; i < jsonArr.size(); i++) {
							object = new JSONObject();
							JSONObject json = (JSONObject)jsonArr.get(i);
							object.put("id", json.get("id"));
							object.put("text", json.get("name"));
							jsonArray.add(object);
						}
						log.info("项目集合数据："+jsonArray.toString());
					}
					
					log.info("webservice 项目集合结束调用 ---------------------");
					
					object = new JSONObject();
					object.put("id", "-1");
					object.put("text", "项目列表");
					object.put("children", jsonArray.toString());
					
					jsonArray = new JSONArray();
					jsonArray.add(object);
					
					currentUser.getSession().setAttribute("projectModulelist", jsonArray.toString());
				} catch (Exception e) {
					log.error("webservice 项目集合调用失败："+e);
					return view;
				}
				
			}else{
				view.addObject("logerr",true);
				view.setViewName("login/login");
			}
		}else{
			view.setViewName("index");
		}
		return view;
	}
	
	/**
	 * Logout for the form-login paths: logs out an authenticated subject and redirects to the
	 * login JSP under the context path, without itself removing userInfoBean or invalidating the
	 * HttpSession.
	 */
	@RequestMapping("/removUserProduct")
	public String removUserProduct(HttpServletRequest request,HttpServletResponse response) throws IOException {
		Subject currentUser = SecurityUtils.getSubject();
		if (currentUser.isAuthenticated()) {
			currentUser.logout();
		}
		response.sendRedirect(request.getContextPath()+"/jsp/login/login.jsp");
		return null;
	}
}
