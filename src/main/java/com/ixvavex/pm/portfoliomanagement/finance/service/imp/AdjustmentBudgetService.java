/*
 * Computes budget and actual costs in three categories (resource, other fee and risk) for the EPS
 * nodes a user may see. It adds each amount to the node it belongs to and to every ancestor, then
 * returns the nodes as a fee tree. queryAllProjectMoney drives the work: getSomeEpsByUserId builds
 * the user's subtrees, getAllNode flattens them into an id map, and getEpsId walks from a node up
 * through that map. Budget amounts come from getPrice, which splits a date range at rate-change
 * dates and counts working days with updateDuration against a weekly calendar and an exception
 * map. Actual resource cost adds up, for each progress report date, the rate in effect
 * (getPriceActual). Each query opens one PM session, reads everything through its connection and
 * closes both in a finally block.
 */
package com.ixvavex.pm.portfoliomanagement.finance.service.imp;

import com.ixvavex.frame.util.Constant;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.EarnedValueAnalysisDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl.EarnedValueAnalysisDaoImpl;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResTaskDto;
import com.ixvavex.pm.portfoliomanagement.finance.dao.IAdjustmentBudgetDao;
import com.ixvavex.pm.portfoliomanagement.finance.dao.imp.AdjustmentBudgetDao;
import com.ixvavex.pm.portfoliomanagement.finance.dto.AdjustmentBudgetDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.service.IAdjustmentBudgetService;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.ProjectManageDao;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.impl.ProjectManageDaoImpl;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.dto.DurationDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

/**
 * Extends BaseDAO to get getPMSession and closeSession, which queryAllProjectMoney uses to open
 * and release its session.
 */
public class AdjustmentBudgetService extends BaseDAO implements IAdjustmentBudgetService {

    /**
     * One DAO instance is created with the service and shared by every call on it.
     */
    IAdjustmentBudgetDao aBudgetDao=new AdjustmentBudgetDao();
	
	@Override
	public List<AdjustmentBudgetDto> queryAllProjectMoney(
			AdjustmentBudgetDto dto) {
		// The JDBC connection from this session is passed to every DAO call below, so all reads
		// share it until the finally block closes it.
		Session pmSession = getPMSession();// 获取PM的session
		Connection conn = pmSession.connection();
		List<AdjustmentBudgetDto> returnList = new ArrayList<AdjustmentBudgetDto>();
		try {
			Map<String,BigDecimal> epsResourceBugetMoneyMap=new HashMap<String, BigDecimal>();//eps加上资源的预算费用
			Map<String,BigDecimal> epsResourceActMoneyMap=new HashMap<String, BigDecimal>();//eps加上资源的实际费用
			Map<String,BigDecimal> epsOtherBugetMoneyMap=new HashMap<String, BigDecimal>();//eps其他的预算费用(由于其它费用为一次性给出的 所以不用计算)
			Map<String,BigDecimal> epsOtherActMoneyMap=new HashMap<String, BigDecimal>();//eps其他的实际费用(和预算费用一致)
			Map<String,BigDecimal> epsRiskBugetMoneyMap=new HashMap<String, BigDecimal>();//eps风险的预算费用(根据工期计算)
			Map<String,BigDecimal> epsRiskActMoneyMap=new HashMap<String, BigDecimal>();//eps的风险实际费用
			// These flags go to getAllEps as the node filter; the empty WMflagList is handed on to
			// getWbsOrMilesList unchanged.
			String [] flagArray={"1","2","3","4","5"};//取项目性的数据
			List<String> proFlagList=Arrays.asList(flagArray);
			List<String> WMflagList=new ArrayList<String>();//只选项目性
			//epsid:epsDto
			Map<String,EpsForPortDto> myNodeMap=new HashMap<String, EpsForPortDto>();//树形结构的 只包含id:dto的值  判断是否存在该项目
			// Returns only the topmost nodes assigned to a user, each with its full subtree;
			// getAllNode then puts every node of those subtrees into myNodeMap.
			List<EpsForPortDto> projectList= getSomeEpsByUserId(proFlagList, WMflagList,conn);
			this.getAllNode(projectList, myNodeMap);//树的项目id
			List<String> actProIdlist=new ArrayList<String>();//项目的id
			// The list holds every visible node id, EPS and project alike, in HashMap key order;
			// that order also sets the order of children in the returned tree.
			for(String id:myNodeMap.keySet()){
				actProIdlist.add(id);
			}
			//工作时间集合 项目id：List<CalendarWeekDto>
			MainDAO mainDao=new MainDAOImpl();
			HashMap<String,List<CalendarWeekDto>> calendarWeekMap=mainDao.getCalendarWeekDtoList(actProIdlist,conn);
			HashMap<String,HashMap<Date,Float>> exceptWorkMap=mainDao.getExceptMap(actProIdlist,conn);
			//资源集合
			EarnedValueAnalysisDao earndeDao=new EarnedValueAnalysisDaoImpl();
			Date today=new Date();
			//分预算和实际分别取结果集
			Map<String,ResTaskDto> expectMap=earndeDao.getResTaskDtoListByProjectIdMap(actProIdlist, today, true,conn);//true 计算预算费
			Map<String,ResTaskDto> actualMap=earndeDao.getResTaskDtoListByProjectIdMap(actProIdlist, today, false,conn);//false 计算实际费
			Map<String,List<Date>> actualReportalDateMap=mainDao.getTaskReportDateList(actProIdlist, conn);//实际进展日期结果
			List<String> epsIdList=null;
			Set<String> keySet = null;
			ResTaskDto resTaskDto = null;
			EpsForPortDto currentEps = null;
			Map<Date, BigDecimal> effectiveMap=null;
			Date endDate=null;
			BigDecimal tempPrice = null;
			keySet = expectMap.keySet();
			List<CalendarWeekDto> projectCanlendarList=null;
			// Budget pass: a task costs getPrice over its expected start to completion, times its
			// budget quantity, and is added to its project node and every visible ancestor.
			// Example: a task costing 300 in project P under EPS E adds 300 to both P and E.
			for (String resId : keySet) {
				resTaskDto = expectMap.get(resId);
				if(resTaskDto!=null){
					//处理正常资源
					if (calendarWeekMap.get(resTaskDto.getProjectId()).size()>0) {
						effectiveMap = resTaskDto
								.getEffectiveMap();
						// 计算该任务的预算费用
						tempPrice = (this.getPrice(resTaskDto.getExpectStartDate(), resTaskDto
								.getExpectCompleteDate(), effectiveMap,calendarWeekMap.get(resTaskDto.getProjectId()),exceptWorkMap.get(resTaskDto.getProjectId())));//去资源阶段值
						tempPrice = tempPrice.multiply(resTaskDto
								.getResourceBugetNum());
						// A fresh list is needed for each task because getEpsId only appends.
						epsIdList = new ArrayList<String>();// 任务所在EPS树的每一层
						// currentEps is still null here, so getEpsId starts from the given project
						// id.
						this.getEpsId(currentEps, myNodeMap, resTaskDto
								.getProjectId(), epsIdList);
						for (String epsId : epsIdList) {
							// 每一层相加
							if (epsResourceBugetMoneyMap.containsKey(epsId)) {
								epsResourceBugetMoneyMap.put(epsId,
										(epsResourceBugetMoneyMap.get(epsId))
												.add(tempPrice));
							} else {
								epsResourceBugetMoneyMap.put(epsId, tempPrice);
							}
						}
					}
				}
			}
			//处理实际费用
			keySet=actualMap.keySet();
			// Actual pass: no calendar check is made. Only tasks with report dates count: the rate
			// in effect before each report date is summed and multiplied by the actual quantity.
			// Example: three reports at rates 100, 100 and 120 give 320, and 320 × 2 = 640.
			for (String resId : keySet) {
				resTaskDto = actualMap.get(resId);
				if(resTaskDto!=null){
					//处理实际资源
					effectiveMap=resTaskDto.getEffectiveMap();
					// Report dates are looked up by task id, not by the resource-task key, so
					// every resource on a reported task is priced over the same dates.
					if (actualReportalDateMap.get(resTaskDto.getTaskId())!= null) {
						tempPrice=new BigDecimal(0);
						for (Date reportDate : actualReportalDateMap.get(resTaskDto.getTaskId())) {
							// 按进展上报日期累加资源单价
							tempPrice=tempPrice.add(this.getPriceActual(reportDate, effectiveMap));//实际资源阶段值
						}

						tempPrice = tempPrice.multiply(resTaskDto.getResourceActNum());
						epsIdList = new ArrayList<String>();// 任务所在EPS树的每一层
						this.getEpsId(currentEps, myNodeMap, resTaskDto
								.getProjectId(), epsIdList);
						for (String epsId : epsIdList) {
							// 每一层相加
							if (epsResourceActMoneyMap.containsKey(epsId)) {
								epsResourceActMoneyMap.put(epsId,
										(epsResourceActMoneyMap.get(epsId))
												.add(tempPrice));
							} else {
								epsResourceActMoneyMap.put(epsId, tempPrice);
							}
						}
					}
				}
			}
			//处理其它费用 (费用是一次性给定的)
			Map<String,PmEpsOtherFeeDto> allEpsOtherFeeMap=aBudgetDao.queryEpsOtherFeeMap(conn);//epsid和其它费用中间表的map
			keySet=myNodeMap.keySet();
			BigDecimal bugetOtherFee=new BigDecimal(0);
			BigDecimal ActOtherFee=new BigDecimal(0);
			// Each node's own fee is added to itself and to every visible ancestor, so a parent's
			// total is its own fee plus all its descendants' fees. Example: parent fee 50 and
			// child fee 20 give parent 70 and child 20.
			for(String myEpsId:keySet){
				epsIdList = new ArrayList<String>();// 该EPS所在EPS树的每一层
				this.getEpsId(currentEps, myNodeMap, myEpsId, epsIdList);//得到该eps的所有父eps层
				for(String needAddEpsId:epsIdList){
					// The lookup uses myEpsId, the node that owns the fee, not the ancestor being
					// credited; nodes without a fee row add nothing.
					if(allEpsOtherFeeMap.get(myEpsId)!=null){
						bugetOtherFee=allEpsOtherFeeMap.get(myEpsId).getBudget_expense();
						ActOtherFee=allEpsOtherFeeMap.get(myEpsId).getActual_expense();
						if(epsOtherBugetMoneyMap.containsKey(needAddEpsId)){
							epsOtherBugetMoneyMap.put(needAddEpsId, epsOtherBugetMoneyMap.get(needAddEpsId).add(bugetOtherFee));
						}else{
							epsOtherBugetMoneyMap.put(needAddEpsId, bugetOtherFee);
						}
						
						if(epsOtherActMoneyMap.containsKey(needAddEpsId)){
							epsOtherActMoneyMap.put(needAddEpsId, epsOtherActMoneyMap.get(needAddEpsId).add(ActOtherFee));
						}else{
							epsOtherActMoneyMap.put(needAddEpsId, ActOtherFee);
						}
					}
				}
			}
			//处理风险
			//得到所有项目的风险信息
			Map<String,PmRiskDto> allRiskMap=aBudgetDao.queryRiskByProjectIdList(actProIdlist, conn);//项目风险表
			PmRiskDto riskDto=null;
			keySet=allRiskMap.keySet();
			// Risk pass: the finish date is derived from the risk start date and effect_hours,
			// priced with getPrice, then scaled by the non-labour factor and by probability/100
			// rounded to two places. Example: base 1000, non-labour 2 and probability 35 give 1000
			// × 2 × 0.35 = 700.
			for(String riskId:keySet){
				//得到风险
				riskDto=allRiskMap.get(riskId);
				if(calendarWeekMap.get(riskDto.getProject_id()).size()>0){
					// In "expectStart" mode the integer part of effect_hours is the number of
					// working days stepped forward from the risk start date.
					DurationDto durationMoveTempFS = this.updateTaskExpectByFieled(riskDto.getRiskStartDate(), null, new BigDecimal(riskDto.getEffect_hours()), calendarWeekMap.get(riskDto.getProject_id()), "expectStart",exceptWorkMap.get(riskDto.getProject_id()));
					// The risk's own rate-date map is priced over the derived range, just as a
					// task's map is.
					tempPrice=this.getPrice(riskDto.getRiskStartDate(),durationMoveTempFS.getFinistDate(),riskDto.getEffectiveMap(),calendarWeekMap.get(riskDto.getProject_id()),exceptWorkMap.get(riskDto.getProject_id()));//风险的公式
					tempPrice=(tempPrice.multiply(new BigDecimal(riskDto.getEffect_nonlabor()))).multiply(new BigDecimal(riskDto.getEffect_probability()).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_EVEN));//风险的公式
					epsIdList = new ArrayList<String>();// 风险所在EPS树的每一层
					this.getEpsId(currentEps, myNodeMap, riskDto.getProject_id(),epsIdList);
					for (String needAddEpsId: epsIdList) {
						// 每一层相加
						if (epsRiskBugetMoneyMap.containsKey(needAddEpsId)) {
							epsRiskBugetMoneyMap.put(needAddEpsId,(epsRiskBugetMoneyMap.get(needAddEpsId)).add(tempPrice));
						} else {
							epsRiskBugetMoneyMap.put(needAddEpsId, tempPrice);
						}
						// Every risk counts toward the budget, but only a status other than the
						// literal "未发生" (including a null status) also counts toward actual cost,
						// with the same amount.
						if(!"未发生".equals(riskDto.getStatus())){
							// 每一层相加
							if (epsRiskActMoneyMap.containsKey(needAddEpsId)) {
								epsRiskActMoneyMap.put(needAddEpsId,(epsRiskActMoneyMap.get(needAddEpsId)).add(tempPrice));
							} else {
								epsRiskActMoneyMap.put(needAddEpsId, tempPrice);
							}
						}
					}
				}
			}
			//处理完所有的费用 整合成树形结构
			AdjustmentBudgetDto epsFeeDto=null;
			EpsForPortDto epsDto=null;
			List<AdjustmentBudgetDto> tempFeeList=new ArrayList<AdjustmentBudgetDto>();
			//处理树结构
			for(String projectId:actProIdlist){
				epsDto=myNodeMap.get(projectId);
				epsFeeDto=new AdjustmentBudgetDto();
				epsFeeDto.setId(projectId);
				epsFeeDto.setParentId(epsDto.getParentId());
				epsFeeDto.setProjectName(epsDto.getEpsName());
				epsFeeDto.setEps_type(epsDto.getEps_type());
				//处理资源
				if(epsResourceBugetMoneyMap.get(projectId)!=null){
					epsFeeDto.setResourceBudgetFee(epsResourceBugetMoneyMap.get(projectId));
				}else{
					epsFeeDto.setResourceBudgetFee(new BigDecimal(0));
				}
				if(epsResourceActMoneyMap.get(projectId)!=null){
					epsFeeDto.setResourceRealityFee(epsResourceActMoneyMap.get(projectId));
				}else{
					epsFeeDto.setResourceRealityFee(new BigDecimal(0));
				}
				//处理其它费用
				if(epsOtherBugetMoneyMap.get(projectId)!=null){
					epsFeeDto.setOtherBudgetFee(epsOtherBugetMoneyMap.get(projectId));
				}else{
					epsFeeDto.setOtherBudgetFee(new BigDecimal(0));
				}
				if(epsOtherActMoneyMap.get(projectId)!=null){
					epsFeeDto.setOtherRealityFee(epsOtherActMoneyMap.get(projectId));
				}else{
					epsFeeDto.setOtherRealityFee(new BigDecimal(0));
				}
				//处理风险
				if(epsRiskBugetMoneyMap.get(projectId)!=null){
					epsFeeDto.setRiskBudgetFee(epsRiskBugetMoneyMap.get(projectId));
				}else{
					epsFeeDto.setRiskBudgetFee(new BigDecimal(0));
				}
				if(epsRiskActMoneyMap.get(projectId)!=null){
					epsFeeDto.setRiskRealityFee(epsRiskActMoneyMap.get(projectId));
				}else{
					epsFeeDto.setRiskRealityFee(new BigDecimal(0));
				}
				// Totals are plain sums of the three categories. Example: resource 700, other 70
				// and risk 0 give 770.
				epsFeeDto.setBudgetFee(epsFeeDto.getResourceBudgetFee().add(epsFeeDto.getOtherBudgetFee()).add(epsFeeDto.getRiskBudgetFee()));
				epsFeeDto.setRealityFee(epsFeeDto.getResourceRealityFee().add(epsFeeDto.getOtherRealityFee()).add(epsFeeDto.getRiskRealityFee()));
				tempFeeList.add(epsFeeDto);
				
			}
			for(AdjustmentBudgetDto feeDto:tempFeeList){
				// Only nodes whose parent is null or outside the user's nodes start a returned tree.
				if(feeDto.getParentId()==null||!myNodeMap.containsKey(feeDto.getParentId())){
					// Children are attached by linking the same DTO objects from tempFeeList, so a
					// node whose parent is visible appears only inside that parent's tree.
					this.initDocStructure(feeDto, tempFeeList);
					returnList.add(feeDto);
				}
			}
			return returnList;
		} catch (Exception e) {
			// Exceptions are printed and swallowed, and the method returns the list built so far:
			// empty if the failure happens before the final loop.
			e.printStackTrace();
		} finally {
			// Runs on every path, including the return inside the try, so the connection and
			// session are always released.
			this.closeSession(null, null, conn, pmSession);
		}
		return returnList;
	}
	
	/**
	 * Attaches children by scanning the whole list for each node. Leaves end with null children,
	 * not an empty list. A node whose parentId is empty is never attached to a parent.
	 */
	private void initDocStructure(AdjustmentBudgetDto root,
			List<AdjustmentBudgetDto> pdsList) {
		if (root.getChildren() == null) {
			root.setChildren(new ArrayList<AdjustmentBudgetDto>());
		}
		for (AdjustmentBudgetDto tempDto : pdsList) {
			// Children are matched by parentId equal to the current id; the whole list is scanned
			// once per node, and recursion depth equals tree depth.
			if (tempDto.getParentId() != null && !"".equals(tempDto.getParentId()) && tempDto.getParentId().equals(root.getId())) {// 先找儿子
				root.getChildren().add(tempDto);
				this.initDocStructure(tempDto, pdsList);
			}
		}
		if (root.getChildren().size() == 0) {// 儿子已经找完
			root.setChildren(null);
		}
	}

	/*
	 * 方法说明
	 * 功能 列出选择的项目
	 * 参数 : 查询的条件
	 * 返回值:返回集合
	 */
	public List<AdjustmentBudgetDto> chooseProject(AdjustmentBudgetDto dto) {
		StringBuffer sql=new StringBuffer();
		return aBudgetDao.queryAllProjectMoney(sql.toString());
	}
	
	/**
	 * Adds each node and its direct children, recursing into children that have their own
	 * children. A node may be put more than once, which the map absorbs. Every node reached needs
	 * a non-null children list; initEpsTree gives each node it visits at least an empty one.
	 */
	public void getAllNode(List<EpsForPortDto> tree,Map<String,EpsForPortDto> allNodeMap){
		for(EpsForPortDto node:tree){
			allNodeMap.put(node.getId(), node);
			for(EpsForPortDto temp:node.getChildren()){
				allNodeMap.put(temp.getId(), temp);
				if(temp.getChildren().size()>0){
					this.getAllNode(temp.getChildren(), allNodeMap);
				}
			}
		}
	}

	/**
	 * 得到用户所属项目的eps树(子树)
	 * 
	 * @param proFlagList
	 * @param WMflagList
	 * @param pmConn
	 * @return List<EpsForPortDto>
	 */
	@SuppressWarnings("unchecked")
	public List<EpsForPortDto> getSomeEpsByUserId(List<String> proFlagList,List<String> WMflagList,Connection pmConn) {
		List<EpsForPortDto> epsTree = new ArrayList<EpsForPortDto>();
		List<EpsForPortDto> dataProviderList = new ArrayList<EpsForPortDto>();
		ProjectManageDao dao = new ProjectManageDaoImpl();
		try {
			// Only the keys are used (through containsKey) to decide which nodes count as
			// assigned.
			Map<String, String> userEpsIdMap = dao.getUserByProject(pmConn);// 获取所有用户的项目(所有用户的所有项目id对应用户id)
			List<EpsForPortDto> allEpsList = dao.getAllEps(pmConn, proFlagList);// 获取eps全树
			Map<String, EpsForPortDto> prosActMap = dao.getProjectAct(pmConn);
			Map<String, EpsForPortDto> prosExpMap = dao.getProjectExp(pmConn);
			float act = 0.0f;
			float exc = 0.0f;
			Date today = new Date();
			EpsForPortDto mapEpsPro=new EpsForPortDto();
			EpsForPortDto mapEpsProExp=new EpsForPortDto();
			// Only nodes with an entry in the actual-progress map get dates, durations and the two
			// percentages; all other nodes keep the values getAllEps gave them.
			for (EpsForPortDto tempEpsPro : allEpsList) {
				if (prosActMap.containsKey(tempEpsPro.getId())) {
					mapEpsPro = prosActMap.get(tempEpsPro.getId());// 得到该项目的进展 需要给实际工期和开始日期赋值
					mapEpsProExp=prosExpMap.get(tempEpsPro.getId());
					if(mapEpsPro!=null){
						tempEpsPro.setActualStartDate(mapEpsPro.getActualStartDate());
						tempEpsPro.setActualFinishDate(mapEpsPro.getActualFinishDate());
						if(mapEpsPro.getActualDuration()!=null){
							tempEpsPro.setActualDuration(mapEpsPro.getActualDuration());//实际工期
						}else{
							tempEpsPro.setActualDuration(new BigDecimal(0));//实际无进展
						}
					}
					if(mapEpsProExp!=null){
						tempEpsPro.setStartDate(mapEpsProExp.getStartDate());
						tempEpsPro.setFinishDate(mapEpsProExp.getFinishDate());
						tempEpsPro.setOriginalDuration(mapEpsProExp.getOriginalDuration());
					}
					//计算工期百分比=实际工期/计划工期
					if(tempEpsPro.getOriginalDuration()==null||tempEpsPro.getOriginalDuration().intValue()==0){
						tempEpsPro.setDurationCompletePercent(0.0f);
					}else{
						if(mapEpsPro.getActualDuration()!=null){
							tempEpsPro.setDurationCompletePercent(tempEpsPro.getActualDuration().divide(tempEpsPro.getOriginalDuration(),2,BigDecimal.ROUND_HALF_EVEN).multiply(new BigDecimal(100)).floatValue());
						}else{
							tempEpsPro.setDurationCompletePercent(0.0f);
						}
					}
					
					//计算时间百分比= 实际开始到当前时间/计划
					if(tempEpsPro.getActualStartDate()==null){
						tempEpsPro.setDateCompletePercent(0.0f);
					}else{
						if(tempEpsPro.getActualFinishDate()==null){
							act=(today.getTime() - tempEpsPro.getActualStartDate().getTime())/Constant.DAY_MILLISECONDS;
						}else{
							act=(tempEpsPro.getActualFinishDate().getTime() - tempEpsPro.getActualStartDate().getTime())/Constant.DAY_MILLISECONDS;
						}
						if(tempEpsPro.getFinishDate()==null||tempEpsPro.getStartDate()==null){
							tempEpsPro.setDateCompletePercent(0.0f);
							continue;
						}
						exc=(tempEpsPro.getFinishDate().getTime() - tempEpsPro.getStartDate().getTime())/Constant.DAY_MILLISECONDS;
						// A planned span of zero days gives 0 rather than dividing by zero.
						if(exc==0){
							tempEpsPro.setDateCompletePercent(0.0f);
						}else{
							tempEpsPro.setDateCompletePercent(new BigDecimal(act).divide(new BigDecimal(exc), 2,
									BigDecimal.ROUND_HALF_EVEN).multiply(new BigDecimal(100)).floatValue());
						}
					}
				}
					
			}
			dao.getWbsOrMilesList(allEpsList, pmConn, WMflagList);// 获取含有wbs和里程碑的eps
			// Roots are nodes with a null parentId; initEpsTree links the whole forest through the
			// shared DTOs.
			if (allEpsList.size() > 0) {
				for (EpsForPortDto pdDto : allEpsList) {
					if (pdDto.getParentId() == null) {
						this.initEpsTree(pdDto, allEpsList);
						epsTree.add(pdDto);
					}
				}
				// A root assigned to a user is kept with its full subtree; otherwise
				// initUserEpsTree goes down to the highest assigned nodes on each path.
				// Descendants of a kept node are never added on their own.
				for (EpsForPortDto userPdDto : epsTree) {
					if (userEpsIdMap.containsKey(userPdDto.getId())) {
						dataProviderList.add(userPdDto);
					} else {
						this.initUserEpsTree(userEpsIdMap, userPdDto,
								dataProviderList);
					}
				}
				return dataProviderList;
			} else {
				return dataProviderList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Inside queryAllProjectMoney this is caught by its catch block, so a failure here
			// ends in an empty result there.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Unlike initDocStructure, leaves keep an empty children list rather than null, and getAllNode
	 * and initUserEpsTree depend on that.
	 */
	private void initEpsTree(EpsForPortDto root, List<EpsForPortDto> allList) {
		if (root.getChildren() == null) {
			root.setChildren(new ArrayList<EpsForPortDto>());
		}
		for (EpsForPortDto tempDto : allList) {
			if (tempDto.getParentId() != null
					&& tempDto.getParentId().equals(root.getId())) {// 先找儿子
				this.initEpsTree(tempDto, allList);
				root.getChildren().add(tempDto);
			}
		}
	}
	/**
	 * Searching stops at the first assigned node on each path, so nested assigned nodes are
	 * reached only through their kept ancestor.
	 */
	public void initUserEpsTree(Map<String, String> userEpsIdMap,
			EpsForPortDto treePart, List<EpsForPortDto> dataProviderList) {
		for (EpsForPortDto treeDto : treePart.getChildren()) {
			if (userEpsIdMap.containsKey(treeDto.getId())) {
				dataProviderList.add(treeDto);
			} else {
				this.initUserEpsTree(userEpsIdMap, treeDto, dataProviderList);
			}
		}
	}
	/**
	 * Appends the start node's id, then each parent's id while the parent is in the map, giving
	 * node-to-top order. Example: P under E, with E's parent not visible, gives [P, E]. When
	 * currentEps is null, projectId must be a key of allEpsMap.
	 */
	private void getEpsId(EpsForPortDto currentEps,
			Map<String, EpsForPortDto> allEpsMap, String projectId,
			List<String> eps) {
		if (currentEps == null) {
			if (allEpsMap.containsKey(projectId)) {
				currentEps = allEpsMap.get(projectId);
			}
		}
		eps.add(currentEps.getId());
		if (currentEps.getParentId() != null
				&& allEpsMap.containsKey(currentEps.getParentId())) {
			currentEps = allEpsMap.get(currentEps.getParentId());
			this.getEpsId(currentEps, allEpsMap, null, eps);
		}
	}
	/*
	 * 预算和风险的预算费
	 * 按资源单价的时间阶段，统计开始日期到结束日期之间的费用
	 * 第一个参数:需要计算的开始日期
	 * 第二个参数:结束日期
	 * 第三个参数:资源单价阶段时间集合
	 */
	private BigDecimal getPrice(Date startDate,Date endDate,Map<Date, BigDecimal> effectiveMap,List<CalendarWeekDto> calendarWeekList,HashMap<Date,Float> exceptWorkMap){
		// A rate starts on its map date and lasts until the next one. The code takes the latest
		// rate date strictly before startDate and the rate dates within [startDate, endDate],
		// sorted ascending; rate dates after endDate are ignored.
		BigDecimal price=new BigDecimal(0);
		//满足在期间内的时间
		Set<Date> keySet=effectiveMap.keySet();
		Date beforeStart=null;//开始日期之前最近的单价阶段时间
		List<Date> betweenDate=new ArrayList<Date>();//开始日期到结束日期之间的单价阶段时间
		for(Date tempDate:keySet){
			if(tempDate.before(startDate)){//在开始日期之前的时间看他是不是开始日期之前最近的时间
				if(beforeStart==null){
					beforeStart=tempDate;
				}else{
					if(tempDate.after(beforeStart)){
						beforeStart=tempDate;
					}
				}
			}else if(!tempDate.before(startDate)&&!tempDate.after(endDate)){//在两个时间之间
				betweenDate.add(tempDate);
			}
		}
		//排序
		Collections.sort(betweenDate,new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				Date begin=(Date)o1;
				Date end=(Date)o2;
				if(begin.after(end)){
					return 1;
				}else{
					return -1;
				}
			}
		});
	//1.开始日期之前有阶段，期间也有阶段
	//2.开始日期之前无阶段，期间有阶段
	//3.开始日期之前有阶段，期间无阶段
	//4.都没有阶段
		if(beforeStart!=null&&betweenDate.size()>0){
			//开始日期到期间第一个阶段之间的钱
			price=price.add(effectiveMap.get(beforeStart).multiply(this.updateDuration(startDate, betweenDate.get(0), null, calendarWeekList,exceptWorkMap).getDuration().subtract(this.updateDuration(betweenDate.get(0), betweenDate.get(0), null, calendarWeekList,exceptWorkMap).getDuration())));
			for(int i=0;i<betweenDate.size();i++){
				if(i+1<betweenDate.size()){
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply(this.updateDuration(betweenDate.get(i), betweenDate.get(i+1), null, calendarWeekList,exceptWorkMap).getDuration().subtract(this.updateDuration(betweenDate.get(i+1), betweenDate.get(i+1), null, calendarWeekList,exceptWorkMap).getDuration())));
				}else{
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply(this.updateDuration(betweenDate.get(i), endDate, null, calendarWeekList,exceptWorkMap).getDuration()));
				}
			}
		}else if(betweenDate.size()>0){
			for(int i=0;i<betweenDate.size();i++){
				if(i+1<betweenDate.size()){
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply(this.updateDuration(betweenDate.get(i), betweenDate.get(i+1), null, calendarWeekList,exceptWorkMap).getDuration().subtract(this.updateDuration(betweenDate.get(i+1), betweenDate.get(i+1), null, calendarWeekList,exceptWorkMap).getDuration())));
				}else{
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply(this.updateDuration(betweenDate.get(i), endDate, null, calendarWeekList,exceptWorkMap).getDuration()));
				}
			}
		}else if(beforeStart!=null){
			if(beforeStart!=null){
				price=price.add(effectiveMap.get(beforeStart).multiply(this.updateDuration(startDate, endDate, null, calendarWeekList,exceptWorkMap).getDuration()));
			}
		}else{
			price=new BigDecimal(0);
		}
		return price;
	}
	/**
	 * Returns the rate of the latest rate date strictly before the report date. A report made on
	 * the very day a rate changes still uses the previous rate; with no earlier rate it returns
	 * zero.
	 */
	private BigDecimal getPriceActual(Date currentDate,Map<Date, BigDecimal> effectiveMap){//传入的日期为进展上报日期
		
		if(effectiveMap.keySet().size()==0){//资源没有阶段时间为零
			return new BigDecimal(0);
		}
		Date beforeStart=null;//上报日期之前最近的单价阶段时间
		List<Date> effectDateList=new ArrayList<Date>(effectiveMap.keySet());
		for(int i =0;i<effectDateList.size();i++){
			if(effectDateList.get(i).before(currentDate)){//在上报日期之前的时间看他是不是上报日期之前最近的时间
				if(beforeStart==null){
					beforeStart=effectDateList.get(i);
				}else{
					if(effectDateList.get(i).after(beforeStart)){
						beforeStart=effectDateList.get(i);
					}
				}
			}
		}
		if(beforeStart!=null){//资源时间单价中有一个在此之前
			return effectiveMap.get(beforeStart);
		}else{
			return new BigDecimal(0);
		}
	}
	
	/**
	 * @Title: updateDuration
	 * @Description: 通过输入的开始日期结束日期可计算出工期
	 * @param expectStartDate
	 * @param expectCompleteDate
	 * @param duration
	 * @return DurationDto
	 */
	public DurationDto updateDuration(Date expectStartDate,
			Date expectCompleteDate, BigDecimal duration,List<CalendarWeekDto> calendarWeekList,HashMap<Date,Float> exceptWorkMap) {
		// Counts working days from start to end with both ends included. A weekday marked "YES"
		// counts unless the exception map holds a value ≤ 0 for it; any other day counts only with
		// an exception value > 0. Example: Mon to Fri with weekdays working gives 4 in the loop
		// plus 1 for Friday = 5.
		DurationDto durationDto = new DurationDto();
		durationDto.setStartDate(expectStartDate);
		durationDto.setFinistDate(expectCompleteDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(expectStartDate);
		int tempdayOfWeek = 0;
		int tempduration = 0;
		while (calendar.getTime().before(expectCompleteDate)) {
			tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// calendarWeekList is indexed by DAY_OF_WEEK − 1, so it needs seven entries starting
			// at Sunday. Exception keys match only Dates with the same time of day as
			// expectStartDate.
			if (calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")) {// 当前星期是工作日
				// 在则减时，不在则加时
				if (exceptWorkMap
						.containsKey(calendar.getTime())
						&& exceptWorkMap.get(calendar.getTime()) != null
						&& exceptWorkMap.get(calendar.getTime()).floatValue()<=0) {
					// 在则减时
					calendar.add(Calendar.DAY_OF_YEAR,1);
					continue;
				} else {
					tempduration++;
				}
			} else {// 当前星期不是工作日
				// 在则加时，不在则直接移下一天
				if (exceptWorkMap.containsKey(calendar.getTime())&&exceptWorkMap.get(calendar.getTime()).floatValue()>0) {// 该天是例外
					tempduration++;
				}
			}
			calendar.add(Calendar.DAY_OF_YEAR,1);
		}
		// The final day is judged after the loop; when start equals end the loop is skipped and
		// the result is 1 or 0, the value getPrice subtracts.
		tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")) {// 当前星期是工作日
			// 在则减时，不在则加时
			tempduration++;
			if (exceptWorkMap
					.containsKey(calendar.getTime())
					&& exceptWorkMap.get(calendar.getTime())
							.floatValue()<=0) {
				// 在则减时
				tempduration--;
			}
		} else {// 当前星期不是工作日
			// 在则加时，不在则直接移下一天
			if (exceptWorkMap.containsKey(calendar.getTime())&&exceptWorkMap.get(calendar.getTime()).floatValue()>0) {// 该天是例外
				tempduration++;
			}
		}
		durationDto.setDuration(new BigDecimal(tempduration));
		return durationDto;
	}
	//field=originalDuration为进行对计划结束日期赋值
	//field=expectFinish为根据开始和结束日期计算工期
	//field=expectStart为根据计划开始时间和工期，计算finish时间
	public DurationDto updateTaskExpectByFieled(Date expectStartDate,Date expectCompleteDate, BigDecimal duration,List<CalendarWeekDto> calendarWeekList,String field,HashMap<Date,Float> exceptWorkMap) {
		DurationDto durationDto = new DurationDto();
		if (field.equals("originalDuration")||field.equals("expectStart")) {
			//计算结束日期
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expectStartDate);
			durationDto.setDuration(duration);
			durationDto.setStartDate(expectStartDate);
			int tempdayOfWeek = 0;
			// Each non-working day runs j-- so it does not use up the count. The calendar moves on
			// only while more days remain, so the finish is the last counted day. Example: Friday
			// start with duration 3 and weekdays working ends on Tuesday; duration 0 ends on the
			// start date.
			for (int j = 0; j < duration.intValue(); j++) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")) {// 当前星期是工作日
					// 在则减时，不在则加时
					if (exceptWorkMap
							.containsKey(calendar.getTime())&&exceptWorkMap.get(calendar.getTime()).floatValue()<=0) {
						// 在则减时
						j--;
					}
				} else {// 当前星期不是工作日
					// 在则加时，不在则直接移下一天
					if (exceptWorkMap.containsKey(calendar.getTime())) {// 该天是例外
						if(!(exceptWorkMap.get(calendar.getTime()).floatValue()>0)){
							j--;
						}
					}else{
						j--;
					}
				}
				if ((j + 1) < duration.intValue()) {
					calendar.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
			durationDto.setFinistDate(calendar.getTime());
			return durationDto;
		}
		// Counts working days in the same way as updateDuration, with both ends included, and also
		// sets the finish date to the day reached.
		if (field.equals("expectFinish")) {
			//计算工期
			durationDto.setStartDate(expectStartDate);
			durationDto.setFinistDate(expectCompleteDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expectStartDate);
			int tempdayOfWeek = 0;
			int tempduration = 0;
			while (calendar.getTime().before(expectCompleteDate)) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")) {// 当前星期是工作日
					// 在则减时，不在则加时
					if (exceptWorkMap.containsKey(calendar.getTime())) {// 该天是例外
						if(!(exceptWorkMap.get(calendar.getTime()).floatValue()<=0)){
							tempduration++;
						}
					}else{
						tempduration++;
					}
				} else {// 当前星期不是工作日
					// 在则加时，不在则直接移下一天
					if (exceptWorkMap.containsKey(calendar.getTime())&&exceptWorkMap.get(calendar.getTime()).floatValue()>0) {// 该天是例外
						tempduration++;
					}
				}
				calendar.add(Calendar.DAY_OF_YEAR,1);
			}
			tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			//最后一天
			if (calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")) {// 当前星期是工作日
				// 在则减时，不在则加时
				if (exceptWorkMap.containsKey(calendar.getTime())) {// 该天是例外
					if(!(exceptWorkMap.get(calendar.getTime()).floatValue()<=0)){
						tempduration++;
					}
				}else{
					tempduration++;
				}
			} else {// 当前星期不是工作日
				// 在则加时，不在则直接移下一天
				if (exceptWorkMap.containsKey(calendar.getTime())&&exceptWorkMap.get(calendar.getTime()).floatValue()>0) {// 该天是例外
					tempduration++;
				}
			}
			durationDto.setDuration(new BigDecimal(tempduration));
			durationDto.setFinistDate(calendar.getTime());
			return durationDto;
		}
		// An unknown field leaves duration and both dates unset on the returned DTO.
		System.out.println("字段错误。。。");
		return durationDto;
	}

}
