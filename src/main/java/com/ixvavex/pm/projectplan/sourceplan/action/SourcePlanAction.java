/*
 * Forwards four source-plan queries to SourcePlanBizImpl, passing arguments through and returning
 * the results unchanged. Each method creates a new business object on every call, so no state
 * carries over from one call to the next.
 */
package com.ixvavex.pm.projectplan.sourceplan.action;

import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.SourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.service.ISourcePlanBiz;
import com.ixvavex.pm.projectplan.sourceplan.service.impl.SourcePlanBizImpl;

import java.util.List;

public class SourcePlanAction {
	
	//获得部门任务列表，用于加载左边任务树
	public List<SourcePlanDto> sourceplanList(String date,String userId){
		// Creating the implementation inside each method ties this action to SourcePlanBizImpl;
		// replacing it means editing all four methods.
		ISourcePlanBiz iSourcePlanBiz=new SourcePlanBizImpl();//生成XBiz接口类型的实例（多态）
		return iSourcePlanBiz.sourceplanList(date, userId);		
	}
	
	//获得项目所有资源
	public List<SourcePlanDto> projectResourceView(String date){
		ISourcePlanBiz iSourcePlanBiz=new SourcePlanBizImpl();//生成ISourcePlanBiz接口类型的实例（多态）
		return iSourcePlanBiz.projectResourceView(date);
	}
	
	//获得原始资源列表
	public List<PmPlanResourceDto> getsourceList(){
		ISourcePlanBiz iSourcePlanBiz=new SourcePlanBizImpl();//生成ISourcePlanBiz接口类型的实例（多态）
		return iSourcePlanBiz.getsourceList();
	}
	
	//按资源名称获得创建的资源
	public List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto dto){		
		ISourcePlanBiz iSourcePlanBiz=new SourcePlanBizImpl();//生成ISourcePlanBiz接口类型的实例（多态）
		return iSourcePlanBiz.getSomesourceList(dto);	
	}

}
