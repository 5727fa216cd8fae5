/*
 * Serves five paged list endpoints under /gather, each returning one record type from
 * IGatherService as JSON. Every handler follows the same path. It reads paging and filter
 * parameters from the request and turns them into a search map: user IDs for a department,
 * wildcard name patterns, and day bounds parsed from yyyy-MM-dd. It then passes that map and a
 * PageInfo to the matching service method and writes the returned page as an object with total and
 * rows. The two injected services are the only state kept between requests; each call builds its
 * own map and date formatter.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.AgreementApprove;
import com.ixvavex.model.Assessment;
import com.ixvavex.model.Evection;
import com.ixvavex.model.Receivables;
import com.ixvavex.model.Vacation;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.IGatherService;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 审批汇总
 *
 */
@Controller
@SuppressWarnings(value = {"rawtypes", "unchecked"})
@RequestMapping(value = "/gather")
public class GatherController extends BaseController{
	// Used only to turn a departmentId into the list of user IDs stored under "userIds";
	// listAgreementApprove never calls it.
	@Resource
	protected UserService userService;
	// Runs every query: each handler gives it a PageInfo with page number and size set, and takes
	// the returned PageInfo's countRows and data for the response.
	@Resource
    private IGatherService gatherService;
	/**
	 * 考勤登记
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ParseException 
	 */
	@RequestMapping(value = "/listAssessment")
    public String listAssessment(HttpServletRequest request, HttpServletResponse response) throws IOException, ParseException {
		// Start of the elapsed-time measurement printed at the end, covering parameter parsing,
		// the service query and writing the response.
		long start = System.currentTimeMillis();
		// 返回数据
        PageInfo<Assessment> pageInfo = new PageInfo<Assessment>();
        // A key is added only when its request parameter is non-empty, so a filter the user left
        // blank is absent from the map rather than mapped to null.
        Map<String, Object> sParam = new HashMap<String, Object>();
        // 分页信息
        String page = StringUtils.trim(request.getParameter("page"));
        String rows = StringUtils.trim(request.getParameter("rows"));
        // Both values must be present; if either is missing the request gets page 1 with 9999
        // rows, in effect everything up to 9999 records in one page. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (StringUtils.isNotEmpty(page) && StringUtils.isNotEmpty(rows)) {
            pageInfo.setPageNo(Integer.valueOf(page));
            pageInfo.setPageSize(Integer.valueOf(rows));
        } else {
            pageInfo.setPageNo(1);
            pageInfo.setPageSize(9999);
        }
        // StringUtils.trim keeps a missing parameter as null and turns whitespace-only input into
        // "", so both fail the isNotEmpty checks below and are treated as no filter.
        String departmentId = StringUtils.trim(request.getParameter("departmentId"));
        String userName = StringUtils.trim(request.getParameter("userName"));
        String status = StringUtils.trim(request.getParameter("status"));
        String startTime1 = StringUtils.trim(request.getParameter("startTime1"));
        String startTime2 = StringUtils.trim(request.getParameter("startTime2"));
        // SimpleDateFormat is not thread-safe, so a fresh instance per request avoids sharing one
        // across concurrent calls; it parses a day into midnight at its start in the server's
        // default time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); 
        if (StringUtils.isNotEmpty(departmentId)) {
        	// The department filter is carried to the query as the IDs of that department's users
        	// rather than as the department ID itself.
        	List<String> userIds = userService.getUserIdByDepartmentId(departmentId);
        	if(CollectionUtils.isEmpty(userIds)){
        		userIds.add("99999");//部门下无人需要过滤掉该条件
        	}
            sParam.put("userIds", userIds);
        }
        if (StringUtils.isNotEmpty(userName)) {
            // Wrapping the name in % on both sides lets the pattern match the text anywhere in the
            // name, e.g. "an" becomes "%an%".
            sParam.put("userName", "%" + userName + "%");
        }
        if (StringUtils.isNotEmpty(status)) {
            sParam.put("status", status);
            System.out.println(status);
        }
        if (StringUtils.isNotEmpty(startTime1)) {
            // In this handler the lower bound is stored as epoch milliseconds (a long), whereas
            // the other handlers store a Date; an unparseable value throws ParseException out of
            // the method.
            sParam.put("startTime1", sdf.parse(startTime1).getTime());
            System.out.println(new Date(sdf.parse(startTime1).getTime()));
            System.out.println(sdf.parse(startTime1).getTime());
            System.out.println(new Date().getTime());
            System.out.println(startTime1);
        }
        if (StringUtils.isNotEmpty(startTime2)) {
        	// 1000*60*60*24 is 86,400,000 ms, one day, computed in int without overflow and then
        	// added to the long. A startTime2 naming day D parses to midnight starting D, and the
        	// shift moves the bound to midnight starting the next day, so all of day D lies before
        	// it.
        	sParam.put("startTime2", sdf.parse(startTime2).getTime()+1000*60*60*24);
            System.out.println(startTime2);
        }
        // The service returns the PageInfo to use from here on, replacing the one that only
        // carried the paging settings.
        pageInfo = gatherService.listAssessment(pageInfo, sParam);
        // 写出到前端取值
        JSONObject returnObj = new JSONObject();
        // countRows goes out as "total" and the page's records as "rows", so the client gets the
        // full match count alongside just the current page.
        returnObj.put("total", pageInfo.getCountRows());
        returnObj.put("rows", pageInfo.getData());
        // The JSON body is written directly through the inherited writeResponse, so no view name
        // is returned.
        writeResponse(response, returnObj.toString());
		long end = System.currentTimeMillis();
		// Prints the elapsed milliseconds with the "outer" prefix.
		System.out.println("outer"+(end-start));
		return null;
	}
	/**
	 * 休假登记
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ParseException 
	 */
	@RequestMapping(value = "/listVacation")
	public String listVacation(HttpServletRequest request, HttpServletResponse response) throws IOException, ParseException {
		// Follows the same steps as listAssessment, but its time bounds are Date objects and it
		// also accepts startDate and endDate.
		PageInfo<Vacation> pageInfo = new PageInfo<Vacation>();
        Map<String, Object> sParam = new HashMap<String, Object>();
        // 分页信息
        String page = StringUtils.trim(request.getParameter("page"));
        String rows = StringUtils.trim(request.getParameter("rows"));
        if (StringUtils.isNotEmpty(page) && StringUtils.isNotEmpty(rows)) {
            pageInfo.setPageNo(Integer.valueOf(page));
            pageInfo.setPageSize(Integer.valueOf(rows));
        } else {
            pageInfo.setPageNo(1);
            pageInfo.setPageSize(9999);
        }
        String departmentId = StringUtils.trim(request.getParameter("departmentId"));
        String userName = StringUtils.trim(request.getParameter("userName"));
        String status = StringUtils.trim(request.getParameter("status"));
        String startTime1 = StringUtils.trim(request.getParameter("startTime1"));
        String startTime2 = StringUtils.trim(request.getParameter("startTime2"));
        // startDate and endDate are separate filters from startTime1 and startTime2, and are
        // passed in a different form.
        String startDate = StringUtils.trim(request.getParameter("startDate"));
        String endDate = StringUtils.trim(request.getParameter("endDate"));
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); 
        if (StringUtils.isNotEmpty(departmentId)) {
        	List<String> userIds = userService.getUserIdByDepartmentId(departmentId);
        	if(CollectionUtils.isEmpty(userIds)){
        		userIds.add("99999");//部门下无人需要过滤掉该条件
        	}
            sParam.put("userIds", userIds);
        }
        if (StringUtils.isNotEmpty(userName)) {
            sParam.put("userName", "%" + userName + "%");
        }
        if (StringUtils.isNotEmpty(status)) {
            sParam.put("status", status);
            System.out.println(status);
        }
        if (StringUtils.isNotEmpty(startTime1)) {
            // Here the lower bound goes in as a Date at midnight starting the given day, not as
            // milliseconds.
            sParam.put("startTime1", sdf.parse(startTime1));
        }
        if (StringUtils.isNotEmpty(startTime2)) {
        	// The same one-day shift as in listAssessment, wrapped back into a Date so the bound
        	// is midnight after the chosen day.
        	sParam.put("startTime2", new Date(sdf.parse(startTime2).getTime()+1000*60*60*24));
        	System.out.println(startTime2);
        }
        if (StringUtils.isNotEmpty(startDate)) {
        	// These bounds are not parsed: the text is kept as given with a time appended, so a
        	// startDate of day D becomes "D 00:00" and an endDate "D 23:59", a minute-precision
        	// textual range covering the whole day.
        	sParam.put("startDate", startDate+" 00:00");
        }
        if (StringUtils.isNotEmpty(endDate)) {
        	sParam.put("endDate", endDate+" 23:59");
        }
        pageInfo = gatherService.listVacation(pageInfo, sParam);
        // 写出到前端取值
        JSONObject returnObj = new JSONObject();
        returnObj.put("total", pageInfo.getCountRows());
        returnObj.put("rows", pageInfo.getData());
        writeResponse(response, returnObj.toString());
		return null;
	}
	/**
	 * 出差申请
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ParseException 
	 */
	@RequestMapping(value = "/listEvection")
	public String listEvection(HttpServletRequest request, HttpServletResponse response) throws IOException, ParseException {
		// Identical to listVacation in parameters and conversions; only the service method called
		// differs.
		PageInfo<Evection> pageInfo = new PageInfo<Evection>();
        Map<String, Object> sParam = new HashMap<String, Object>();
        // 分页信息
        String page = StringUtils.trim(request.getParameter("page"));
        String rows = StringUtils.trim(request.getParameter("rows"));
        if (StringUtils.isNotEmpty(page) && StringUtils.isNotEmpty(rows)) {
            pageInfo.setPageNo(Integer.valueOf(page));
            pageInfo.setPageSize(Integer.valueOf(rows));
        } else {
            pageInfo.setPageNo(1);
            pageInfo.setPageSize(9999);
        }
        String departmentId = StringUtils.trim(request.getParameter("departmentId"));
        String userName = StringUtils.trim(request.getParameter("userName"));
        String status = StringUtils.trim(request.getParameter("status"));
        String startTime1 = StringUtils.trim(request.getParameter("startTime1"));
        String startTime2 = StringUtils.trim(request.getParameter("startTime2"));
        String startDate = StringUtils.trim(request.getParameter("startDate"));
        String endDate = StringUtils.trim(request.getParameter("endDate"));
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); 
        if (StringUtils.isNotEmpty(departmentId)) {
        	List<String> userIds = userService.getUserIdByDepartmentId(departmentId);
        	if(CollectionUtils.isEmpty(userIds)){
        		userIds.add("99999");//部门下无人需要过滤掉该条件
        	}
            sParam.put("userIds", userIds);
        }
        if (StringUtils.isNotEmpty(userName)) {
            sParam.put("userName", "%" + userName + "%");
        }
        if (StringUtils.isNotEmpty(status)) {
            sParam.put("status", status);
            System.out.println(status);
        }
        if (StringUtils.isNotEmpty(startTime1)) {
            sParam.put("startTime1", sdf.parse(startTime1));
        }
        if (StringUtils.isNotEmpty(startTime2)) {
        	sParam.put("startTime2", new Date(sdf.parse(startTime2).getTime()+1000*60*60*24));
        	System.out.println(startTime2);
        }
        if (StringUtils.isNotEmpty(startDate)) {
        	sParam.put("startDate", startDate+" 00:00");
        }
        if (StringUtils.isNotEmpty(endDate)) {
        	sParam.put("endDate", endDate+" 23:59");
        }
        pageInfo = gatherService.listEvection(pageInfo, sParam);
        // 写出到前端取值
        JSONObject returnObj = new JSONObject();
        returnObj.put("total", pageInfo.getCountRows());
        returnObj.put("rows", pageInfo.getData());
        writeResponse(response, returnObj.toString());
		return null;
	}
	/**
	 * 应收对账单登记列表
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ParseException 
	 */
	@RequestMapping(value = "/listReceivables")
	public String listReceivables(HttpServletRequest request, HttpServletResponse response) throws IOException, ParseException {
		// Same steps as listVacation except that startDate and endDate are converted to epoch
		// milliseconds instead of text.
		PageInfo<Receivables> pageInfo = new PageInfo<Receivables>();
        Map<String, Object> sParam = new HashMap<String, Object>();
        // 分页信息
        String page = StringUtils.trim(request.getParameter("page"));
        String rows = StringUtils.trim(request.getParameter("rows"));
        if (StringUtils.isNotEmpty(page) && StringUtils.isNotEmpty(rows)) {
            pageInfo.setPageNo(Integer.valueOf(page));
            pageInfo.setPageSize(Integer.valueOf(rows));
        } else {
            pageInfo.setPageNo(1);
            pageInfo.setPageSize(9999);
        }
        String departmentId = StringUtils.trim(request.getParameter("departmentId"));
        String userName = StringUtils.trim(request.getParameter("userName"));
        String status = StringUtils.trim(request.getParameter("status"));
        String startTime1 = StringUtils.trim(request.getParameter("startTime1"));
        String startTime2 = StringUtils.trim(request.getParameter("startTime2"));
        String startDate = StringUtils.trim(request.getParameter("startDate"));
        String endDate = StringUtils.trim(request.getParameter("endDate"));
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); 
        if (StringUtils.isNotEmpty(departmentId)) {
        	List<String> userIds = userService.getUserIdByDepartmentId(departmentId);
        	if(CollectionUtils.isEmpty(userIds)){
        		userIds.add("99999");//部门下无人需要过滤掉该条件
        	}
            sParam.put("userIds", userIds);
        }
        if (StringUtils.isNotEmpty(userName)) {
            sParam.put("userName", "%" + userName + "%");
        }
        if (StringUtils.isNotEmpty(status)) {
            sParam.put("status", status);
            System.out.println(status);
        }
        if (StringUtils.isNotEmpty(startTime1)) {
            sParam.put("startTime1", sdf.parse(startTime1));
        }
        if (StringUtils.isNotEmpty(startTime2)) {
        	sParam.put("startTime2", new Date(sdf.parse(startTime2).getTime()+1000*60*60*24));
        	System.out.println(startTime2);
        }
        if (StringUtils.isNotEmpty(startDate)) {
        	// startDate becomes the millisecond value of midnight starting that day, parsed with
        	// the same formatter as the other bounds.
        	sParam.put("startDate", sdf.parse(startDate).getTime());
        }
        if (StringUtils.isNotEmpty(endDate)) {
            // endDate gets the same 86,400,000 ms shift as startTime2, giving midnight after the
            // chosen day as a long rather than the " 23:59" text used by listVacation and
            // listEvection.
            sParam.put("endDate", sdf.parse(endDate).getTime()+1000*60*60*24);
        }
        pageInfo = gatherService.listReceivables(pageInfo, sParam);
        // 写出到前端取值
        JSONObject returnObj = new JSONObject();
        returnObj.put("total", pageInfo.getCountRows());
        returnObj.put("rows", pageInfo.getData());
        writeResponse(response, returnObj.toString());
		return null;
	}
	/**
	 * 合同审批登记列表
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ParseException 
	 */
	@RequestMapping(value = "/listAgreementApprove")
	public String listAgreementApprove(HttpServletRequest request, HttpServletResponse response) throws IOException, ParseException {
		// Unlike the other four handlers this one has no department filter, and adds contract-name
		// and customer text filters.
		PageInfo<AgreementApprove> pageInfo = new PageInfo<AgreementApprove>();
        Map<String, Object> sParam = new HashMap<String, Object>();
        // 分页信息
        String page = StringUtils.trim(request.getParameter("page"));
        String rows = StringUtils.trim(request.getParameter("rows"));
        if (StringUtils.isNotEmpty(page) && StringUtils.isNotEmpty(rows)) {
            pageInfo.setPageNo(Integer.valueOf(page));
            pageInfo.setPageSize(Integer.valueOf(rows));
        } else {
            pageInfo.setPageNo(1);
            pageInfo.setPageSize(9999);
        }
        String contractName = StringUtils.trim(request.getParameter("contractName"));
        String custom = StringUtils.trim(request.getParameter("custom"));
        String userName = StringUtils.trim(request.getParameter("userName"));
        String status = StringUtils.trim(request.getParameter("status"));
        String startTime1 = StringUtils.trim(request.getParameter("startTime1"));
        String startTime2 = StringUtils.trim(request.getParameter("startTime2"));
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); 
        // Same substring pattern as the other handlers, applied to the user name.
        if (StringUtils.isNotEmpty(userName)) {
            sParam.put("userName", "%" + userName + "%");
        }
        if (StringUtils.isNotEmpty(status)) {
            sParam.put("status", status);
            System.out.println(status);
        }
        if (StringUtils.isNotEmpty(startTime1)) {
            // Date bounds work as in listVacation: midnight starting startTime1, and midnight
            // after startTime2.
            sParam.put("startTime1", sdf.parse(startTime1));
        }
        if (StringUtils.isNotEmpty(startTime2)) {
        	sParam.put("startTime2", new Date(sdf.parse(startTime2).getTime()+1000*60*60*24));
        	System.out.println(startTime2);
        }
        if (StringUtils.isNotEmpty(contractName)) {
            // The contract name and the custom value each get the same % wrapping for a match
            // anywhere in the text.
            sParam.put("contractName", "%" + contractName + "%");
        }
        if (StringUtils.isNotEmpty(custom)) {
            sParam.put("custom", "%" + custom + "%");
        }
        // The service receives only the keys set above; none of them is userIds.
        pageInfo = gatherService.listAgreementApprove(pageInfo, sParam);
        // 写出到前端取值
        JSONObject returnObj = new JSONObject();
        // The response has the same total and rows shape as the other list endpoints.
        returnObj.put("total", pageInfo.getCountRows());
        returnObj.put("rows", pageInfo.getData());
        writeResponse(response, returnObj.toString());
		return null;
	}
}
