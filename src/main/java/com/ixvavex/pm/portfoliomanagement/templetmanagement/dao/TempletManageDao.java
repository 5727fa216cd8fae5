/*
 * Declares persistence for project template records and for writing a parsed XML project
 * (ProjectForXmlDto) into the tables of a ProjectTable: tasks, predecessor links, task codes and
 * code groups, assignments, document structure, extra project info and duration. Most of the
 * writing methods take a Connection and throw Exception, so one caller can run them in sequence on
 * one connection and decide when to commit. A few methods work without a Connection: template
 * listing, deletion, updates, EPS reads, plan import and date calculation.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.dao;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ProjectTemplateDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectForXmlDto;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.dto.DurationDto;

import java.sql.Connection;
import java.util.List;
import java.math.BigDecimal;
import java.util.Date;

public interface TempletManageDao {

	List<ProjectTemplateDto> getProjectTemplet(String projectId);
	/**
	 * 获取未导出计划的项目
	 */
	List<ProjectTemplateDto> getNullProjectTemplet();

	/**
	 * Records a template row that links a project id and template name to the path of its stored
	 * XML file.
	 */
	int addProjectTemplet(String projectId, String templetName,
			String xmlPath);

	int deleteTemplate(List<ProjectTemplateDto> deleteList);

	/**
	 * This takes the target project, the parsed XML data and the caller's connection. Any
	 * exception goes to the caller, which controls commit or rollback.
	 */
	void insertTaskList(ProjectTable p, ProjectForXmlDto pro,Connection conn) throws Exception;

	List<EpsForPortDto> getAllEps();
	/**
	 * This overload adds an id argument to the EPS read.
	 */
	List<EpsForPortDto> getAllEps(String id);

	int updateTem(ProjectTemplateDto dto);

	/**
	 * Unlike the other insert methods, this takes no Connection and declares no exception.
	 */
	void insertImportPlan(ProjectTable project, ProjectForXmlDto pro);

	public int updateTemaplate(List<ProjectTemplateDto> updateList);

	/**
	 * Returns a DurationDto built from the expected start and completion dates, a duration and a
	 * list of calendar weeks. It takes no Connection.
	 */
	public DurationDto updateExpectCompleteDate(Date expectStartDate, Date expectCompleteDate, BigDecimal duration, List<CalendarWeekDto> calendarWeekList);

	public void insertpredecessorLinkTaskList(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception;

	/**
	 * Maps an int type code to a String.
	 */
	public String changeType(int type);

	public void insertTaskCodeGroup(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception;

	public void updateProOtherinfo(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception;

	public void insertTaskCodeList(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception;

	public void insertTaskAssignmentList(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception;

	public void insertDocStruct(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception;

	public void insertDocAssignList(ProjectTable project,ProjectForXmlDto pmProject,Connection conn)throws Exception;

	/**
	 * The name matches MySQL's FOREIGN_KEY_CHECKS session variable, which applies only to the
	 * session it is set on, so it must get the same Connection as the inserts it is meant to
	 * affect.
	 */
	public void setFOREIGN_KEY_CHECKS(boolean mysqlSwitch,Connection conn) throws Exception;

	/**
	 * This takes the same project, XML data and connection as the insert methods.
	 */
	public void updateProjectDuration(ProjectTable project,ProjectForXmlDto pmProject,Connection conn) throws Exception;

}
