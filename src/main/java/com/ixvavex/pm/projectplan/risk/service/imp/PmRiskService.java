/*
 * Computes cost figures for project risks from risk and budget DAO lookups, and passes plain
 * create, update, delete and query calls straight to the risk DAO. The pricing methods load risks,
 * their tasks, resource and role budget rows, price histories and other-fee rows, then price them.
 * getResourcePrice and getRolePrice split a task's date span across the effective-date segments of
 * a price list and count overlap days with getDays, while getRiskPrice weights each risk resource
 * by probability over 100. Results come back as two-decimal strings on PmRiskDto objects. The two
 * DAO fields are the only state shared between calls; formatters are created per call.
 */
package com.ixvavex.pm.projectplan.risk.service.imp;

import com.ixvavex.frame.util.Constant;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.portfoliomanagement.finance.dao.IAdjustmentBudgetDao;
import com.ixvavex.pm.portfoliomanagement.finance.dao.imp.AdjustmentBudgetDao;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dao.IPmRiskDao;
import com.ixvavex.pm.projectplan.risk.dao.imp.PmRiskDao;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskResourceDto;
import com.ixvavex.pm.projectplan.risk.dto.PmTaskDto;
import com.ixvavex.pm.projectplan.risk.service.IPmRiskService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds no state beyond the two DAO references, so each query recomputes its figures from fresh
 * DAO results rather than caching anything between calls.
 */
public class PmRiskService implements IPmRiskService {
    /**
     * Risk DAO: supplies risk rows, each risk's resource rows, task lookups by wbs id and task
     * other-fee rows; created directly with the service instance.
     */
    IPmRiskDao rDao = new PmRiskDao();
    
    /**
     * Budget DAO: supplies a task's resource and role budget rows and the price history of each
     * resource or role.
     */
    IAdjustmentBudgetDao aBudgetDao = new AdjustmentBudgetDao();

    @Override
    public boolean deleteRisk(String id) {
	// Any result of zero or more counts as success, so a delete that matched no row still returns
	// true; only a negative DAO result gives false.
	if ((rDao.deleteRisk(id)) >= 0) {
	    return true;
	}
	return false;

    }

    @Override
    public boolean addRisk(PmRiskDto prDto) {
	// Same rule as deleteRisk: a non-negative DAO result means true.
	if ((rDao.addRisk(prDto)) >= 0) {
	    return true;
	}
	return false;
    }

    @Override
    public boolean updateRisk(PmRiskDto prDto) {
	// Same rule as deleteRisk: a non-negative DAO result means true.
	if(rDao.updateRisk(prDto)>=0){
	    return true;
	}
	return false;
    }

    /**
     * Lists the risks matching rDto and sets two values on each: nowValue, the current budget of
     * the risk's task, and riskValue, the risk's probability-weighted impact. It returns a new
     * PmRiskDto holding that list plus countPrice, the sum of all riskValue amounts. The work runs
     * in stages keyed by id: risks to tasks, tasks to budget rows, budget rows to price histories,
     * then costs per task and per risk. Each stage reads only maps that earlier stages filled, so
     * the stages must stay in this order.
     */
    @Override
    public PmRiskDto queryAllPmRiskDto(PmRiskDto rDto) {
        DecimalFormat df = new DecimalFormat("0.00");
        
        // Keyed by risk id; holds the risk's own resource rows, which may be null or empty.
        Map<String,List<PmRiskResourceDto>> riskBudgetMap = new HashMap<String, List<PmRiskResourceDto>>();
        // Keyed by the risk's wbs_id; holds the task found for that id.
        Map<String, PmTaskDto> taskMap = new HashMap<String, PmTaskDto>();
        // Keyed by task id; holds resource budget rows, and only non-empty lists are stored.
        Map<String, List<PmResQuantityPriceDto>> taskBudgetResource = new HashMap<String, List<PmResQuantityPriceDto>>();
        // Keyed by resource id, not task id; holds that resource's price history. A resource
        // budgeted on several tasks is fetched again for each row, and the last put wins.
        Map<String, List<PmResQuantityPriceDto>> taskBudgetResourcePrice = new HashMap<String, List<PmResQuantityPriceDto>>();
        // Keyed by task id; holds role budget rows, non-empty lists only.
        Map<String, List<PmRoleLimitDto>> taskBudgetRole = new HashMap<String, List<PmRoleLimitDto>>();
        // Keyed by role id; holds that role's price history, overwritten in the same way as
        // taskBudgetResourcePrice.
        Map<String, List<PmRoleLimitDto>> rolePrice_Map = new HashMap<String, List<PmRoleLimitDto>>();
        // Keyed by task id; holds other-fee rows, non-empty lists only.
        Map<String, List<PmTaskOtherFeeDto>> taskOtherBudget = new HashMap<String,List<PmTaskOtherFeeDto>> (); 
        
        
        List<PmRiskDto> riskList = rDao.queryAllPmRiskDto(rDto);
        PmTaskDto taskDto = null;
        
        if(riskList!=null && riskList.size()>0){
            for(PmRiskDto pmRiskDto :riskList){
                taskDto = new PmTaskDto();
                // The new PmTaskDto is replaced at once by the DAO result. When no task is found,
                // the risk's resources are still recorded, but the task takes no part in the later
                // stages.
                taskDto = rDao.queryTaskByRisk(pmRiskDto.getWbs_id());
                riskBudgetMap.put(pmRiskDto.getId(), rDao.queryResourceByRisk(pmRiskDto.getId()));
                if(taskDto!=null){
                    // Later stages mix this wbs_id key with the task's own getId() key (for
                    // example at the taskBudgetResource and resourcePriceMap lookups). They
                    // therefore rely on the task's id equalling the risk's wbs_id.
                    taskMap.put(pmRiskDto.getWbs_id(), taskDto);
                }
            }
        }
        
        List<PmResQuantityPriceDto> taskPriceList = null;
        List<PmRoleLimitDto> taskRoleList = null;
        List<PmTaskOtherFeeDto> taskOtherList = null;
       
        // Gathers each found task's resource budget rows, role budget rows and other fees. Null or
        // empty results are never stored, so a later containsKey on these maps means the task has
        // at least one row.
        for (Entry<String, PmTaskDto> entry : taskMap.entrySet()) {
            taskPriceList = new ArrayList<PmResQuantityPriceDto>();
            taskRoleList = new ArrayList<PmRoleLimitDto>();
            taskPriceList  =  aBudgetDao.queryResourcePrice(entry.getValue().getId());
            if(taskPriceList!=null && taskPriceList.size()>0){
                taskBudgetResource.put(entry.getValue().getId(), taskPriceList);
            }
            
            taskRoleList = aBudgetDao.queryRolePrice(entry.getValue().getId());
            if(taskRoleList!=null && taskRoleList.size()>0){
                taskBudgetRole.put(entry.getValue().getId(), taskRoleList);
            }
            
            taskOtherList = rDao.queryTaskFeeById(entry.getValue().getId());
            if(taskOtherList!=null && taskOtherList.size()>0){
                taskOtherBudget.put(entry.getValue().getId(), taskOtherList);
            }
        }
        
        // Fetches the price history of every budgeted resource, passing the whole budget row to
        // the DAO and keying the result by resource id.
        for (Entry<String, List<PmResQuantityPriceDto>> resourceEntry : taskBudgetResource.entrySet()) {
            if(resourceEntry.getValue()!=null && resourceEntry.getValue().size()>0){
                for(int i=0; i<resourceEntry.getValue().size();i++){
                    taskBudgetResourcePrice.put(resourceEntry.getValue().get(i).getResource_id(), aBudgetDao.queryResourcePriceByResourceId(resourceEntry.getValue().get(i)));
                }
            }
        }
        
        // Same for roles: fetches one price history per role id from the role budget rows.
        for (Entry<String, List<PmRoleLimitDto>> resourceEntry : taskBudgetRole.entrySet()) {
            if(resourceEntry.getValue()!=null && resourceEntry.getValue().size()>0){
                for(int i=0; i<resourceEntry.getValue().size();i++){
                    rolePrice_Map.put(resourceEntry.getValue().get(i).getRole_id(), aBudgetDao.queryRolePriceByRoleId(resourceEntry.getValue().get(i)));
                }
            }
        }
        
        
        
        
        // Maps risk id to its resource impact from getRiskPrice. Risks with no resource rows get
        // no entry here; the final loop creates their entry from the other-fee part alone.
        Map<String, BigDecimal> riskPriceMap = new HashMap<String, BigDecimal>();
        for (Entry<String, List<PmRiskResourceDto>> entry : riskBudgetMap.entrySet()) {
            if(entry.getValue()!=null && entry.getValue().size()>0){
                riskPriceMap.put(entry.getKey(), getRiskPrice(entry.getValue()));
            }
        }
        
        
        Map<String, BigDecimal> rolePriceMap = new HashMap<String, BigDecimal>();
        for(Entry<String, List<PmRoleLimitDto>> entry : taskBudgetRole.entrySet()){
            // Role costs count only for tasks with no resource budget rows; a task with any
            // resource rows is priced from its resources alone. For each role row, getRolePrice
            // over that role's history and the task's planned dates is added to the task's running
            // total.
            if(!taskBudgetResource.containsKey(entry.getKey())){
                for(PmRoleLimitDto roleDto : entry.getValue()){
                if(rolePriceMap.containsKey(entry.getKey())){
                    rolePriceMap.put(entry.getKey(), (rolePriceMap.get(entry.getKey())).add(getRolePrice(rolePrice_Map.get(roleDto.getRole_id()), taskMap.get(entry.getKey()))));
                }else{
                    rolePriceMap.put(entry.getKey(), getRolePrice(rolePrice_Map.get(roleDto.getRole_id()), taskMap.get(entry.getKey())));
                }
                }
            }
        }
        
        Map<String, BigDecimal> resourcePriceMap = new HashMap<String, BigDecimal>();
        // Copies the role-based totals into the per-task total map, dropping any that are zero or
        // negative. Resource costs and other fees are then added onto this same map.
        BigDecimal num = new BigDecimal("0");
        for(Entry<String, BigDecimal> entry : rolePriceMap.entrySet()){
            if(entry.getValue().compareTo(num)>0){
                resourcePriceMap.put(entry.getKey(), entry.getValue());
            }
        }
        
        
        // For each task whose resource rows have a non-empty price history, adds the planned-mode
        // (flag true) getResourcePrice of every row to the task's total. Rows whose history is
        // missing or empty add nothing.
        for(Entry<String, PmTaskDto> entry : taskMap.entrySet()){
            if(taskBudgetResource.containsKey(entry.getKey()) && taskBudgetResource.get(entry.getKey())!=null && taskBudgetResource.get(entry.getKey()).size()>0){
                for(int i=0; i<taskBudgetResource.get(entry.getKey()).size();i++){
                    if(taskBudgetResourcePrice.containsKey(taskBudgetResource.get(entry.getKey()).get(i).getResource_id()) && taskBudgetResourcePrice.get(taskBudgetResource.get(entry.getKey()).get(i).getResource_id())!=null
                            && taskBudgetResourcePrice.get(taskBudgetResource.get(entry.getKey()).get(i).getResource_id()).size()>0){
                        if(resourcePriceMap.containsKey(entry.getKey())){
                            resourcePriceMap.put(entry.getKey(), resourcePriceMap.get(entry.getKey()).add(getResourcePrice(taskBudgetResourcePrice.get(taskBudgetResource.get(entry.getKey()).get(i).getResource_id()), entry.getValue(),taskBudgetResource.get(entry.getKey()).get(i), true)));
                        }else{
                            resourcePriceMap.put(entry.getKey(), getResourcePrice(taskBudgetResourcePrice.get(taskBudgetResource.get(entry.getKey()).get(i).getResource_id()),
                                entry.getValue(),taskBudgetResource.get(entry.getKey()).get(i), true));
                        }
                    }
                }
            }
        }
        
        List<PmTaskOtherFeeDto> otherList = null;
        // Adds price × budget_num for each other-fee row, keyed by the row's own task_id rather
        // than the map key. A task with only other fees therefore still gets a total.
        for(Entry<String, List<PmTaskOtherFeeDto>> entry : taskOtherBudget.entrySet()){
            if(entry.getValue()!=null && entry.getValue().size()>0){
                otherList = entry.getValue();
                for(PmTaskOtherFeeDto pmTaskOtherFeeDto : otherList){
                    if(resourcePriceMap.containsKey(pmTaskOtherFeeDto.getTask_id())){
                        resourcePriceMap.put(pmTaskOtherFeeDto.getTask_id(), resourcePriceMap.get(pmTaskOtherFeeDto.getTask_id()).add(pmTaskOtherFeeDto.getPrice().multiply(pmTaskOtherFeeDto.getBudget_num())));
                    }else{
                        resourcePriceMap.put(pmTaskOtherFeeDto.getTask_id(), pmTaskOtherFeeDto.getPrice().multiply(pmTaskOtherFeeDto.getBudget_num()));
                    }
                }
            }
        }
        
        // Writes the results back onto each listed risk. nowValue is the task total at two
        // decimals, or "0.00" when there is none. riskValue is the resource impact plus
        // effect_other_fee × probability/100. Example: effect_other_fee 2000 and probability 25
        // add 2000 × 0.25 = 500. Dividing by 100 always has an exact decimal quotient, so divide
        // without a scale cannot throw here.
        if(riskList!=null && riskList.size()>0){
            for(PmRiskDto pmRiskDto : riskList){
                if(resourcePriceMap.containsKey(pmRiskDto.getWbs_id())){
                    pmRiskDto.setNowValue(df.format(resourcePriceMap.get(pmRiskDto.getWbs_id())));
                }else{
                    pmRiskDto.setNowValue("0.00");
                }
                
                if(riskPriceMap.containsKey(pmRiskDto.getId())){
                    riskPriceMap.put(pmRiskDto.getId(), riskPriceMap.get(pmRiskDto.getId()).add(new BigDecimal(pmRiskDto.getEffect_other_fee()).multiply((new BigDecimal(pmRiskDto.getProbability())).divide(new BigDecimal("100")))));
                }else{
                    riskPriceMap.put(pmRiskDto.getId(),new BigDecimal(pmRiskDto.getEffect_other_fee()).multiply((new BigDecimal(pmRiskDto.getProbability())).divide(new BigDecimal("100"))));
                } 
                pmRiskDto.setRiskValue(df.format(riskPriceMap.get(pmRiskDto.getId())));
            }
        }
        
        
        // Sums every risk's entry, including entries that only got an other-fee amount in the loop
        // above.
        BigDecimal countPriceByRisk = new BigDecimal("0");
        for (Entry<String, BigDecimal> entry : riskPriceMap.entrySet()) {
            countPriceByRisk = countPriceByRisk.add(entry.getValue());
        }
        // The result is a new holder object, not one of the listed risks; only countPrice and
        // riskArray are set on it.
        PmRiskDto riskDto = new PmRiskDto();
        riskDto.setCountPrice(df.format(countPriceByRisk));
        riskDto.setRiskArray(riskList);
        
        return riskDto;
    }
    
    /**
     * Prices one budget row against its resource's price history, read as consecutive segments in
     * list order. Row i applies from its effective_date up to row i+1's date, and the last row
     * applies from its date onward. For each segment, the overlap with the task span is counted in
     * days by getDays and then priced. flag true uses the planned start and completion dates with
     * budget_number; flag false uses the actual dates with actual_number.
     */
    private BigDecimal getResourcePrice(List<PmResQuantityPriceDto> resourcePrice,PmTaskDto taskDto,PmResQuantityPriceDto priceDto,boolean flag){
        BigDecimal countPrice = new BigDecimal("0");
        BigDecimal num = new BigDecimal("0");
        String days = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startBudgetDate = null;
        Date completeBudgetDate = null;
        
        Date startActualDate = null;
        Date completeActualDate = null;
        
        try {
            // Planned dates are always parsed. If one cannot be parsed, the ParseException is
            // caught below and zero is returned.
            startBudgetDate = df.parse(taskDto.getExpect_start_date());
            completeBudgetDate = df.parse(taskDto.getExpect_complete_date());
            
            // When the task has started but has no actual completion, completion defaults to
            // today. When neither actual date is set, completeActualDate stays null and actual
            // mode adds nothing.
            if(taskDto.getActual_start_date()!=null && !"".equals(taskDto.getActual_start_date())){
                startActualDate = df.parse(taskDto.getActual_start_date());
            }
            if(taskDto.getActual_complete_date()!=null && !"".equals(taskDto.getActual_complete_date())){
                completeActualDate = df.parse(taskDto.getActual_complete_date());
            }else if(taskDto.getActual_start_date()!=null && !"".equals(taskDto.getActual_start_date())){
                // Formatting and then parsing drops the time of day, so today compares with the
                // midnight-parsed effective dates on whole days.
                completeActualDate = df.parse(df.format(new Date()));
            }
            
            if(resourcePrice!=null && resourcePrice.size()>0){
                for(int i=0; i<resourcePrice.size();i++){
                    // Reset for each segment; an empty string means no overlap was found and the
                    // pricing step below is skipped.
                    days = "";
                    // A segment that is not the last is bounded by the next row's effective date.
                    // The branches are tried in order and only the first match sets days. Because
                    // before and after are strict, a span end that equals a boundary falls through
                    // to the later equality branches.
                    if(i+1<resourcePrice.size()){
                        if(flag){
                            if(startBudgetDate.before(df.parse(resourcePrice.get(i).getEffective_date())) && completeBudgetDate.after(df.parse(resourcePrice.get(i+1).getEffective_date()))){//规划开始时间早于价格表开始时间并且规划完成时间晚于价格表下一个开始时间
                                // Example: rows effective on day 10 and day 20, planned span from
                                // day 5 to day 25. This branch counts day 10 through day 20
                                // inclusive, 11 days, at row i's price.
                                days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),resourcePrice.get(i+1).getEffective_date() ));
                            }else if(startBudgetDate.after(df.parse(resourcePrice.get(i).getEffective_date())) && completeBudgetDate.after(df.parse(resourcePrice.get(i+1).getEffective_date())) && startBudgetDate.before(df.parse(resourcePrice.get(i+1).getEffective_date()))){//规划开始时间晚于价格表开始时间并且规划完成时间晚于价格表下一个开始时间并且规划开始时间早于价格表下一个开始时间
                                // The span starts inside this segment and runs past it, so days
                                // count from the planned start up to the next row's date.
                                days = String.valueOf(getDays(df.format(startBudgetDate),resourcePrice.get(i+1).getEffective_date()));
                            }else if(startBudgetDate.after(df.parse(resourcePrice.get(i).getEffective_date())) && completeBudgetDate.before(df.parse(resourcePrice.get(i+1).getEffective_date()))){//规划开始时间晚于价格表开始时间并且规划完成时间早于价格表下一个开始时间
                                days = String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                            }else if(df.format(startBudgetDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date()))) && df.format(completeBudgetDate).equals(df.format(df.parse(resourcePrice.get(i+1).getEffective_date())))){//规划开始时间等于价格表开始时间并且规划完成时间等于价格表下一条数据开始时间
                                days = String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                            }else if(startBudgetDate.before(df.parse(resourcePrice.get(i).getEffective_date())) && completeBudgetDate.before(df.parse(resourcePrice.get(i+1).getEffective_date())) &&completeBudgetDate.after(df.parse(resourcePrice.get(i).getEffective_date()))){//规划开始时间早于价格表开始时间并且规划完成时间晚于价格表开始时间、早于价格表下一个开始时间
                                days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),df.format(completeBudgetDate)));
                            }else if(df.format(startBudgetDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date()))) && completeBudgetDate.after(df.parse(resourcePrice.get(i+1).getEffective_date()))){//规划开始时间等于价格表开始时间并且规划完成时间晚于价格表下一个开始时间
                                days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),resourcePrice.get(i+1).getEffective_date()));
                            }else if(df.format(startBudgetDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date()))) && completeBudgetDate.before(df.parse(resourcePrice.get(i+1).getEffective_date()))){//规划开始时间等于价格表开始时间并且规划完成时间早于价格表下一个开始时间
                                days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),df.format(completeBudgetDate)));
                            }else if(df.format(completeBudgetDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date())))){//规划完成时间等于价格表开始时间
                                // Reached, for example, when the span starts before this segment
                                // and ends on its first day. No earlier branch matches that equal
                                // end date, so it counts as one day.
                                days = "1";
                            }
                        }else{
                            // Actual mode applies the same branch table to the actual dates, but
                            // only once an actual completion exists, whether recorded or defaulted
                            // to today.
                            if(completeActualDate!=null){
                                if(startActualDate.before(df.parse(resourcePrice.get(i).getEffective_date())) && completeActualDate.after(df.parse(resourcePrice.get(i+1).getEffective_date()))){//实际开始时间早于价格表开始时间并且实际完成时间晚于价格表下一个开始时间
                                    days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),resourcePrice.get(i+1).getEffective_date() ));
                                }else if(startActualDate.after(df.parse(resourcePrice.get(i).getEffective_date())) && completeActualDate.after(df.parse(resourcePrice.get(i+1).getEffective_date())) && startActualDate.before(df.parse(resourcePrice.get(i+1).getEffective_date()))){//实际开始时间晚于价格表开始时间并且实际完成时间晚于价格表下一个开始时间并且实际开始时间早于价格表下一个开始时间
                                    days = String.valueOf(getDays(df.format(startActualDate),resourcePrice.get(i+1).getEffective_date()));
                                }else if(startActualDate.after(df.parse(resourcePrice.get(i).getEffective_date())) && completeActualDate.before(df.parse(resourcePrice.get(i+1).getEffective_date()))){//实际开始时间晚于价格表开始时间并且实际完成时间早于价格表下一个开始时间
                                    days = String.valueOf(getDays(df.format(startActualDate),df.format(completeActualDate)));
                                }else if(df.format(startActualDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date()))) && df.format(completeActualDate).equals(df.format(df.parse(resourcePrice.get(i+1).getEffective_date())))){//实际开始时间等于价格表开始时间并且实际完成时间等于价格表下一个数开始时间
                                    days = String.valueOf(getDays(df.format(startActualDate),df.format(completeActualDate)));
                                }else if(startActualDate.before(df.parse(resourcePrice.get(i).getEffective_date())) && completeActualDate.before(df.parse(resourcePrice.get(i+1).getEffective_date())) &&completeActualDate.after(df.parse(resourcePrice.get(i).getEffective_date()))){//实际开始时间早于价格表开始时间并且实际完成时间晚于价格表开始时间、早于价格表下一个开始时间
                                    days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),df.format(completeActualDate)));
                                }else if(df.format(startActualDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date()))) && completeActualDate.after(df.parse(resourcePrice.get(i+1).getEffective_date()))){//实际开始时间等于价格表开始时间并且实际完成时间晚于价格表下一个开始时间
                                    days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),resourcePrice.get(i+1).getEffective_date()));
                                }else if(df.format(startActualDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date()))) && completeActualDate.before(df.parse(resourcePrice.get(i+1).getEffective_date()))){//实际开始时间等于价格表开始时间并且实际完成时间早于价格表下一个开始时间
                                    days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),df.format(completeActualDate)));
                                }else if(df.format(completeActualDate).equals(df.format(df.parse(resourcePrice.get(i).getEffective_date())))){//实际完成时间等于价格表开始时间
                                    days = "1";
                                }
                            }   
                        }
                    }else{
                        // The last row is open-ended, so only its start date is checked. A span
                        // that ends before this date, or starts earlier and ends exactly on it,
                        // matches no branch and adds nothing.
                        if(flag){
                            if(startBudgetDate.before(df.parse(resourcePrice.get(i).getEffective_date())) && completeBudgetDate.after(df.parse(resourcePrice.get(i).getEffective_date()))){//规划开始时间早于价格表开始时间并且规划完成时间晚于价格表开始时间
                                days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),df.format(completeBudgetDate)));
                            }else if(startBudgetDate.after(df.parse(resourcePrice.get(i).getEffective_date()))){//规划开始时间晚于价格表开始时间
                                days =  String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                            }else if(df.format(df.parse(resourcePrice.get(i).getEffective_date())).equals(df.format(startBudgetDate))){//规划开始时间等于价格表开始时间
                                days = String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                            }
                        }else{
                            if(completeActualDate!=null){
                                if(startActualDate.before(df.parse(resourcePrice.get(i).getEffective_date())) && completeActualDate.after(df.parse(resourcePrice.get(i).getEffective_date()))){//实际开始时间早于价格表开始时间并且实际完成时间晚于价格表开始时间
                                    days = String.valueOf(getDays(resourcePrice.get(i).getEffective_date(),df.format(completeActualDate)));
                                }else if(startActualDate.after(df.parse(resourcePrice.get(i).getEffective_date()))){//实际开始时间晚于价格表开始时间
                                    days =  String.valueOf(getDays(df.format(startActualDate),df.format(completeActualDate)));
                                }else if(df.format(df.parse(resourcePrice.get(i).getEffective_date())).equals(df.format(startActualDate))){//实际开始时间等于价格表开始时间
                                    days = String.valueOf(getDays(df.format(startActualDate),df.format(completeActualDate)));
                                }
                            } 
                        }
                    }
                    
                    // Planned mode needs a positive budget_number and a positive unit price.
                    // MATERIAL is priced as budget_number × price, with no days factor, for every
                    // segment the span touches. Other types use days × price × budget_number.
                    // Example: 11 days at price 50 with budget_number 2 adds 1100.
                    if(!"".equals(days)){
                        if(flag){
                            if(new BigDecimal(priceDto.getBudget_number()).compareTo(num)>0 && new BigDecimal(resourcePrice.get(i).getPrice_unit()).compareTo(num)>0){
                                if(priceDto.getResourceType().equals("MATERIAL")){
                                    countPrice = countPrice.add(new BigDecimal(priceDto.getBudget_number()).multiply(new BigDecimal(resourcePrice.get(i).getPrice_unit())));
                                }else{
                                    countPrice = countPrice.add(new BigDecimal(days).multiply( new BigDecimal(resourcePrice.get(i).getPrice_unit()).multiply(new BigDecimal(priceDto.getBudget_number()))));
                                }
                            }
                        }else{
                            // Actual mode needs a positive unit price. MATERIAL uses actual_number
                            // × price, and only when actual_number is positive. PERSON uses days ×
                            // price with no quantity. Any other type uses days × price ×
                            // actual_number when actual_number is positive.
                            if(new BigDecimal(resourcePrice.get(i).getPrice_unit()).compareTo(num)>0){
                                if(priceDto.getResourceType().equals("MATERIAL") && new BigDecimal(priceDto.getActual_number()).compareTo(num)>0){
                                    countPrice = countPrice.add(new BigDecimal(priceDto.getActual_number()).multiply(new BigDecimal(resourcePrice.get(i).getPrice_unit())));
                                }else if(priceDto.getResourceType().equals("PERSON")){
                                    countPrice = countPrice.add(new BigDecimal(days).multiply(new BigDecimal(resourcePrice.get(i).getPrice_unit())));
                                }else if(new BigDecimal(priceDto.getActual_number()).compareTo(num)>0){
                                    countPrice = countPrice.add(new BigDecimal(days).multiply(new BigDecimal(resourcePrice.get(i).getPrice_unit()).multiply(new BigDecimal(priceDto.getActual_number()))));
                                }
                            }
                        }
                        
                    }
                    
                }
                // Returns after a non-empty history is processed. The final return covers an empty
                // history and a caught parse failure; after a failure, the amount summed before
                // the failing row is returned.
                return countPrice;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return countPrice;
    }
    
    /**
     * 获取价格
     * @param rolePrice
     * @param taskDto
     * @return
     */
    private BigDecimal getRolePrice(List<PmRoleLimitDto> rolePrice,PmTaskDto taskDto){
        // Role counterpart of getResourcePrice, in planned mode only. It walks the same segment
        // branches over the role's price history (getEffective_ate dates), and each overlapped
        // segment adds days × unit price with no quantity factor. On a parse failure, whatever was
        // summed so far is returned.
        BigDecimal countPrice = new BigDecimal(0);
        String days = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only planned dates are read, so a role's cost never reflects actual start or
            // completion.
            Date startBudgetDate = df.parse(taskDto.getExpect_start_date());
            Date completeBudgetDate = df.parse(taskDto.getExpect_complete_date());
            
            if(rolePrice!=null && rolePrice.size()>0){
                for(int i=0; i<rolePrice.size();i++){
                    days = "";
                    // A row that is not the last is bounded by the next row's date; the first
                    // matching branch wins, exactly as in getResourcePrice.
                    if(i+1<rolePrice.size()){
                        if(startBudgetDate.before(df.parse(rolePrice.get(i).getEffective_ate())) && completeBudgetDate.after(df.parse(rolePrice.get(i+1).getEffective_ate()))){//规划开始时间早于价格表开始时间并且规划完成时间晚于价格表下一个开始时间
                            days = String.valueOf(getDays(rolePrice.get(i).getEffective_ate(),rolePrice.get(i+1).getEffective_ate() ));
                        }else if(startBudgetDate.after(df.parse(rolePrice.get(i).getEffective_ate())) && completeBudgetDate.after(df.parse(rolePrice.get(i+1).getEffective_ate())) && startBudgetDate.before(df.parse(rolePrice.get(i+1).getEffective_ate()))){//规划开始时间晚于价格表开始时间并且规划完成时间晚于价格表下一个开始时间并且规划开始时间早于价格表下一个开始时间
                            days = String.valueOf(getDays(df.format(startBudgetDate),rolePrice.get(i+1).getEffective_ate()));
                        }else if(startBudgetDate.after(df.parse(rolePrice.get(i).getEffective_ate())) && completeBudgetDate.before(df.parse(rolePrice.get(i+1).getEffective_ate()))){//规划开始时间晚于价格表开始时间并且规划完成时间早于价格表下一个开始时间
                            days = String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                        }else if(df.format(startBudgetDate).equals(df.format(df.parse(rolePrice.get(i).getEffective_ate()))) && df.format(completeBudgetDate).equals(df.format(df.parse(rolePrice.get(i+1).getEffective_ate())))){//规划开始时间等于价格表开始时间并且规划完成时间等于价格表下一条数据开始时间
                            days = String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                        }else if(startBudgetDate.before(df.parse(rolePrice.get(i).getEffective_ate())) && completeBudgetDate.before(df.parse(rolePrice.get(i+1).getEffective_ate())) &&completeBudgetDate.after(df.parse(rolePrice.get(i).getEffective_ate()))){//规划开始时间早于价格表开始时间并且规划完成时间晚于价格表开始时间、早于价格表下一个开始时间
                            days = String.valueOf(getDays(rolePrice.get(i).getEffective_ate(),df.format(completeBudgetDate)));
                        }else if(df.format(startBudgetDate).equals(df.format(df.parse(rolePrice.get(i).getEffective_ate()))) && completeBudgetDate.after(df.parse(rolePrice.get(i+1).getEffective_ate()))){//规划开始时间等于价格表开始时间并且规划完成时间晚于价格表下一个开始时间
                            days = String.valueOf(getDays(rolePrice.get(i).getEffective_ate(),rolePrice.get(i+1).getEffective_ate()));
                        }else if(df.format(startBudgetDate).equals(df.format(df.parse(rolePrice.get(i).getEffective_ate()))) && completeBudgetDate.before(df.parse(rolePrice.get(i+1).getEffective_ate()))){//规划开始时间等于价格表开始时间并且规划完成时间早于价格表下一个开始时间
                            days = String.valueOf(getDays(rolePrice.get(i).getEffective_ate(),df.format(completeBudgetDate)));
                        }else if(df.format(completeBudgetDate).equals(df.format(df.parse(rolePrice.get(i).getEffective_ate())))){//规划完成时间等于价格表开始时间
                            days = "1";
                        }
                    }else{
                        // The last row is open-ended: days run from the later of its effective
                        // date and the planned start to the planned completion. A span that starts
                        // earlier and ends on the effective date matches no branch.
                        if(startBudgetDate.before(df.parse(rolePrice.get(i).getEffective_ate())) && completeBudgetDate.after(df.parse(rolePrice.get(i).getEffective_ate()))){//规划开始时间早于价格表开始时间并且规划完成时间晚于价格表开始时间
                            days = String.valueOf(getDays(rolePrice.get(i).getEffective_ate(),df.format(completeBudgetDate)));
                        }else if(startBudgetDate.after(df.parse(rolePrice.get(i).getEffective_ate()))){//规划开始时间晚于价格表开始时间
                            days =  String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                        }else if(df.format(df.parse(rolePrice.get(i).getEffective_ate())).equals(df.format(startBudgetDate))){//规划开始时间等于价格表开始时间
                            days = String.valueOf(getDays(df.format(startBudgetDate),df.format(completeBudgetDate)));
                        }
                    }
                    
                    if(!"".equals(days)){
                        // Example: an 11-day overlap at unit price 300 adds 3300. A null or empty
                        // history skips the loop and returns zero.
                        countPrice = countPrice.add(new BigDecimal(days).multiply(new BigDecimal(rolePrice.get(i).getPrice_unit())));
                    }
                    
                }
                return countPrice;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return countPrice;
    }
    
    
    /**
     * 获取相差的天数（含首尾两天）
     * @param startDay
     * @param endDay
     * @return
     */
    private long getDays(String startDay,String endDay){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Null or empty strings give 0, and so does a parse failure, which is caught and printed.
        // Both strings parse to midnight; their millisecond difference is divided by
        // Constant.DAY_MILLISECONDS with integer division, and 1 is added, so identical start and
        // end strings give 1.
        long days = 0;
        try {
            if(startDay!=null&&endDay!=null){
                if(!"".equals(startDay)&&!"".equals(endDay)){
                    Date start = df.parse(startDay);
                    Date end = df.parse(endDay);
                    long diff = end.getTime()-start.getTime();
                    days = diff / Constant.DAY_MILLISECONDS+1;
                }
            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
       return days; 
    }
    
    
    /**
     * 风险资源按发生概率折算的影响费用
     * @param list
     * @return
     */
    public BigDecimal getRiskPrice(List<PmRiskResourceDto> list){
        BigDecimal countPrice = new BigDecimal("0");
        BigDecimal num = new BigDecimal("0");
        // A null or empty list gives zero. A row counts only when its price, probability and
        // riskUseNum are all positive, and rows of any type other than the three checked here are
        // ignored.
        if(list!=null && list.size()>0){
            for(PmRiskResourceDto resourceDto : list){
                if(resourceDto.getPrice().compareTo(num)>0 && resourceDto.getProbability().compareTo(num)>0 && resourceDto.getRiskUseNum().compareTo(num)>0){
                    // MATERIAL has no work-hour factor: price × riskUseNum × probability/100.
                    // Example: price 20, riskUseNum 10, probability 30 gives 20 × 10 × 0.3 = 60.
                    if("MATERIAL".equals(resourceDto.getResourceType())){
                        countPrice = countPrice.add(resourceDto.getPrice()
                                .multiply(resourceDto.getRiskUseNum())
                                .multiply(resourceDto.getProbability().divide(new BigDecimal("100"))));
                    }else if("NOTPERSON".equals(resourceDto.getResourceType())){
                        // NOTPERSON and PERSON also multiply by workHour; the grouping of the
                        // multiplications differs but the product is the same. Example: price 100,
                        // workHour 8, riskUseNum 2, probability 50 gives 800.
                        countPrice = countPrice.add(resourceDto.getPrice()
                                .multiply(resourceDto.getWorkHour())
                                .multiply(resourceDto.getRiskUseNum())
                                .multiply(resourceDto.getProbability().divide(new BigDecimal("100"))));
                    }else if("PERSON".equals(resourceDto.getResourceType())){
                        countPrice = countPrice.add(resourceDto.getPrice()
                                .multiply(resourceDto.getWorkHour())
                                .multiply(resourceDto.getRiskUseNum()
                                .multiply(resourceDto.getProbability().divide(new BigDecimal("100")))));
                    }
                }
            }
            return countPrice;
        }
        return countPrice;
        
    }

    @Override
    public List<PmTaskDto> queryPmTaskDto(PmTaskDto ptDto) {
	StringBuffer sql = new StringBuffer();
	return rDao.queryPmTaskDto(sql.toString());
    }

    @Override
    public List<PmTaskDto> queryPmTask(PmTaskDto ptDto) {
	// The fragment starts with " and " and matches names that contain the given text. When the
	// name is null or empty, an empty string is passed to the DAO.
	StringBuffer sql = new StringBuffer();
	if (ptDto != null && ptDto.getName() != null
		&& !"".equals(ptDto.getName())) {
	    // 转义反斜杠和单引号，防止SQL注入
	    sql.append(" and `name` like '%" + ptDto.getName().replace("\\", "\\\\").replace("'", "''") + "%'");

	}
	return rDao.queryPmTask(sql.toString());
    }

    /**
     * Breaks one risk down by cost type for its task (dto.getWbs_id()). It returns five rows in
     * fixed order: person, non-person, material, other and total. In every row nowPersonPrice
     * holds the task's current budget for that type and impactPersonPrice holds the risk's
     * weighted impact, whatever the cost type. Role costs are not included, unlike in
     * queryAllPmRiskDto.
     */
    @Override
    public List<PmRiskDto> queryPmRiskById(PmRiskDto dto) {
        DecimalFormat df = new DecimalFormat("0.00");
        Map<String, List<PmResQuantityPriceDto>> priceMap = new HashMap<String, List<PmResQuantityPriceDto>>();
        List<PmResQuantityPriceDto> list = new ArrayList<PmResQuantityPriceDto>();
        List<PmRiskResourceDto> resourcelist = new ArrayList<PmRiskResourceDto>();
        List<PmResQuantityPriceDto> listPerson = new ArrayList<PmResQuantityPriceDto>();
        List<PmRiskResourceDto> risklistPerson = new ArrayList<PmRiskResourceDto>();
        List<PmResQuantityPriceDto> listNotPerson = new ArrayList<PmResQuantityPriceDto>();
        List<PmRiskResourceDto> risklistNotPerson = new ArrayList<PmRiskResourceDto>();
        List<PmResQuantityPriceDto> listMateral = new ArrayList<PmResQuantityPriceDto>();
        List<PmRiskResourceDto> risklistMateral = new ArrayList<PmRiskResourceDto>();
        List<PmRiskDto> listRisk = new ArrayList<PmRiskDto>();
        PmTaskDto vo = new PmTaskDto();
        // The task and its budget rows are both looked up with the risk's wbs_id, whereas
        // queryAllPmRiskDto fetches budget rows by the found task's own id.
        vo = rDao.queryTaskById(dto.getWbs_id());
        list = aBudgetDao.queryResourcePrice(dto.getWbs_id());
        
        List<PmTaskOtherFeeDto> otherFeeList = new ArrayList<PmTaskOtherFeeDto>();
        otherFeeList = rDao.queryTaskFeeById(dto.getWbs_id());
        
        PmRiskDto riskDto = null;
        // Fetches one price history per budget row, keyed by resource id.
        if (list != null && list.size() > 0) {
            for (PmResQuantityPriceDto pmDto : list) {
                priceMap.put(pmDto.getResource_id(),aBudgetDao.queryResourcePriceByResourceId(pmDto));
            }
        }
        
        BigDecimal personBudget = new BigDecimal("0");
        BigDecimal notPersonBudget = new BigDecimal("0");
        BigDecimal materalBudget = new BigDecimal("0");

        // Adds the planned-mode getResourcePrice of each budget row into the total for its
        // resource type. Rows with no price history, or of another type, add nothing.
        if (list != null && list.size() > 0) {
            for (PmResQuantityPriceDto pmDto : list) {
                if (priceMap.containsKey(pmDto.getResource_id())
                        && priceMap.get(pmDto.getResource_id()) != null
                        && priceMap.get(pmDto.getResource_id()).size() > 0) {
                    if("MATERIAL".equals(pmDto.getResourceType())){
                        materalBudget = materalBudget.add(getResourcePrice(priceMap
                                .get(pmDto.getResource_id()), vo, pmDto, true));
                    }else if("NOTPERSON".equals(pmDto.getResourceType())){
                        notPersonBudget = notPersonBudget.add(getResourcePrice(priceMap
                                .get(pmDto.getResource_id()), vo, pmDto, true));
                    }else if("PERSON".equals(pmDto.getResourceType())){
                        personBudget = personBudget.add(getResourcePrice(priceMap
                                .get(pmDto.getResource_id()), vo, pmDto, true));
                    }
                    
                }
            }
        }

        if (list != null && list.size() > 0) {
            for (PmResQuantityPriceDto pmDto : list) {
                if ("MATERIAL".equals(pmDto.getResourceType())) {
                    listMateral.add(pmDto);
                } else if ("NOTPERSON".equals(pmDto.getResourceType())) {
                    listNotPerson.add(pmDto);
                } else if ("PERSON".equals(pmDto.getResourceType())) {
                    listPerson.add(pmDto);
                }
            }
        }

        // The risk's own resource rows are split by type so that getRiskPrice can price each type
        // separately for the impact column.
        resourcelist = rDao.queryResourceByRisk(dto.getId());
        if (resourcelist != null && resourcelist.size() > 0) {
            for (PmRiskResourceDto pmDto : resourcelist) {
                if ("MATERIAL".equals(pmDto.getResourceType())) {
                    risklistMateral.add(pmDto);
                } else if ("NOTPERSON".equals(pmDto.getResourceType())) {
                    risklistNotPerson.add(pmDto);
                } else if ("PERSON".equals(pmDto.getResourceType())) {
                    risklistPerson.add(pmDto);
                }
            }
        }
        
        // Current other cost is the sum of price × budget_num over the task's fee rows.
        BigDecimal otherFee = new BigDecimal("0");
        if(otherFeeList!=null && otherFeeList.size()>0){
            for(PmTaskOtherFeeDto pmTaskOtherFeeDto : otherFeeList){
                otherFee = otherFee.add(pmTaskOtherFeeDto.getPrice().multiply(pmTaskOtherFeeDto.getBudget_num()));
            }
        }

        BigDecimal countTaskPrice = new BigDecimal("0");
        BigDecimal countRiskPrice = new BigDecimal("0");
        // Each row copies the caller's effect_probability. The running totals are rebuilt from the
        // two-decimal strings, so the total row sums rounded values: two amounts of 1.004 show as
        // 1.00 each and total 2.00, not 2.01.
        riskDto = new PmRiskDto();
        riskDto.setEffect_probability(dto.getEffect_probability());
        riskDto.setNowPersonPrice(df.format(personBudget));
        riskDto.setImpactPersonPrice(df.format(getRiskPrice(risklistPerson)));
        
        countTaskPrice = countTaskPrice.add(new BigDecimal(riskDto.getNowPersonPrice()));
        countRiskPrice = countRiskPrice.add(new BigDecimal(riskDto.getImpactPersonPrice()));
        
        riskDto.setCostType("人工费用");
        listRisk.add(riskDto);

        riskDto = new PmRiskDto();
        riskDto.setEffect_probability(dto.getEffect_probability());
        riskDto.setNowPersonPrice(df.format(notPersonBudget));
        riskDto.setImpactPersonPrice(df.format(getRiskPrice(risklistNotPerson)));
        
        countTaskPrice = countTaskPrice.add(new BigDecimal(riskDto.getNowPersonPrice()));
        countRiskPrice = countRiskPrice.add(new BigDecimal(riskDto.getImpactPersonPrice()));
        
        riskDto.setCostType("非人工费用");
        listRisk.add(riskDto);

        riskDto = new PmRiskDto();
        riskDto.setEffect_probability(dto.getEffect_probability());
        riskDto.setNowPersonPrice(df.format(materalBudget));
        riskDto.setImpactPersonPrice(df.format(getRiskPrice(risklistMateral)));
        
        countTaskPrice = countTaskPrice.add(new BigDecimal(riskDto.getNowPersonPrice()));
        countRiskPrice = countRiskPrice.add(new BigDecimal(riskDto.getImpactPersonPrice()));
        
        riskDto.setCostType("材料费用");
        listRisk.add(riskDto);
        
        riskDto = new PmRiskDto();
        riskDto.setEffect_probability(dto.getEffect_probability());
        riskDto.setNowPersonPrice(df.format(otherFee));
        // The other-cost impact is effect_other_fee × probability/100. Example: effect_other_fee
        // 1200 with probability 40 gives 480.00.
        riskDto.setImpactPersonPrice(df.format(new BigDecimal(dto.getEffect_other_fee()).multiply((new BigDecimal(String.valueOf(dto.getProbability()))).divide(new BigDecimal("100")))));
        
        countTaskPrice = countTaskPrice.add(new BigDecimal(riskDto.getNowPersonPrice()));
        countRiskPrice = countRiskPrice.add(new BigDecimal(riskDto.getImpactPersonPrice()));
        
        riskDto.setCostType("其他费用");
        listRisk.add(riskDto);
        
        // The total row holds the sums of the four rows above in both columns.
        riskDto = new PmRiskDto();
        riskDto.setEffect_probability(dto.getEffect_probability());
        riskDto.setNowPersonPrice(df.format(countTaskPrice));
        riskDto.setImpactPersonPrice(df.format(countRiskPrice));
        riskDto.setCostType("总费用");
        listRisk.add(riskDto);

        return listRisk;
    }

    @Override
    public PmRiskDto queryPmRiskByTaskFloat(String id) {
        return rDao.queryPmRiskByTaskFloat(id);
    }

    /**
     * Totals the weighted risk impact over all risks from rDao.queryAllPmRiskDto(). Each risk
     * contributes its getRiskPrice resource impact plus effect_other_fee × probability/100. The
     * total is set as countPrice on the object returned by rDao.queryPmRishByProject(), so that
     * call has to return a non-null object.
     */
    @Override
    public PmRiskDto queryPmRishByProject() {
        Map<String,List<PmRiskResourceDto>> riskBudgetMap = new HashMap<String, List<PmRiskResourceDto>>();
        DecimalFormat df = new DecimalFormat("0.00");
        List<PmRiskDto> list = new ArrayList<PmRiskDto>();
        BigDecimal riskPrice = new BigDecimal("0");
        list = rDao.queryAllPmRiskDto();
        if(list!=null && list.size()>0){
            for(PmRiskDto pmRiskDto :list){
                riskBudgetMap.put(pmRiskDto.getId(), rDao.queryResourceByRisk(pmRiskDto.getId()));
            }
        }
        
        for(Entry<String, List<PmRiskResourceDto>> entry : riskBudgetMap.entrySet()){
            if(entry.getValue()!=null && entry.getValue().size()>0){
                riskPrice = riskPrice.add(getRiskPrice(entry.getValue()));
            }
        }
        
        // Other fees are added for every risk, including risks with no resource rows.
        if(list!=null && list.size()>0){
            for(PmRiskDto pmRiskDto :list)
            riskPrice = riskPrice.add(new BigDecimal(pmRiskDto.getEffect_other_fee()).multiply((new BigDecimal(pmRiskDto.getProbability())).divide(new BigDecimal("100"))));
        }
        
        PmRiskDto dto = new PmRiskDto();
        dto = rDao.queryPmRishByProject();
        dto.setCountPrice(df.format(riskPrice));
        return dto;
    }

    @Override
    public List<PmResourceDto> queryResource(PmResourceDto prDto, String riskId) {
	// The name filter is built the same way as in queryPmTask.
	StringBuffer sql = new StringBuffer();
	if (prDto != null && prDto.getName() != null
		&& !"".equals(prDto.getName())) {
	    // 转义反斜杠和单引号，防止SQL注入
	    sql.append(" and `name` like '%" + prDto.getName().replace("\\", "\\\\").replace("'", "''") + "%'");
	}
	List<PmResourceDto> ResList = new ArrayList<PmResourceDto>();
	List<PmResourceDto> list = new ArrayList<PmResourceDto>();
	// querChooseResource supplies candidate rows for riskId. Each one is reloaded in full by its
	// id, and any that reload as null are dropped, so the result can be shorter than the candidate
	// list.
	ResList = rDao.querChooseResource(sql.toString(), riskId);
	PmResourceDto dto = null;
	if (ResList != null && ResList.size() > 0) {
	    for (PmResourceDto pmResourceDto : ResList) {
		dto = new PmResourceDto();
		dto = rDao.queryResource(pmResourceDto.getId());
		if (dto != null) {
		    list.add(dto);
		}
	    }
	    return list;
	}
	return list;
    }

    /**
     * Builds one risk's current-versus-impact summary for its task: current budget quantities per
     * resource type, the task's other-fee total, and the risk's weighted impact per type.
     * Non-person and person impacts scale by effect_hours as well as probability/100; material
     * impacts do not. The other impact is effect_other_fee × probability/100.
     */
    @Override
    public PmRiskDto queryOnePmRisk(PmRiskDto dto) {
        DecimalFormat df = new DecimalFormat("0.00");
        List<PmResourceDto> resList = new ArrayList<PmResourceDto>();
        List<PmTaskOtherFeeDto> taskOther = new ArrayList<PmTaskOtherFeeDto>();
        List<PmRiskResourceDto> riskPriceList = new ArrayList<PmRiskResourceDto>();
        
        taskOther =  rDao.queryOtherFeeBytask(dto.getWbs_id());
        
        resList = rDao.queryResourceNumberByTask(dto.getWbs_id());
        
        riskPriceList = rDao.queryRiskPriceByRisk(dto.getId());
        
        BigDecimal personNumber = new BigDecimal("0");
        BigDecimal workHour = new BigDecimal("0");
        BigDecimal notPersonNumber = new BigDecimal("0");
        BigDecimal materialNumber = new BigDecimal("0");
        BigDecimal personPrice = new BigDecimal("0");
        BigDecimal notPersonPrice = new BigDecimal("0");
        BigDecimal materialPrice = new BigDecimal("0");
        BigDecimal otherPrice = new BigDecimal("0");
        
        BigDecimal materialNum = new BigDecimal("0");
        BigDecimal notPersonNum = new BigDecimal("0");
        BigDecimal otherNumber = new BigDecimal("0");
        
        boolean flag = true;
        if(resList!=null && resList.size()>0){
            for(PmResourceDto resourceDto : resList){
                // Budget quantities from the task's resource rows are summed per resource type.
                if("PERSON".equals(resourceDto.getResource_type())){
                    personNumber = personNumber.add(resourceDto.getBudgetNumber());
                }else if("NOTPERSON".equals(resourceDto.getResource_type())){
                    notPersonNumber = notPersonNumber.add(resourceDto.getBudgetNumber());
                }else if("MATERIAL".equals(resourceDto.getResource_type())){
                    materialNumber = materialNumber.add(resourceDto.getBudgetNumber());
                }
                // workHour comes from the first resource row only; the flag is cleared after that
                // row, so hours on later rows are ignored.
                if(flag){
                    workHour = workHour.add(resourceDto.getWorkHour());
                    flag = false;
                }
            }
        }
        
        if(taskOther!=null && taskOther.size()>0){
            for(PmTaskOtherFeeDto feeDto : taskOther){
                otherNumber = otherNumber.add(feeDto.getPrice().multiply(feeDto.getBudget_num()));
            }
        }
        
        BigDecimal num = new BigDecimal("0");
        if(riskPriceList!=null && riskPriceList.size()>0){
            for(PmRiskResourceDto priceDto : riskPriceList){
                // Only rows with a positive riskUseNum and a positive price count. Example
                // (NOTPERSON): price 100, riskUseNum 2, effect_hours 8, probability 50 gives 100 ×
                // 2 × 8 × 0.5 = 800, and adds 2 to notPersonNum.
                if(priceDto.getRiskUseNum().compareTo(num)>0 && priceDto.getPrice().compareTo(num)>0){
                    if("NOTPERSON".equals(priceDto.getResourceType())){
                        notPersonPrice = notPersonPrice.add(priceDto.getPrice().multiply(priceDto.getRiskUseNum().multiply(new BigDecimal(dto.getEffect_hours())).multiply(new BigDecimal(dto.getProbability()).divide(new BigDecimal("100")))));
                        notPersonNum = notPersonNum.add(priceDto.getRiskUseNum());
                    }else if("PERSON".equals(priceDto.getResourceType())){
                        personPrice = personPrice.add(priceDto.getPrice().multiply(priceDto.getRiskUseNum().multiply(new BigDecimal(dto.getEffect_hours())).multiply(new BigDecimal(dto.getProbability()).divide(new BigDecimal("100")))));
                    }else if("MATERIAL".equals(priceDto.getResourceType())){
                        // MATERIAL impact ignores effect_hours: riskUseNum × price ×
                        // probability/100, with riskUseNum also added to materialNum.
                        materialPrice = materialPrice.add(priceDto.getRiskUseNum().multiply(priceDto.getPrice().multiply(new BigDecimal(dto.getProbability()).divide(new BigDecimal("100")))));
                        materialNum = materialNum.add(priceDto.getRiskUseNum());
                    }
                }
            }
        }
        
        // Example: effect_other_fee 2000 at probability 25 gives an other-cost impact of 500.
        otherPrice = otherPrice.add((new BigDecimal(dto.getEffect_other_fee())).multiply((new BigDecimal(dto.getProbability()).divide(new BigDecimal("100")))));
        PmRiskDto riskDto = new PmRiskDto();
        // nowNotPersonPrice and nowMaterialPrice receive the summed budget quantities from the
        // first loop, and impactOtherPrice receives the unweighted effect_other_fee. Every value
        // is formatted to two decimals.
        riskDto.setWorkHour(df.format(workHour));
        riskDto.setNowNotPersonPrice(df.format(notPersonNumber));
        riskDto.setNowMaterialPrice(df.format(materialNumber));
        riskDto.setNowOtherPrice(df.format(otherNumber));
        riskDto.setEffect_hours(df.format(new BigDecimal(dto.getEffect_hours())));
        riskDto.setImpactNotPersonNumber(df.format(notPersonNum));
        riskDto.setImpactMaterialNumber(df.format(materialNum));
        riskDto.setImpactOtherPrice(df.format(new BigDecimal(dto.getEffect_other_fee())));
        riskDto.setImpactPersonPrice(df.format(personPrice));
        riskDto.setImpactNotPersonPrice(df.format(notPersonPrice));
        riskDto.setImpactMaterialPrice(df.format(materialPrice));
        riskDto.setImpactCountOtherPrice(df.format(otherPrice));
        return riskDto;
    }

    @Override
    public List<PmResourceDto> queryResourcePriceByRisk(String id) {
	
	return rDao.queryResourcePriceByRisk(id);
    }

    @Override
    public boolean addOrDeleteResource(List<PmResourceDto> list,
	    List<PmResourceDto> deleteList, PmRiskDto dto) {
	return rDao.addOrDeleteResource(list, deleteList, dto);
    }

    @Override
    public List<EpsForPortDto> queryTaskNameByProjectId() {
	// Returns a one-element list holding the project node, with all of the project's tasks
	// attached as its children when there are any. When the project node is null, the list is
	// empty.
	EpsForPortDto dto = new EpsForPortDto();
	dto = rDao.queryTaskNameByProject();
	List<EpsForPortDto> taskList = new ArrayList<EpsForPortDto>();
	List<EpsForPortDto> list = new ArrayList<EpsForPortDto>();
	taskList = rDao.queryAllTaskByProject();
	if (dto != null && taskList != null && taskList.size() > 0) {
	    dto.setChildren(taskList);
	    list.add(dto);
	} else if (dto != null) {
	    list.add(dto);
	}
	return list;
    }

}
