/*
 * Computes earned-value figures for each EPS entry: planned value (BCWS), earned value (BCWP),
 * actual cost (ACWP), cost and schedule variance, and the CPI and SPI indices. It flattens the
 * child project ids, then loads work calendars, calendar exceptions, planned and actual
 * resource-task records and task report dates over one shared JDBC connection. Planned cost is
 * working duration times the effective unit rate, and actual cost is the rate in effect on each
 * report date. Both are summed into maps keyed by EPS id, and the variances and indices are
 * derived from those sums. A project listed under several EPS entries adds its amounts to each of
 * them.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.EarnedValueAnalysisDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl.EarnedValueAnalysisDaoImpl;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EarnedValueDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsMapDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResTaskDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.EarnedValueAnalysisService;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.service.impl.MainServiceImpl;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

public class EarnedValueAnalysisServiceImpl extends BaseDAO implements EarnedValueAnalysisService{
	
	/**
	 * Each service instance creates its own DAO.
	 */
	private EarnedValueAnalysisDao dao=new EarnedValueAnalysisDaoImpl();
	
	public List<EarnedValueDto> getEarnedValueDtoList(List<EpsMapDto> epsMapDtoList) {
		// Ids are not de-duplicated, so a project listed under two EPS entries appears twice in
		// the query list.
		List<String> projectIdList=new ArrayList<String>();
		for(EpsMapDto epsMapDto:epsMapDtoList){
			for(String epsId:epsMapDto.getChildrenProjectIdList()){
				projectIdList.add(epsId);
			}
		}
		Date today=new Date();
		Session session = this.getPMSession();
		// This one connection is passed to every DAO call below and closed in the finally block.
		Connection conn = session.connection();
		List<EarnedValueDto> returnList=new ArrayList<EarnedValueDto>();
		try {
			MainDAO mainDao=new MainDAOImpl();
			MainServiceImpl maiserviceImpl=new MainServiceImpl();
			// Both calendar maps are keyed by project id, matching the lookups in the planned
			// loop.
			HashMap<String, List<CalendarWeekDto>> calendarWeekMap=mainDao.getCalendarWeekDtoList(projectIdList, conn);
			HashMap<String, HashMap<Date,Float>> exceptWorkMap=mainDao.getExceptMap(projectIdList, conn);
			
			// The map loaded with true feeds the planned-value loop and the one loaded with false
			// feeds the actual-cost loop.
			Map<String,ResTaskDto> expectMap=dao.getResTaskDtoListByProjectIdMap(projectIdList,today,true,conn);
			Map<String,ResTaskDto> actualMap=dao.getResTaskDtoListByProjectIdMap(projectIdList,today,false,conn);
			
			// Keyed by task id; a task with no entry adds nothing to actual cost.
			Map<String,List<Date>> actualReportalDateMap=mainDao.getTaskReportDateList(projectIdList, conn);
			Map<String,BigDecimal> epsExpectPriceMap=new HashMap<String,BigDecimal>();
			Map<String,BigDecimal> bcwpMap=new HashMap<String,BigDecimal>();
			//实际付出份额
			Map<String,BigDecimal> acwpMap=new HashMap<String,BigDecimal>();
			List<String> epsIdList=null;
			
			Set<String> keySet=null;
			ResTaskDto resTaskDto=null;
			//生效单价
			Map<Date,BigDecimal> effectiveMap=null;
			Date endDate=null;
			BigDecimal tempPrice=null;
			keySet=expectMap.keySet();
			for(String resId:keySet){
				resTaskDto=expectMap.get(resId);
				if(resTaskDto==null){
					continue;
				}
				effectiveMap=resTaskDto.getEffectiveMap();
				// Planned value only counts work due up to today. If the expected completion is
				// next month, the cost runs from the expected start to today.
				if(resTaskDto.getExpectCompleteDate().before(today)){
					endDate=resTaskDto.getExpectCompleteDate();
				}else{
					//过程中
					endDate=today;
				}
				//计划金额
				tempPrice=getPrice(resTaskDto.getExpectStartDate(), endDate, 
						effectiveMap,calendarWeekMap.get(resTaskDto.getProjectId()), 
						exceptWorkMap.get(resTaskDto.getProjectId()),maiserviceImpl);
				// The duration-weighted rate is scaled by the budgeted resource quantity.
				tempPrice=tempPrice.multiply(resTaskDto.getResourceBugetNum());
				epsIdList=getEpsId(epsMapDtoList,resTaskDto.getProjectId());
				for(String epsId:epsIdList){
					if(epsExpectPriceMap.containsKey(epsId)){
						epsExpectPriceMap.put(epsId, epsExpectPriceMap.get(epsId).add(tempPrice));
					}else{
						epsExpectPriceMap.put(epsId, tempPrice);
					}
					if(bcwpMap.containsKey(epsId)){
						bcwpMap.put(epsId, bcwpMap.get(epsId).add(
										tempPrice.multiply(
												new BigDecimal(resTaskDto.getPercentCompleteNum().intValue()*0.01))));
					}else{
						bcwpMap.put(epsId, tempPrice.multiply(new BigDecimal(resTaskDto.getPercentCompleteNum().intValue()*0.01)));
					}
				}
			}
			
			keySet=actualMap.keySet();
			for(String resId:keySet){
				resTaskDto=actualMap.get(resId);
				if(resTaskDto==null){
					continue;
				}
				effectiveMap=resTaskDto.getEffectiveMap();
				// Each report date adds one rate, so three reports at rate 10 with an actual
				// quantity of 2 give 60.
				if(actualReportalDateMap.get(resTaskDto.getTaskId())!=null){
					tempPrice=new BigDecimal(0);
					for(Date reportDate:actualReportalDateMap.get(resTaskDto.getTaskId())){
						//实际金额
						tempPrice=tempPrice.add(getPriceActual(reportDate, effectiveMap));
					}
					tempPrice=tempPrice.multiply(resTaskDto.getResourceActNum());
					epsIdList=getEpsId(epsMapDtoList,resTaskDto.getProjectId());
					for(String epsId:epsIdList){
						if(acwpMap.containsKey(epsId)){
							acwpMap.put(epsId, acwpMap.get(epsId).add(tempPrice));
						}else{
							acwpMap.put(epsId, tempPrice);
						}
					}
				}
			}
			
			EarnedValueDto earnedValueDto=null;
			BigDecimal bcws=null;
			BigDecimal acwp=null;
			BigDecimal bcwp=null;
			BigDecimal cv=null;
			BigDecimal sv=null;
			BigDecimal cpi=null;
			BigDecimal spi=null;
			// One result per input entry, in input order; any EPS id missing from a map counts as
			// zero.
			for(EpsMapDto epsMapDto:epsMapDtoList){
				earnedValueDto=new EarnedValueDto();
				if(epsExpectPriceMap.containsKey(epsMapDto.getId())){
					bcws=epsExpectPriceMap.get(epsMapDto.getId());
				}else{
					bcws=new BigDecimal(0);
				}
				if(bcwpMap.containsKey(epsMapDto.getId())){
					bcwp=bcwpMap.get(epsMapDto.getId());
				}else{
					bcwp=new BigDecimal(0);
				}
				if(acwpMap.containsKey(epsMapDto.getId())){
					acwp=acwpMap.get(epsMapDto.getId());
				}else{
					acwp=new BigDecimal(0);
				}
				// A negative CV means spending is above earned value, and a negative SV means
				// earned value is behind plan.
				cv=bcwp.subtract(acwp);
				sv=bcwp.subtract(bcws);
				//SPI  spi 的绩效指标表明了项目的时间效率   SPI=BCWP/BCWS
				//CPI  cpi的绩效指标表明了项目的费用效率   CPI=BCWP/ACWP 
				if(acwp.signum()==0){
					cpi=new BigDecimal(0);
				}else{
					cpi=bcwp.divide(acwp,4,BigDecimal.ROUND_HALF_DOWN);
				}
				if(bcws.signum()==0){
					spi=new BigDecimal(0);
				}else{
					spi=bcwp.divide(bcws,4,BigDecimal.ROUND_HALF_DOWN);
				}
				// Indices are first divided to 4 places rounding half down; every stored figure is
				// then rounded half up to 2 places.
				earnedValueDto.setAcwp(acwp.setScale(2,BigDecimal.ROUND_HALF_UP));
				earnedValueDto.setBcwp(bcwp.setScale(2,BigDecimal.ROUND_HALF_UP));
				earnedValueDto.setBcws(bcws.setScale(2,BigDecimal.ROUND_HALF_UP));
				earnedValueDto.setCpi(cpi.setScale(2,BigDecimal.ROUND_HALF_UP));
				earnedValueDto.setCv(cv.setScale(2,BigDecimal.ROUND_HALF_UP));
				earnedValueDto.setProjectName(epsMapDto.getEpsName());
				earnedValueDto.setSpi(spi.setScale(2,BigDecimal.ROUND_HALF_UP));
				earnedValueDto.setSv(sv.setScale(2,BigDecimal.ROUND_HALF_UP));
				returnList.add(earnedValueDto);
			}
			
			return returnList;
		} catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			closeSession(null, null, conn, session);
		}
		// Reached only after an exception, returning whatever results were added before it.
		return returnList;
	}
	
	/**
	 * Prices the span from startDate to endDate inclusive. The rate of the latest effective date
	 * strictly before the start applies until the first rate change inside the span. Each change
	 * date then applies until the next one, and the last runs to endDate. Durations come from
	 * updateDuration using the project calendar and exceptions. Rate dates after endDate are
	 * ignored, and with no usable rate date the result is zero.
	 */
	private BigDecimal getPrice(Date startDate,Date endDate,Map<Date,BigDecimal> effectiveMap,
			List<CalendarWeekDto> calendarWeekList,HashMap<Date, Float> exceptWorkMap,MainServiceImpl mainService){
		BigDecimal price=new BigDecimal(0);
		Set<Date> keySet=effectiveMap.keySet();
		Date beforeStart=null;
		List<Date> betweenDate=new ArrayList<Date>();
		for(Date tempDate:keySet){
			if(tempDate.before(startDate)){
				if(beforeStart==null){
					beforeStart=tempDate;
				}else if(tempDate.after(beforeStart)){
					beforeStart=tempDate;
				}
			}else if(!tempDate.before(startDate)&&!tempDate.after(endDate)){
				betweenDate.add(tempDate);
			}
		}
		// Map keys are distinct dates, so the comparator never compares equal dates; the list is
		// sorted ascending.
		Collections.sort(betweenDate, new Comparator(){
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
		
		// Example: rate 10 from before start and rate 12 from a date mid-range give 10 ×
		// (duration(start, mid) - duration(mid, mid)) + 12 × duration(mid, end), so the day mid is
		// paid once, at the new rate.
		if(beforeStart!=null&&betweenDate.size()>0){
			price=price.add(effectiveMap.get(beforeStart).multiply
					(
							mainService.updateDuration(startDate, betweenDate.get(0), null,
							calendarWeekList, exceptWorkMap).getDuration().subtract(mainService.updateDuration(betweenDate.get(0), betweenDate.get(0), null,
							calendarWeekList, exceptWorkMap).getDuration())));
			for(int i=0;i<betweenDate.size();i++){
				if(i+1<betweenDate.size()){
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply
							(
							mainService.updateDuration(betweenDate.get(i), betweenDate.get(i+1), null,
									calendarWeekList, exceptWorkMap).getDuration().subtract(mainService.updateDuration(betweenDate.get(i+1), betweenDate.get(i+1), null,
									calendarWeekList, exceptWorkMap).getDuration())));
				}else{
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply
							(
							mainService.updateDuration(betweenDate.get(i), endDate,null,
									calendarWeekList, exceptWorkMap).getDuration()));
				}
			}
			return price;
		}else if(betweenDate.size()>0){
			for(int i=0;i<betweenDate.size();i++){
				if(i+1<betweenDate.size()){
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply
							(
							mainService.updateDuration(betweenDate.get(i), betweenDate.get(i+1),null,
									calendarWeekList, exceptWorkMap).getDuration().subtract(mainService.updateDuration(betweenDate.get(i+1), betweenDate.get(i+1),null,
									calendarWeekList, exceptWorkMap).getDuration())));
				}else{
					price=price.add(effectiveMap.get(betweenDate.get(i)).multiply
							(
							mainService.updateDuration(betweenDate.get(i), endDate,null,
									calendarWeekList, exceptWorkMap).getDuration()));
				}
			}
			return price;
		}else if(beforeStart!=null){
			if(beforeStart!=null){
				price=price.add(effectiveMap.get(beforeStart).multiply
						(
						mainService.updateDuration(startDate, endDate,null,
								calendarWeekList, exceptWorkMap).getDuration()));
			}
		}else{
			price=new BigDecimal(0);
		}
		return price;
	}
	
	/**
	 * Returns the rate of the latest effective date strictly before currentDate, so a rate
	 * starting on the report day is not yet used. With rates 10 from day 1 and 12 from day 10, a
	 * report on day 10 gives 10 and one on day 11 gives 12. An empty map, or no earlier date,
	 * gives zero.
	 */
	private BigDecimal getPriceActual(Date currentDate,Map<Date,BigDecimal> effectiveMap){
		if(effectiveMap.keySet().size()==0){
			return new BigDecimal(0);
		}else{
			Date beforeStart=null;
			List<Date> effectDateList=new ArrayList<Date>(effectiveMap.keySet());
			for(int i=0;i<effectDateList.size();i++){
				if(effectDateList.get(i).before(currentDate)){
					if(beforeStart==null){
						beforeStart=effectDateList.get(i);
					}else if(effectDateList.get(i).after(beforeStart)){
						beforeStart=effectDateList.get(i);
					}
				}
			}
			
			if(beforeStart!=null){
				return effectiveMap.get(beforeStart);
			}else{
				return new BigDecimal(0);
			}
		}
		
	}
	
	/**
	 * Collects the id of every EPS entry whose child list contains the project, in input order.
	 * The break stops at the first match inside one entry, so each id is added at most once.
	 */
	private List<String> getEpsId(List<EpsMapDto> epsMapDtoList,String projectId){
		List<String> eps=new ArrayList<String>();
		for(EpsMapDto epsMapDto:epsMapDtoList){
			for(String epsId:epsMapDto.getChildrenProjectIdList()){
				if(projectId.equals(epsId)){
					eps.add(epsMapDto.getId());
					break;
				}
			}
		}
		return eps;
	}
}
