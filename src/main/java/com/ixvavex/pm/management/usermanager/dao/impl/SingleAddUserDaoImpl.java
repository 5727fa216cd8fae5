/*
 * Creates one user in two databases. addUserBefore makes a numeric id, hashes the password,
 * inserts the user into the flow-product database through addFlowProductUser, and then writes the
 * main-database rows through addUser. If the main write fails, it calls deleteFlowProductUser to
 * remove the flow row again. addUser does its work in one JDBC transaction. For access level 7 it
 * copies every template row whose tenant_id is '0' into the tenant named by getManage, giving each
 * copy a fresh UUID and remapping references. For other levels it creates a resource row plus its
 * links.
 */
package com.ixvavex.pm.management.usermanager.dao.impl;

import com.ixvavex.frame.util.StringUtil;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.flowproduct.HibernateSessionFactoryForFlowProduct;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.admin.canlendar.dto.CalendarDto;
import com.ixvavex.pm.admin.canlendar.dto.WorkTimeDto;
import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.company.dto.PmCompanyDto;
import com.ixvavex.pm.admin.eps.dto.SysEpsDto;
import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.admin.role.dto.SysPermissionDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;
import com.ixvavex.pm.management.usermanager.dao.PMIUserAccountDAO;
import com.ixvavex.pm.management.usermanager.dto.RoleMenuRelationshipDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class SingleAddUserDaoImpl {
	
	/**
	 * Single shared instance, created eagerly when the class loads. The class declares no other
	 * fields, so callers share no data through it.
	 */
	private static SingleAddUserDaoImpl singleAdd=new SingleAddUserDaoImpl();
	
	/**
	 * Returns the same eagerly built instance on every call.
	 */
	public static  SingleAddUserDaoImpl getinstance(){
		return singleAdd;
	}
	
	 /**
	  * 
	  * 功能说明：  同步主库和流程库
	  *@param sysUser
	  *@param roleId
	  *@param companyId
	  *@return -1 同步失败,其他/流程id
	  */
	public synchronized int  addUserBefore(SysUserDto sysUser,String roleId,String companyId){
		// Starts at -1 and stays -1 if the flow-product insert fails. Because the method is
		// synchronized, calls through the shared instance run one at a time.
		int result=-1;
		int addUserid;
		PMIUserAccountDAO pmAccountDAO=new IUserAccountDAOImpl();
		// A value of -1 from createUserId ends the call before either database is touched.
		Integer userId=pmAccountDAO.createUserId();
		if(userId==-1){
			return -1;
		}
		// Replaces the plain password on the caller's DTO with the MD5 of password followed by
		// login id. For example, password "abc" with login "tom" hashes the string "abctom". Both
		// databases then receive the same hashed value.
		sysUser.setPassword(StringUtil.MD5(sysUser.getPassword().concat(sysUser.getLoginId())));
        // Sets the id before either insert, so the flow row and the main sys_user row share one
        // id.
        sysUser.setId(userId.toString());		
        // addFlowProductUser returns 1 on success and -1 on any failure.
        addUserid=addFlowProductUser(sysUser);
		// The main-database write runs only after the flow row exists, so a flow failure never
		// leaves a partial main-database user.
		if(addUserid>0){
			result=addUser(sysUser,roleId,companyId);
		}
		else{
			return result;
		}
		// addUser returns the parsed user id on success and -1 after a rollback. Any value above
		// zero is passed on to the caller as the new id.
		if(result>0){
			return result;
		}
		else{
			 // Compensating delete for the flow row written above. Its return value is ignored, so
			 // a failed delete still ends in -1 here.
			 deleteFlowProductUser(sysUser);
			 return -1;
		}
	}
	
	
 	/**
 	 * 
 	 * 功能说明： 对添加到流程库的数据进行回滚
 	 *@param sysUser
 	 */
 	public int deleteFlowProductUser(SysUserDto sysUser){
 		// Opens a fresh session on the flow-product factory and uses its underlying JDBC
 		// connection directly. The session is closed in the finally block.
 		Session session=HibernateSessionFactoryForFlowProduct.getSessionFactory().openSession();
 		Connection conn=null;
 		conn=session.connection();
 		String sql="DELETE FROM user WHERE id=?;";
 		PreparedStatement ps=null;
 		int num=-1;
						try {
							ps=conn.prepareStatement(sql);
							ps.setString(1, sysUser.getId().toString()); 
							// executeUpdate returns the number of deleted rows. Zero means no row
							// had this id, and the method returns -1 without committing.
							num=ps.executeUpdate(); 
							if(num>0){
								// The delete is committed explicitly once at least one row was
								// removed.
								conn.commit();
							}else{
								// Returning here still runs the finally block, so the connection
								// and session are closed on every path.
								return -1;
							}
						} catch (SQLException e) {
							try {
								// Undoes the statement on a SQL error. A failure of the rollback
								// itself is only printed, and the method still returns -1.
								conn.rollback();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
							return -1;
						} finally{
							try {
								// The connection is closed before the session that supplied it.
								conn.close();
								session.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}	
		// Reached only after a successful delete and commit.
		return 1;
 	} 
 	
 	/**
 	 * 
 	 * 功能说明：  添加用户到流程库
 	 *@param sysUser
 	 */
 	public int addFlowProductUser(SysUserDto sysUser){
 		// Mirrors deleteFlowProductUser: it uses its own session from the flow-product factory and
 		// commits or rolls back on its own connection.
 		Session session=HibernateSessionFactoryForFlowProduct.getSessionFactory().openSession();
 		Connection conn=null;
 		conn=session.connection();
 		// Writes six columns taken from the DTO. The id is the one generated in addUserBefore.
 		String sql="INSERT INTO user(id,userName,email,nickName,password,status) values(?,?,?,?,?,?);";
 		PreparedStatement ps=null;
 		int num=-1;
						try {
							ps=conn.prepareStatement(sql);
							ps.setString(1, sysUser.getId().toString()); 
							// The flow table's userName column gets the login id, while nickName
							// below gets the display name.
							ps.setString(2, sysUser.getLoginId());
							ps.setString(3, sysUser.getUserEmail());
							ps.setString(4,sysUser.getUsername());// 昵称
							// At this point the password is already the MD5 hash set in
							// addUserBefore, not the plain text.
							ps.setString(5, sysUser.getPassword());
							// Every flow-product user is created with the fixed status "0".
							ps.setString(6, "0");//用户状态
							num=ps.executeUpdate();
							// A zero row count is treated as failure and returns -1 without
							// committing.
							if(num>0){
								conn.commit();
							}else{
								return -1;
							}
						} catch (SQLException e) {
							try {
								conn.rollback();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
							// Any SQL error is rolled back and reported as -1, which makes
							// addUserBefore stop before the main-database write.
							return -1;
						} finally{
							try {
								conn.close();
								session.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}	
		return 1;
 	}
 	
 	
	 /**
	  * 
	  * 功能说明：   单个添加用户之前进行 拼凑数据
	  *@param sysUser
	  *@param roleId
	  *@param companyId
	  *@return
	  */
	public int addUser(SysUserDto sysUser,String roleId,String companyId){
		// Overwritten on both outcomes: set to the parsed user id after commit, or to -1 in the
		// catch block.
		int result=0;
		Connection conn=null;
		Session session= HibernateSessionFactory.getSessionFactory().openSession();
		// Uses MySQL's INSERT ... SET form. The ten base parameters are filled in order 1 to 10.
		String sql = "insert into sys_user set id=?,login_id=?,password=?,user_name=?," +
		"user_email=?,tenant_id=?,access_level=?,is_enabled=?," +
		"last_visit=?,date_created=?";// SQL语句
		// Access level 7 adds four more columns, so parameters 11 to 14 exist only in that case.
		// The same test must guard both the SQL text and the parameter setting.
		if(sysUser.getAccessLevel()==7){
			sql=sql+" ,max_user_count=?,use_begin=?,use_end=?,maxProjectcountNum=?";
		}
		// Parses the use-period date strings. A string in any other form throws ParseException,
		// which the catch block below turns into a rollback.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		// Resource insert used only in the branch for levels other than 7. Parameter 11 fills the
		// selected column.
		String sql2="insert into pm_resource(id,`code`,`name`,is_active,parent_id,resource_type,currency_id,user_id,tenant_id,create_time,selected)values(?,?,?,?,?,?,?,?,?,?,?)";
		// Links the user to the companyId argument. It is used only in the branch for levels other
		// than 7.
		String sql3="insert into sys_user_company(id,user_id,company_id)values(?,?,?)";
		
		// Collects new ids under the keys "role", "company" and "eps". Each put replaces the
		// previous value, so the last copied row of each kind wins.
		Map<String,String> map=new HashMap<String,String>();
		
		try {
			conn = session.connection();
			// Turns off auto-commit so that every insert and update below commits together at the
			// end or rolls back together in the catch block.
			conn.setAutoCommit(false);//非自动提交
			PreparedStatement prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// 设置SQL参数
			prest.setString(1, sysUser.getId().toString());
			prest.setString(2, sysUser.getLoginId());	
			prest.setString(3, sysUser.getPassword());

			prest.setString(4, sysUser.getUsername());
			prest.setString(5, sysUser.getUserEmail());
			// tenant_id is taken from getManage. The same value tags every row this method copies
			// for an administrator.
			prest.setString(6, sysUser.getManage());
			
			// The access level is read as an Integer, narrowed to short, and then bound as an int.
			prest.setInt(7, sysUser.getAccessLevel().shortValue());
			prest.setString(8, sysUser.getEnabled());
			
			// last_visit and date_created both get the current time.
			prest.setTimestamp(9, new Timestamp(new Date().getTime()));
			prest.setTimestamp(10,new Timestamp(new Date().getTime()));
			
			if(sysUser.getAccessLevel()==7){
				prest.setInt(11, sysUser.getMaxUserCount());
				// The start date parses to 00:00:00.000 of that day.
				prest.setTimestamp(12,new Timestamp(df.parse(sysUser.getUseBeginDate()).getTime()));
				// The end date parses to midnight. Adding 86,399,999 ms (one day minus 1 ms) moves
				// it to 23:59:59.999, so the whole end day counts as inside the period.
				prest.setTimestamp(13,new Timestamp(df.parse(sysUser.getUseEndDate()).getTime()+86399999));
				prest.setInt(14, sysUser.getMaxProjectcountNum());
			}
			
			prest.executeUpdate();
			// Administrator path: seeds the new tenant with copies of every tenant '0' template
			// row, one table at a time. Later copies use ids assigned by earlier ones, so the
			// order matters.
			if(sysUser.getAccessLevel()==7){//管理员
				//角色信息
				//角色表中查询  角色信息
				String sql4="select  id,name,description,can_delete,isManager  from sys_role  where tenant_id='0'";
				//新增向角色表中插入角色信息
				String sql5="insert into sys_role set id=?,name=?,description=?,tenant_id=?,can_delete=?,isManager=?";
				// Reads all template roles first. Their old ids are needed afterwards to find each
				// role's menu links.
				prest=conn.prepareStatement(sql4);
				ResultSet rs=prest.executeQuery();
				List<SysPermissionDto> permissList=new ArrayList<SysPermissionDto>();
				//采集数据
				while(rs.next()){
					SysPermissionDto perm=new SysPermissionDto();
					perm.setId(rs.getString(1));
					perm.setName(rs.getString(2));
					perm.setDescription(rs.getString(3));
					perm.setCanDelete(rs.getInt(4));
					perm.setIsManager(rs.getInt("isManager"));
					permissList.add(perm);
				}
				rs=null;
				//向角色表中插入数据
				prest=conn.prepareStatement(sql5);
				// Each template role gets a new UUID. setNewId keeps that UUID on the DTO so the
				// menu links copied next point at the copy instead of the template.
				for(SysPermissionDto newPerm:permissList){
					String tempUUUID=UUUid.getUUID();
					prest.setString(1, tempUUUID);
					prest.setString(2, newPerm.getName());
					prest.setString(3, newPerm.getDescription());
					prest.setString(4, sysUser.getManage());
					prest.setInt(5, newPerm.getCanDelete());
					prest.setInt(6, newPerm.getIsManager());
					
					// Remembers the new id of the role flagged isManager = 1. If several roles are
					// flagged, the last one in query order wins.
					if(newPerm.getIsManager()==1){
						map.put("role", tempUUUID);
					}
					
					prest.addBatch();
					newPerm.setNewId(tempUUUID);
				}
				// All role copies go in one batch, which must run before the menu links that
				// reference them are inserted.
				prest.executeBatch();
				//角色——菜单权限表
				//查询角色——菜单权限表
				String sql6="select id,role_id,menu_id from sys_role_menu where role_id=?";
				//向角色——菜单表中写入权限
				String sql7="insert into sys_role_menu set id=?,role_id=?,menu_id=?";
				
				prest=conn.prepareStatement(sql6);
				List<RoleMenuRelationshipDto> relatList=new ArrayList<RoleMenuRelationshipDto>();
				// For each template role, reads its menu links by the old role id. Each link is
				// stored with the role's new id, so the copies attach to the new roles.
				for(SysPermissionDto tempPerm:permissList){
					prest.setString(1, tempPerm.getId());
					prest.executeQuery();
					rs=prest.executeQuery();
					//库中采集数据
					while(rs.next()){
						RoleMenuRelationshipDto relat=new RoleMenuRelationshipDto();
						relat.setId(rs.getString(1));
						relat.setRoleId(tempPerm.getNewId());
						relat.setMenuId(rs.getString(3));
						relatList.add(relat);
					}
					rs=null;
				}
				//向库中写入
				prest=conn.prepareStatement(sql7);
				// Each copied link gets its own UUID, while the menu id is kept unchanged.
				for(RoleMenuRelationshipDto tempRelat:relatList){
					prest.setString(1, UUUid.getUUID());
					prest.setString(2, tempRelat.getRoleId());
					prest.setString(3, tempRelat.getMenuId());
					
					prest.addBatch();
				}
				prest.executeBatch();
				/**********************管理员初始化 日历信息************************************/
				//查询日历信息
				String sql8="select id,calendar_type,name,is_default from  pm_calendar where tenant_id='0' ";
				//新增日历信息
				String sql9="insert into pm_calendar set id=?,calendar_type=?,name=?,is_default=?,tenant_id=? ";
				
				// Reads template calendars. Their ids are then replaced with new UUIDs so the week
				// rows below reference the copies.
				prest=conn.prepareStatement(sql8);
				rs=prest.executeQuery();
				//采集信息
				List<CalendarDto> canlendarList=new ArrayList<CalendarDto>();
				while(rs.next()){
					CalendarDto canlendar=new CalendarDto();
					canlendar.setId(rs.getString(1));
					canlendar.setCalendarType(rs.getString(2));
					canlendar.setCalendarName(rs.getString(3));
					canlendar.setIsDefault(rs.getString(4));
					canlendarList.add(canlendar);
				}
				rs=null;
				prest=conn.prepareStatement(sql9);
				String tempUUUID;
				for(CalendarDto tempCan:canlendarList){
					tempUUUID=UUUid.getUUID();
					prest.setString(1,tempUUUID);
					prest.setString(2, tempCan.getCalendarType());
					prest.setString(3, tempCan.getCalendarName());
					prest.setString(4, tempCan.getIsDefault());
					prest.setString(5, sysUser.getManage());
					// Overwrites the template id on the DTO with the new id. The week-row loop
					// reads this field.
					tempCan.setId(tempUUUID);
					prest.addBatch();
				}
				prest.executeBatch();
           //新增pm_calendar_week表中数据
				String sql11="insert into pm_calendar_week set id=?,calendar_id=?,week_day=?";
				prest=conn.prepareStatement(sql11);
				List<WorkTimeDto> workTimeList=new ArrayList<WorkTimeDto>();
				WorkTimeDto wkt;
                // Each copied calendar gets seven week rows with week_day 0 to 6. With two
                // calendars, that makes 14 rows.
                for(CalendarDto newCanWeek:canlendarList){
                	for(int i=0;i<7;i++){
                		tempUUUID=UUUid.getUUID();
                		prest.setString(1, tempUUUID);
                		prest.setString(2, newCanWeek.getId());
                		prest.setInt(3, i);
                		prest.addBatch();
                		
                		wkt=new WorkTimeDto();
                		wkt.setWeekDayId(tempUUUID);
                		// Days 0 and 6 get 0 hours and days 1 to 5 get 8, so each copied calendar
                		// totals 40 hours a week.
                		if(i==0||i==6){
                			wkt.setHour(0f);
                		}
                		else{
                			wkt.setHour(8f);
                		}
                		// Pairs each new week-row id with its hours for the pm_calendar_day rows
                		// inserted next.
                		workTimeList.add(wkt);
                	}
                }
                prest.executeBatch();
                //pm_calendar_day新增数据
                String sql12="insert into pm_calendar_day set id=?,week_id=?,hours=?";
                prest=conn.prepareStatement(sql12);
                // Writes one day row per week row, holding that day's 0 or 8 hours.
                for(WorkTimeDto newWorkTime:workTimeList){
                	prest.setString(1, UUUid.getUUID());
                	prest.setString(2, newWorkTime.getWeekDayId());
                	prest.setFloat(3, newWorkTime.getHour());
                	prest.addBatch();
                }
                prest.executeBatch();
             //初始化合作伙伴信息
                String sql_searchcompany="select id,name,linkman,phone,email,tenant_id from pm_company where tenant_id='0'";
                // Copies the template partner companies. Only name, linkman, phone and email are
                // carried over, and each copy gets a new id.
                prest=conn.prepareStatement(sql_searchcompany);
                rs=prest.executeQuery();
                List<PmCompanyDto> companyList=new ArrayList<PmCompanyDto>();
                while(rs.next()){
                	PmCompanyDto comp=new PmCompanyDto();
                	comp.setName(rs.getString("name"));
                	comp.setLinkman(rs.getString("linkman"));
                	comp.setPhone(rs.getString("phone"));
                	comp.setEmail(rs.getString("email"));
                	companyList.add(comp);
                }
                rs=null;
                //新增
                String comId="";
                String sql_company="insert into pm_company(id,name,linkman,phone,email,tenant_id) values(?,?,?,?,?,?)";
                // The insert is prepared only when templates exist. With none, "company" is never
                // put into the map.
                if(companyList.size()>0){
                	prest=conn.prepareStatement(sql_company);
                	for(PmCompanyDto tempCompany:companyList){
                		comId=UUUid.getUUID();
                		map.put("company", comId);
                		prest.setString(1, comId);
                		prest.setString(2, tempCompany.getName());
                		prest.setString(3, tempCompany.getLinkman());
                		prest.setString(4, tempCompany.getPhone());
                		prest.setString(5, tempCompany.getEmail());
                		prest.setString(6, sysUser.getManage());
                		prest.addBatch();
                	}
                	prest.executeBatch();
                }
           /***********************************初始化任务代码信息开始*********************************************/
               String sql_searchTaskCodeGroup="select  id,define_type,name,max_length   from pm_task_codes_define where tenant_id='0'";
               // New group ids are generated while reading, and oldId keeps the template id so the
               // group's codes can be fetched below.
               prest=conn.prepareStatement(sql_searchTaskCodeGroup);
               rs=prest.executeQuery();
               List<PmTaskCodeGroupDto> codeGroupList=new ArrayList<PmTaskCodeGroupDto>();
               while(rs.next()){
            	   PmTaskCodeGroupDto codeGroup=new PmTaskCodeGroupDto();
            	   codeGroup.setOldId(rs.getString("id"));
            	   codeGroup.setDefine_type(rs.getString("define_type"));
            	   codeGroup.setName(rs.getString("name"));
            	   // max_length passes through a string. A NULL column reads as 0 from getInt, so
            	   // it becomes "0" and is stored as 0.
            	   codeGroup.setMax_length(rs.getInt("max_length")+"");
            	   codeGroup.setId(UUUid.getUUID());
            	   codeGroupList.add(codeGroup);
               }
               rs=null;
               // The codes step runs only when at least one group exists. Codes are looked up by
               // group, so with no groups there is nothing to copy.
               if(codeGroupList.size()>0){
            	   String sql_insertCodeGroup="insert into pm_task_codes_define(id,define_type,name,max_length,tenant_id) values(?,?,?,?,?)";
            	   prest=conn.prepareStatement(sql_insertCodeGroup);
            	   for(PmTaskCodeGroupDto tempCodeGroup:codeGroupList){
                	   prest.setString(1, tempCodeGroup.getId());
                	   prest.setString(2, tempCodeGroup.getDefine_type());
                	   prest.setString(3, tempCodeGroup.getName());
                	   prest.setInt(4,Integer.parseInt(tempCodeGroup.getMax_length()));
                	   prest.setString(5, sysUser.getManage());
                	   prest.addBatch();
                   }
            	   prest.executeBatch();
            	   
            	   String sql_searchCode="select code,description,define_id  from pm_task_codes where define_id=?";
            	   prest=conn.prepareStatement(sql_searchCode);
            	   List<PmTaskCodeDto> taskCodeList=new ArrayList<PmTaskCodeDto>();
            	   
            	   //在数据库中采集数据
            	   for(PmTaskCodeGroupDto tempCodeGroup:codeGroupList){
            		   prest.setString(1, tempCodeGroup.getOldId());
            		   rs=prest.executeQuery();
            		   while(rs.next()){
            			   PmTaskCodeDto taskCode=new PmTaskCodeDto();
            			   taskCode.setId(UUUid.getUUID());
            			   taskCode.setCode(rs.getString("code"));
            			   taskCode.setDescription(rs.getString("description"));
            			   taskCode.setDefine_id(tempCodeGroup.getId());
            			   taskCodeList.add(taskCode);
            		   }
            		   rs=null;
            	   }
            	   // The code insert runs only if some group had codes.
            	   if(taskCodeList.size()>0){
            		   String sql_insertCode="insert into pm_task_codes(id,code,description,define_id,tenant_id)  values(?,?,?,?,?)";
            		   prest=conn.prepareStatement(sql_insertCode);
            		   for(PmTaskCodeDto tempCode:taskCodeList){
            			   prest.setString(1, tempCode.getId());
                		   prest.setString(2, tempCode.getCode());
                		   prest.setString(3, tempCode.getDescription());
                		   prest.setString(4, tempCode.getDefine_id());
                		   prest.setString(5, sysUser.getManage());
                		   prest.addBatch();
            		   }
            		   prest.executeBatch();
            	   }
               }
        /**********************************初始化任务代码信息结束*****************************************/
        
			/**********************************初始化部门信息开始***********************************************/
			
			String sql_searchdepartment="select id,departName,parentId,fax,address,workPhone,comment from pm_resource_department where tenant_id='0'";
			// Template departments get new UUIDs while they are read, and oldId keeps the template
			// id for parent remapping.
			List<PmDepartmentDto> departMentList=new ArrayList<PmDepartmentDto>();
			 prest=conn.prepareStatement(sql_searchdepartment);
			 rs=prest.executeQuery();
			 while(rs.next()){
				 PmDepartmentDto depart=new PmDepartmentDto();
				 depart.setOldId(rs.getString(1));
				 depart.setDepartName(rs.getString(2));
				 depart.setParentId(rs.getString(3));
				 depart.setFax(rs.getString(4));
				 depart.setAddress(rs.getString(5));
				 depart.setWorkPhone(rs.getString(6));
				 depart.setComment(rs.getString(7));
				 depart.setId(UUUid.getUUID());
				 
				 departMentList.add(depart);
			 }
			// For each pair, a child whose parentId equals the parent's old id is pointed at the
			// parent's new id. This checks n² pairs. A null parentId stays null, and a parent id
			// that matches no template keeps its old value.
			if(departMentList.size()>0){
				for(PmDepartmentDto parentDepart:departMentList){
					for(PmDepartmentDto childrenDepart:departMentList){
						if(childrenDepart.getParentId()!=null&&(parentDepart.getOldId().equals(childrenDepart.getParentId()))){
							childrenDepart.setParentId(parentDepart.getId());
						}
					}
				}
				// Inserts the departments in one batch, with parentId already remapped in the loop
				// above.
				String sql_insertDepartment="insert into pm_resource_department(id,departName,parentId,fax,address,workPhone,comment,tenant_id) values(?,?,?,?,?,?,?,?)";
				prest=conn.prepareStatement(sql_insertDepartment);
				for(PmDepartmentDto parentDepart:departMentList){
					prest.setString(1, parentDepart.getId());
					prest.setString(2, parentDepart.getDepartName());
					prest.setString(3, parentDepart.getParentId());
					prest.setString(4, parentDepart.getFax());
					prest.setString(5, parentDepart.getAddress());
					prest.setString(6, parentDepart.getWorkPhone());
					prest.setString(7, parentDepart.getComment());
					prest.setString(8, sysUser.getManage());
					
					prest.addBatch();
				}
				prest.executeBatch();
			}
			/**********************************初始化部门信息结束**************************************************/
		/******************************************************初始化类别信息开始**********************************/
				String sql_searchcategry="select id,code,name,description,type_id  from pm_category where tenant_id='0'";
				prest=conn.prepareStatement(sql_searchcategry);
				List<PmCategoryDto> categoryList=new ArrayList<PmCategoryDto>();
				
				rs=prest.executeQuery();
				while(rs.next()){
					 PmCategoryDto categry=new PmCategoryDto();
					 categry.setId(UUUid.getUUID());
					 categry.setCode(rs.getString("code"));
					 categry.setName(rs.getString("name"));
					 categry.setDescription(rs.getString("description"));
					 categry.setType_id(rs.getString("type_id"));
					
					
					 categoryList.add(categry);
				}
				rs=null;
				if(categoryList.size()>0){
					String sql_insertcategry="insert into pm_category(id,code,name,description,type_id,tenant_id) values(?,?,?,?,?,?)";
					prest=conn.prepareStatement(sql_insertcategry);
					for(PmCategoryDto tempCate:categoryList){
						prest.setString(1, tempCate.getId());
						prest.setString(2, tempCate.getCode());
						prest.setString(3, tempCate.getName());
						prest.setString(4, tempCate.getDescription());
						prest.setString(5, tempCate.getType_id());
						prest.setString(6, sysUser.getManage());
						prest.addBatch();
					}
					prest.executeBatch();
				}
		/***********************************初始化类别信息结束*********************************************/
				/***********初始化费用信息*********************/
				String sql_searchexpense="select id,code,name,description,parent_id,sequence,tenant_id from pm_expense_account where tenant_id='0'";
				prest=conn.prepareStatement(sql_searchexpense);
				List<PmExpenseAccountDto> expenseList=new ArrayList<PmExpenseAccountDto>();
				rs=prest.executeQuery();
				while(rs.next()){
					PmExpenseAccountDto eaDto=new PmExpenseAccountDto();
					eaDto.setOldId(rs.getString("id"));
					eaDto.setId(UUUid.getUUID());
					eaDto.setCode(rs.getString("code"));
					eaDto.setName(rs.getString("name"));
					eaDto.setDescription(rs.getString("description"));
					eaDto.setParent_id(rs.getString("parent_id"));
					eaDto.setSequence(rs.getString("sequence"));
				
					expenseList.add(eaDto);
				}
				rs=null;
				
				if(expenseList.size()>0){
					for(PmExpenseAccountDto parentexpense:expenseList){
						for(PmExpenseAccountDto childrenexpense:expenseList){
							if(childrenexpense.getParent_id()!=null&&(parentexpense.getOldId().equals(childrenexpense.getParent_id()))){
								childrenexpense.setParent_id(parentexpense.getId());
							}
						}
					}
					// Rows are inserted without parent_id first. Parents are set by the update
					// below once every copy exists, so the order of rows inside the batch does not
					// matter.
					String sql_insertexpense="insert into pm_expense_account(id,code,name,description,tenant_id,sequence) values(?,?,?,?,?,?)";
					prest=conn.prepareStatement(sql_insertexpense);
					for(PmExpenseAccountDto parentexpense:expenseList){
						prest.setString(1, parentexpense.getId());
						prest.setString(2, parentexpense.getCode());
						prest.setString(3, parentexpense.getName());
						prest.setString(4, parentexpense.getDescription());
						prest.setString(5, sysUser.getManage());
						prest.setString(6, parentexpense.getSequence());
						prest.addBatch();
					}
					prest.executeBatch();
					
					// Second pass: writes the remapped parent_id onto each copied row by its new
					// id.
					String sql_updatExpense="update  pm_expense_account set parent_id=? where id=?";
					prest=conn.prepareStatement(sql_updatExpense);
					for(PmExpenseAccountDto parentexpense:expenseList){
						prest.setString(1, parentexpense.getParent_id());
						prest.setString(2, parentexpense.getId());
						prest.addBatch();
					}
					prest.executeBatch();
				}
				/***********初始化费用信息 结束*********************/
				/*****************初始化EPS*******************/
				String sql_searchEps="SELECT id,code,name,parent_id from pm_eps where eps_type = 'EPS'  and tenant_id='0'";
				prest=conn.prepareStatement(sql_searchEps);
				List<SysEpsDto> epsList=new ArrayList<SysEpsDto>();
				rs=prest.executeQuery();
				while(rs.next()){
					SysEpsDto tempObj=new SysEpsDto();
					tempObj.setOldId(rs.getString(1));
					tempObj.setId(UUUid.getUUID());
					
					tempObj.setCode(rs.getString(2));
					tempObj.setName(rs.getString(3));
					tempObj.setParentId(rs.getString(4));
					epsList.add(tempObj);
				}
				rs=null;
				if(epsList.size()>0){
					for(SysEpsDto parentEps:epsList){
						for(SysEpsDto childrenEps:epsList){
							if(childrenEps.getParentId()!=null&&(parentEps.getOldId().equals(childrenEps.getParentId()))){
								childrenEps.setParentId(parentEps.getId());
							}
						}
					}
					String sql_insertEps="insert into pm_eps(id,eps_type,code,name,parent_id,tenant_id)VALUES(?,?,?,?,?,?)";
					prest=conn.prepareStatement(sql_insertEps);
					for(SysEpsDto parentEps:epsList){
						prest.setString(1, parentEps.getId());
						prest.setString(2, "EPS");
						// Each loop pass replaces "eps", so the map ends up holding the id of the
						// last inserted EPS row.
						map.put("eps", parentEps.getId());
						prest.setString(3, parentEps.getCode());
						prest.setString(4, parentEps.getName());
						// parent_id is left null on insert and filled in by the update that
						// follows.
						prest.setString(5,null);
						prest.setString(6, sysUser.getManage());
						prest.addBatch();
					}
					prest.executeBatch();
					// Sets each copied EPS row's remapped parent once all copies exist.
					String sql_updateEps="update  pm_eps set parent_id=? where id=?";
					prest=conn.prepareStatement(sql_updateEps);
					for(SysEpsDto parentEps:epsList){
						prest.setString(1, parentEps.getParentId());
						prest.setString(2, parentEps.getId());
						prest.addBatch();
					}
					prest.executeBatch();
				}
				/**************************初始化EPS结束********************/
			}
			else{
				// 获取资源信息
				String resourceId = UUUid.getUUID();
				// A department id that is neither null nor empty gives a resource with selected =
				// 1 plus a link row to the department.
				if (sysUser.getDepartId()!= null&&!"".equals(sysUser.getDepartId())) {
					
					prest = conn.prepareStatement(sql2);
					prest.setString(1, resourceId);
					prest.setString(2, sysUser.getResourceCode());
					prest.setString(3, sysUser.getUsername());
					prest.setString(4, "YES");
					prest.setString(5, null);
					prest.setString(6, "PERSON");
					// currency_id is the fixed value "001".
					prest.setString(7, "001");
					prest.setString(8, sysUser.getId().toString());
					prest.setString(9, sysUser.getManage());
					prest.setTimestamp(10, new Timestamp(System.currentTimeMillis()));// 创建时间
					prest.setInt(11, 1);
					prest.executeUpdate();

					// 资源部门关联
					String insertDepartSql = "INSERT into pm_depart_ref_resouce(id,resource_id,depart_id) VALUES(?,?,?)";
					prest = conn.prepareStatement(insertDepartSql);
					prest.setString(1, UUUid.getUUID());
					prest.setString(2, resourceId);
					prest.setString(3, sysUser.getDepartId());
					prest.executeUpdate();
				} else {
					prest = conn.prepareStatement(sql2);
					prest.setString(1, resourceId);
					prest.setString(2, sysUser.getResourceCode());
					prest.setString(3, sysUser.getUsername());
					prest.setString(4, "YES");
					prest.setString(5, null);
					prest.setString(6, "PERSON");
					prest.setString(7, "001");
					prest.setString(8, sysUser.getId().toString());
					prest.setString(9, sysUser.getManage());
					prest.setTimestamp(10, new Timestamp(System.currentTimeMillis()));// 创建时间
					prest.setInt(11, 0);
					prest.executeUpdate();
				}
				// 用户与公司外键关联
				prest = conn.prepareStatement(sql3);
				prest.setString(1, UUUid.getUUID());
				prest.setString(2, sysUser.getId().toString());
				prest.setString(3, companyId);
				prest.executeUpdate();
	
				
				
				// 计费信息
				if (sysUser.getPriceDate()!= null&&!"".equals(sysUser.getPriceDate())) {
					String inserPieceSql = "INSERT INTO pm_res_quantity_price(id,resource_id,frequency_info_id,effective_date,max_unit_time_num,price_unit,tenant_id,is_plan,original_id) VALUES(?,?,?,?,?,?,?,?,?);";
					prest = conn.prepareStatement(inserPieceSql);
					prest.setString(1, UUUid.getUUID());
					prest.setString(2, resourceId);
					prest.setString(3, null);
					prest.setString(4, sysUser.getPriceDate());
					prest.setString(5, null);
					prest.setString(6, sysUser.getPrice());
					prest.setString(7, null);
					prest.setString(8, null);
					prest.setString(9, null);
					prest.executeUpdate();
				}
			
				// 资源角色信息
				if (sysUser.getResourceRoleId()!= null&&!"".equals(sysUser.getResourceRoleId())) {
					String inserRoleSql = "INSERT INTO pm_resource_ref_role(id,resource_id,role_id,skill_level) VALUES(?,?,?,?)";
					prest = conn.prepareStatement(inserRoleSql);
					prest.setString(1, UUUid.getUUID());
					prest.setString(2, resourceId);
					prest.setString(3, sysUser.getResourceRoleId());
					prest.setString(4, null);
					prest.executeUpdate();
				}
			
			}
			// Single commit point for every statement above. Nothing written earlier in this
			// method becomes permanent until here.
			conn.commit();
			// On success the caller gets the user id back as an int.
			result=Integer.parseInt(sysUser.getId());
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			result=-1;
			e.printStackTrace();
		} finally {
			try {
				// Closes the JDBC connection and then the session on every path.
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			session.close();
		}
		return result;
	}
}
