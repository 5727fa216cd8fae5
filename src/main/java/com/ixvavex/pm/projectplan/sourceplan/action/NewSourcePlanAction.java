/*
 * Exposes source-plan and progress queries as plain methods, most of which pass their arguments
 * unchanged to one NewISourcePlanBiz held in a field and return its result as is.
 * getMonthHeadtoEnd instead builds a DateDto through a fresh DateUtil, and getExpectWorkMap opens
 * its own Hibernate session to read a per-day float map for the logged-in user's project and turn
 * it into JSON text. Calls share no state apart from the business object, so they can be made in
 * any order.
 */
package com.ixvavex.pm.projectplan.sourceplan.action;

import com.ixvavex.frame.util.FloatJsonValueProcessor;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.DateDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;
import com.ixvavex.pm.projectplan.sourceplan.service.NewISourcePlanBiz;
import com.ixvavex.pm.projectplan.sourceplan.service.impl.NewSourcePlanBizImpl;
import com.ixvavex.pm.projectplan.sourceplan.util.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.hibernate.Session;

public class NewSourcePlanAction {
	
	/**
	 * One implementation is created per action instance and reused by every delegating method;
	 * there is no setter for it, so using another NewISourcePlanBiz means changing this
	 * initialiser.
	 */
	NewISourcePlanBiz newISourcePlanBiz=new NewSourcePlanBizImpl();//生成ISourcePlanBiz接口类型的实例（多态）
	
	//获得部门任务列表，用于加载左边任务树
	public List<NewSourcePlanDto> sourceplanList(String date,String userId){
		return newISourcePlanBiz.sourceplanList(date, userId);		
	}
	
	//获得项目所有资源
	public List<NewSourcePlanDto> projectResourceView(String date){		
			 return newISourcePlanBiz.projectResourceView(date);
	}
	
	//获得原始资源列表
	public List<PmPlanResourceDto> getsourceList(){
		return newISourcePlanBiz.getsourceList();
	}
	
	//按资源名称获得创建的资源
	public List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto dto){		
		return newISourcePlanBiz.getSomesourceList(dto);	
	}

	//获得项目树
	public List<ResourceUseDto> getLeftTree(){		
			return newISourcePlanBiz.getLeftTree();
	}	

	//获得项目树
	public List<ResourceUseDto> getLeftTree(String project_id){		
			return newISourcePlanBiz.getLeftTree(project_id);
	}
	//根据时间获得这样年份月份的日期VO
	public DateDto getMonthHeadtoEnd(String dateTime){
		// A DateUtil is created on each call and then dropped; the month bounds come entirely from
		// getOneMonth applied to the given text.
		DateUtil dateUtil=new DateUtil();		
		return dateUtil.getOneMonth(dateTime);
		
	}
	
	//获得所有天的工作量
	public List<String>getProjectDayWorkHour(){
		return newISourcePlanBiz.getProjectDayWorkHour();
	}
	//获得所有天的工作量(带参数)
	public List<String>getProjectDayWorkHour(String project_Id){
		// The no-argument form and this one reach different business methods; this one passes
		// project_Id through without checking it.
		return newISourcePlanBiz.getProjectDayWorkHour(project_Id);
	}
	//获得项目持续时间(showType表示获得方式)
	public List showProjectDuration(String showType){
		// showType goes to the business layer unchecked, and the raw List return type leaves the
		// element type for the caller to know.
		return newISourcePlanBiz.showProjectDuration(showType);
	}
	//获得工作日信息
	public List<CalendarWeekDto> getCalendarWeekDtoList(){
		return newISourcePlanBiz.getCalendarWeekDtoList();
	}

	//获得项目实际持续时间
	public List showProjectActualDuration(){
		return newISourcePlanBiz.showProjectActualDuration();
	}

	//获得部门任务列表，用于加载左边任务树
    public List<NewSourcePlanDto> sourceplanListOfProcess(String date,String userId){
        return newISourcePlanBiz.sourceplanListOfProcess(date, userId);
    }

    //获得项目所有资源
    public List<NewSourcePlanDto> projectResourceViewOfProgress(String date){
             return newISourcePlanBiz.projectResourceViewOfProgress(date);
    }

    //展现左面基本的树形列表(用于进度查询那里)。
    public List<ResourceUseDto> getLeftTreeOfProgress(){
            return newISourcePlanBiz.getLeftTreeOfProgress();
    }

    //获得进度查询中每天的工期
    public List<ResourceUseDto> geteveryDayDurationOfProgress(){
            return newISourcePlanBiz.geteveryDayDurationOfProgress();
    }

    /**
     * 予计完成
     * @return
     */
    public String getExpectWorkMap(){
        // A session is opened per call rather than shared, and its JDBC connection is handed to
        // MainDAOImpl; both are closed in the finally block so they are released even when the
        // query throws.
        Session session=HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn = null;
        conn=session.connection();
        JSONObject obj = new JSONObject();
        try {
            // The project comes from the login session, so the result depends on who is logged in;
            // if getProjectID returns null, toString throws, the catch prints the trace and the
            // method returns "{}" from the empty JSONObject created above.
            String projectId=LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
            HashMap<Date,Float> temp=(new MainDAOImpl()).getExceptMap(projectId, conn);
            JsonConfig jsonConfig = new JsonConfig();
            // Float values are written through FloatJsonValueProcessor, and allowing non-string
            // keys lets the Date keys of the map be accepted as JSON object keys.
            jsonConfig.registerJsonValueProcessor(Float.class, new FloatJsonValueProcessor());
            jsonConfig.setAllowNonStringKeys(true);
            obj = JSONObject.fromObject(temp,jsonConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            session.close();
        }
        return obj.toString();
    }
}
