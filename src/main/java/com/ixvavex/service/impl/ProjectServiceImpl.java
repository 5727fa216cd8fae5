/*
 * Manages projects and catalogs for the outer ProjectService: paged lists, a JSON tree for tree
 * views, a user's selectable projects, project-role and project-user links, and imports of
 * projects with their users from external sources. The tree and select views load flat lists from
 * IProjectTableDao once and build the hierarchy in memory by matching each parentId to an id, with
 * createTree, getchildrenTree and getChildProject calling each other recursively. Sync reads the
 * JSON returned by SyncProjectService or PPMWebService, upserts projects and users, and rebuilds
 * the project-user links by deleting them and inserting them again. Batch sync runs on the shared
 * taskExecutor, so it returns before any data is written.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.common.util.UUIDUtil;
import com.ixvavex.dao.IProjectTableDao;
import com.ixvavex.dao.IUserTableDao;
import com.ixvavex.model.ProjectRoleUser;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.service.ProjectService;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.pm.webservice.service.PPMWebService;
import com.ixvavex.sync.service.SyncProjectService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

@Service
public class ProjectServiceImpl extends AbstractBaseService implements ProjectService {
	private static final Logger logger = LoggerFactory.getLogger(ProjectServiceImpl.class);
	
	@Resource
	private ThreadPoolTaskExecutor taskExecutor;
	@Resource
	private SyncProjectService syncProjectService;
	@Resource
	private IProjectTableDao iProjectTableDao;
	@Resource
	private IUserTableDao userTableDao;
	@Resource
	private PPMWebService webService;

	@Override
	public PageInfo<ProjectTable> listProject(PageInfo<ProjectTable> pageInfo, Map<String, Object> sParam) {
		Integer start = pageInfo.getStart();
		Integer pageSize = pageInfo.getPageSize();
		List<ProjectTable> projectTables = iProjectTableDao.queryProjectTableByParam(start,pageSize,sParam);
		long count = iProjectTableDao.countProjectTableByParam(sParam);
		pageInfo.setData(projectTables);
		pageInfo.setCountRows(count);
		return pageInfo;
	}
	@Override
	public JSONObject listAllProjectTree(Map<String, Object> sParam) {
		boolean showAll = true;
		if(sParam.size()!=0){
			showAll = false;
		}
		JSONObject returnObj = new JSONObject();
		//获取所有目录
		List<ProjectTable> catalogs = iProjectTableDao.listCatalog();
		//获取所有项目
		List<ProjectTable> projectTables = iProjectTableDao.listProject(sParam);
		returnObj = createTree(catalogs,projectTables,showAll);
		return returnObj;
	}
	
	/**
	 * Catalogs without a parentId become root nodes first, each built with its whole subtree;
	 * projects without a parentId follow as flat leaf nodes. A null returned for a filtered-out
	 * catalog is skipped. "total" counts top-level rows only, not nested nodes.
	 */
	private JSONObject createTree(List<ProjectTable> catalogs, List<ProjectTable> projectTables, boolean showAll) {
		JSONArray jsonArr = new JSONArray();
		JSONObject returnObj = new JSONObject();
		if(CollectionUtils.isNotEmpty(catalogs)){
			for (ProjectTable catalog : catalogs) {
				if(this.isRootNode(catalog)){
					JSONObject childObj = new JSONObject();
					childObj = this.getchildrenTree(catalog,catalogs,projectTables,showAll);
					if(childObj!=null){
						jsonArr.add(childObj);
					}
				}
			}
		}
		if(CollectionUtils.isNotEmpty(projectTables)){
			for (ProjectTable projectTable : projectTables) {
				if(this.isRootNode(projectTable)){
					JSONObject childObj = new JSONObject();
					childObj.put("id", projectTable.getId());
					childObj.put("proName", projectTable.getProName());
					childObj.put("parentId", projectTable.getParentId());
					childObj.put("proCode", projectTable.getProCode());
					childObj.put("projectType", projectTable.getProjectType());
					childObj.put("proStatus", projectTable.getProStatus());
					childObj.put("type", projectTable.getType());
					childObj.put("managerId", projectTable.getManagerId());
					childObj.put("managerName", projectTable.getManagerName());
					childObj.put("hasLeaf", true);
					childObj.put("iconCls", "icon-file");
					childObj.put("state", "open");
					childObj.put("startTime", StringUtil.getFormatShortDate(projectTable.getStartTime()));
					childObj.put("endTime", StringUtil.getFormatShortDate(projectTable.getEndTime()));
					jsonArr.add(childObj);
				}
			}
		}
		returnObj.put("rows", jsonArr);
		returnObj.put("total", jsonArr.size());
		return returnObj;
	}
	
	/**
	 * A node counts as a root when its parentId is null or the empty string.
	 */
	private boolean isRootNode(ProjectTable project){
		if(StringUtils.isEmpty(project.getParentId())){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Builds one catalog node and recurses into its child catalogs. hasLeaf starts false and
	 * becomes true when the catalog has a direct child project or any descendant catalog reports
	 * hasLeaf. Example: catalog A holds catalog B, and B holds project P; B gets hasLeaf true, so
	 * A does too. An empty sibling catalog C returns null when filtering and is left out of A's
	 * children. This node writes its status under "status", while root projects in createTree use
	 * "proStatus".
	 */
	private JSONObject getchildrenTree(ProjectTable catalog, List<ProjectTable> catalogs, List<ProjectTable> projectTables, boolean showAll) {
		JSONObject obj = new JSONObject();
		
		obj.put("id", catalog.getId());
		obj.put("proName", catalog.getProName());
		obj.put("parentId", catalog.getParentId());
		obj.put("proCode", catalog.getProCode());
		obj.put("status", catalog.getProStatus());
		obj.put("type", catalog.getType());
		obj.put("managerId", catalog.getManagerId());
		obj.put("managerName", catalog.getManagerName());
		obj.put("hasLeaf", false);
		obj.put("iconCls", "icon-folder");
		obj.put("state", "closed");
		obj.put("startTime", StringUtil.getFormatShortDate(catalog.getStartTime()));
		obj.put("endTime", StringUtil.getFormatShortDate(catalog.getEndTime()));
		
		JSONArray childArray = new JSONArray();
		//判断是否拥有子项目
		if(CollectionUtils.isNotEmpty(getChildProjects(catalog,projectTables))){
			// 若拥有子项目，则是否拥有子目录并没有影响
			obj.put("hasLeaf", true);
			// The child project list is computed a second time here rather than reused from the
			// check above; the result replaces the empty array, and child catalogs are appended
			// after these projects.
			childArray = this.getChildProjects(catalog,projectTables);
		}
		//判断是否拥有子目录
		if(CollectionUtils.isNotEmpty(this.getChildCatalogs(catalog, catalogs))){
			JSONObject chidObj = new JSONObject();
			for (ProjectTable childCatalog : this.getChildCatalogs(catalog, catalogs)) {
				chidObj = this.getchildrenTree(childCatalog, catalogs, projectTables, showAll);
				if(chidObj!=null){
					//先判断其孩子中是否有项目节点
					if(chidObj.getBoolean("hasLeaf")){
						//若有，则改变本子目录节点中的“是否拥有子节点属性”
						obj.put("hasLeaf", true);
					}
					childArray.add(chidObj);
				}
			}
		}
		if(CollectionUtils.isNotEmpty(childArray)){
			obj.put("children", childArray);
		}
		//如果不显示全部，并且本节点不拥有子数结点，则该子目录不显示
		if(!showAll&&!obj.getBoolean("hasLeaf")){
			return null;
		}
		return obj;
	}
	
	/**
	 * Returns a leaf JSON node, in input order, for each project whose parentId equals the
	 * catalog's id. Later puts of startTime and endTime replace the earlier ones, so the formatted
	 * short dates are what end up in the node.
	 */
	private JSONArray getChildProjects(ProjectTable catalog, List<ProjectTable> projects) {
		JSONArray children = new JSONArray();
		for (ProjectTable project : projects) {
			if(project.getParentId().equals(catalog.getId())){
				JSONObject json = new JSONObject();
				json.put("id", project.getId());
				json.put("proName", project.getProName());
				json.put("parentId", project.getParentId());
				json.put("proCode", project.getProCode());
				json.put("projectType", project.getProjectType());
				json.put("status", project.getProStatus());
				json.put("type", project.getType());
				json.put("managerId", project.getManagerId());
				json.put("managerName", project.getManagerName());
				json.put("hasLeaf", true);
				json.put("iconCls", "icon-file");
				json.put("state", "open");
				json.put("startTime", project.getStartTime());
				json.put("endTime", project.getEndTime());
				
				
				json.put("startTime", StringUtil.getFormatShortDate(project.getStartTime()));
				json.put("endTime", StringUtil.getFormatShortDate(project.getEndTime()));
				
				children.add(json);
			}
		}
		return children;
	}
	
	/**
	 * Returns the catalogs whose parentId equals the given catalog's id, keeping input order.
	 * getchildrenTree recurses on each of them.
	 */
	private List<ProjectTable> getChildCatalogs(ProjectTable parentCatalog, List<ProjectTable> catalogs) {
		List<ProjectTable> projectTables = new ArrayList<ProjectTable>();
		for (ProjectTable catalog : catalogs) {
			if(catalog.getParentId().equals(parentCatalog.getId())){
				projectTables.add(catalog);
			}
		}
		return projectTables;
	}

	@Override
	public List<ProjectTable> listAllProjectForSelect(String userId,String projectType) {
		List<ProjectTable> tmProjects = new ArrayList<ProjectTable>();
		//获取所有项目详情
		List<ProjectTable> allProjects = iProjectTableDao.listProjectInfo();
		List<ProjectTable> userProjects = iProjectTableDao.listProjectByManagerId(userId,null);
		for (ProjectTable projectTable : allProjects) {
			for (ProjectTable userProject : userProjects) {
				if(userProject.getId().equals(projectTable.getId())){
					if("1".equals(projectTable.getType())){//如果是项目，那么将其添加至用户项目队列
						if(!tmProjects.contains(projectTable))
							tmProjects.add(projectTable);
					}else{//如果是目录,则递归遍历其所有子树，将从子树获取到的项目放至用户项目队列
						this.getChildProject(projectTable,allProjects,tmProjects,projectType);
					}
				}
			}
		}
		List<ProjectTable> projectTables = iProjectTableDao.listProjectByUserId(userId,projectType);
		// Removing projectTables and then adding them back puts projects linked to the user by
		// listProjectByUserId at the end of the list, each exactly once, even if the
		// managed-project pass already found them.
		tmProjects.removeAll(projectTables);
		tmProjects.addAll(projectTables);
		return tmProjects;
	}
	
	/**
	 * Walks the children that a catalog carries in getChildren. Each child is matched against
	 * allProjects by id, so the full entry from allProjects is what gets added or recursed into.
	 * Children of type "1" are added when projectType is null, or when it equals the child's
	 * projectType ignoring case. Other children are expanded recursively. Children missing from
	 * allProjects are ignored.
	 */
	private void getChildProject(ProjectTable parentProjectTable,
			List<ProjectTable> allProjects,
			List<ProjectTable> tmProjects,String projectType) {
		List<ProjectTable> childProjects = parentProjectTable.getChildren();
		if(CollectionUtils.isNotEmpty(childProjects)){
			for (ProjectTable projectTable : allProjects) {
				for (ProjectTable childProjectTable : childProjects) {
					if(projectTable.getId().equals(childProjectTable.getId())){
						if("1".equals(projectTable.getType())){
							if(!tmProjects.contains(projectTable)){
								if(projectTable.getId().equalsIgnoreCase("5dzAgzc9ddhoxUQTKgh")){
									System.out.println();
								}
								if(projectType!=null&&projectType.equalsIgnoreCase(projectTable.getProjectType())){
									tmProjects.add(projectTable);
								}else if(projectType==null){
									tmProjects.add(projectTable);
								}
							}
						}else{
							this.getChildProject(projectTable,allProjects,tmProjects,projectType);
						}
					}
				}
			}
		}
	}
	
	
	@Override
	public List<ProjectRoleUser> listProjectRoleUser(Map<String, Object> sParam) {
		List<ProjectRoleUser> projectRoleUsers = iProjectTableDao.queryProjectRoleUserByParam(sParam);
		return projectRoleUsers;
	}

	@Override
	public void addProjectRoleUser(String projectId, String roleId, String[] userIds) {
		iProjectTableDao.deleteProjectRoleUser(projectId,roleId);
		for (String userId : userIds) {
			iProjectTableDao.adddProjectRoleUser(UUIDUtil.uuid(),projectId,roleId,userId);
		}
	}

	@Override
	public void deleteProjectRoleUser(String projectId, String roleId) {
		iProjectTableDao.deleteProjectRoleUser(projectId, roleId);
	}
	
	@Override
	public void syncProject(String projectId){
		ProjectTable projectTable = iProjectTableDao.queryProjectById(projectId);
		String project = null;
		logger.info("getProjectType"+(projectTable!=null?projectTable.getProjectType():null));
		if(projectTable!=null&&"0".equalsIgnoreCase(projectTable.getProjectType())&&projectTable.getSourceId()!=null){
			project = syncProjectService.syncProject(projectTable.getSourceId());
			logger.info("=====================单个同步项目，tc接口========================================");
		}else if(projectTable!=null&&"1".equalsIgnoreCase(projectTable.getProjectType())&&projectTable.getSourceId()!=null){
			project = webService.syncProject(projectTable.getSourceId());
			logger.info("=====================单个同步项目，PPM接口========================================");
		}else{
			return;
		}
		JSONObject jsonObject = JSONObject.fromObject(project).getJSONObject("project");
		String id = jsonObject.getString("id");
		String parentId = jsonObject.getString("parentId");
		String projectCode = jsonObject.getString("projectCode");
		String projectName = jsonObject.getString("projectName");
		if(projectTable!=null){
			iProjectTableDao.updateProject(projectId,null,projectCode,projectName,null,null,null,null,null,null);
		}
		JSONArray jsonArray = jsonObject.getJSONArray("user");
		//删除该项目对应的所有项目用户关联关系
		userTableDao.deleteProjectUser(projectId);
		JSONObject obj = new JSONObject();
		for (int i = 0; i < jsonArray.size(); i++) {
			obj = jsonArray.getJSONObject(i);
			String userId = obj.getString("id");
			String realName = obj.getString("realName");
			String userName = obj.getString("userName");
			String password = obj.getString("password");
			String email = obj.getString("email");
			UserTable user = userTableDao.queryById(userId);
			// Existing users are overwritten with the source's userName, realName, password and
			// email. New users are inserted under the source's id.
			if(user!=null){
				userTableDao.upateUser(userId,userName,realName,password,email);
			}else{
				userTableDao.addUser(userId,userName,realName,password,email);
			}
			//先删除该项目对应的所有项目用户关联关系，再重新添加，就不需要验证关联关系是否已存在
			userTableDao.addProjectUser(UUIDUtil.uuid(),projectId,userId);
		}
	}
	
	/**
	 * Queues two independent tasks, one for source type "0" and one for type "1". Whether they run
	 * concurrently depends on the executor's pool.
	 */
	public void syncProjectList(){
		syncProjectList("0");
		syncProjectList("1");
	}
	
	@Override
	public void syncProjectList(String projectType){
		System.out.println("同步项目"+projectType);
		final String tempType = projectType;
		taskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String projectList = null;
				if("0".equals(tempType)){
					projectList = syncProjectService.syncProjectList();
				}else if("1".equals(tempType)){
					logger.info("调用PPM接口"+webService);
					projectList = webService.syncProjectList("1");
					logger.info("=====================批量同步项目，PPM接口返回结果如下========================================");
				}else{
					logger.error("=====================批量同步项目，其它源接口未实现========================================");
					return;
				}
				JSONArray jsonArray = JSONObject.fromObject(projectList).getJSONArray("projectList");
				JSONObject obj = null;
				for (int i = 0; i < jsonArray.size(); i++) {
					obj = jsonArray.getJSONObject(i);
					String sourceId = obj.getString("id");
					String parentId = obj.getString("parentId");
					String projectCode = obj.getString("projectCode");
					String projectName = obj.getString("projectName");
					// Projects are matched by sourceId. A match is updated in place with the
					// source's parentId, code and name, and with the type for source "1".
					// Otherwise a new row is inserted with a fresh UUID that records the source
					// type and sourceId, so the next sync finds it. parentId is stored as sent by
					// the source.
					ProjectTable projectTable = iProjectTableDao.queryProjectBySourceId(sourceId);
					String type = null;
					//如果是ppm，则需要修改type字段，其它类型的源type未实现
					if("1".equals(tempType)){
						type = obj.getString("type");
					}
					String proId = null;
					if(projectTable!=null){
						proId = projectTable.getId(); 
						iProjectTableDao.updateProject(proId,parentId,projectCode,projectName,null,type,null,null,null,null);
					}else{
						proId = UUIDUtil.uuid();
						iProjectTableDao.addProject(proId,parentId,projectCode,projectName,null,type,null,null,null,tempType,sourceId);
					}
					JSONArray userArr = obj.getJSONArray("user");
					//删除该项目对应的所有项目用户关联关系
					userTableDao.deleteProjectUser(proId);
					JSONObject userObj = new JSONObject();
					for (int j = 0; j < userArr.size(); j++) {
						userObj = userArr.getJSONObject(j);
						String userId = userObj.getString("id");
						String realName = userObj.getString("realName");
						String userName = userObj.getString("userName");
						String password = userObj.getString("password");
						String email = userObj.getString("email");
						UserTable user = userTableDao.queryById(userId);
						// Unlike the single-project sync, batch sync only inserts missing users
						// and leaves existing users' fields untouched.
						if(user==null){
							userTableDao.addUser(userId,userName,realName,password,email);
						}
						//先删除该项目对应的所有项目用户关联关系，再重新添加，就不需要验证关联关系是否已存在
						userTableDao.addProjectUser(UUIDUtil.uuid(),proId,userId);
					}
				}
			}
		});
	}
	
	@Override
	public void saveProjectUser(String[] userIdArr, String projectId) {
		for (String userId : userIdArr) {
			if(!isExistProjectUser(userId,projectId)){
				iProjectTableDao.saveProjectUser(UUIDUtil.uuid(),userId,projectId);
			}
		}
	}

	/**
	 * A count of zero means no link exists. Any DAO exception is rethrown unchecked, which aborts
	 * the rest of saveProjectUser.
	 */
	private boolean isExistProjectUser(String userId, String projectId) {
		try {
			long count = iProjectTableDao.isExistProjectUser(userId,projectId);
			if(count==0){
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void deleteProjectUser(String[] userIdArr, String projectId) {
		iProjectTableDao.deleteProjectUser(userIdArr,projectId);
	}
	@Override
	public void updateProject(String id, String parentId, String proCode,
			String proName, String type, String status, String managerId,
			Date startTime, Date endTime, String projectType) {
		// The DAO takes status before type, the same order that sync uses when it passes type
		// sixth, so this call swaps the two service arguments into that order.
		iProjectTableDao.updateProject(id,parentId,proCode,proName,status,type,managerId,startTime,endTime,projectType);
	}
	@Override
	public void addProject(String parentId, String proCode,
			String proName, String type, String status, String managerId,
			Date startTime, Date endTime, String projectType) {
		// A new id is generated here and sourceId is passed as null, which marks the project as
		// local: syncProject returns early for it, and batch sync cannot match it by sourceId.
		iProjectTableDao.addProject(UUIDUtil.uuid(),parentId,proCode,proName,status,type,managerId,startTime,endTime,projectType,null);
	}
	@Override
	public void deleteProject(String projectId) {
		iProjectTableDao.deleteProject(projectId);
	}
}
