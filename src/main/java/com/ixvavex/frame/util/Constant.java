/*
 * Collects compile-time constants: string keys for user and tenant attributes, data source names,
 * node type codes and millisecond duration units. The units chain upward, each multiplying the one
 * below, so a week is 7 × 24 × 60 × 60 × 1000 = 604800000 ms; since all are long, none of these
 * products overflow.
 */
package com.ixvavex.frame.util;

/**
 * 功能：系统常量
 */
public class Constant {
	public static final String TENANT_ID = "tenantId";
	public static final String LOGIN_ID = "loginId";
	public static final String USER_ID = "userId";
	public static final String PREFERENCES = "preferences";	;
	public static final String USER_NAME = "userName";
	public static final String DATASOURCE_NAME = "dataSourceName";
	public static final String DATASOURCE_ID = "dataSourceId";
	public static final String DEFAULT_DATASOURCE = "default";
	public static final String PM_DATASOURCE = "pm";
	public static final String SYS_USER_ID = "sysuserId";
	public static final String USER_SETINGS = "userSetings";
	
	public static final String USER_AUTHORIZES = "userAuthorize";
	
	/**
	 * 毫秒
	 */
	public static final long MILLISECONDS = 1;
	
	/**
	 * 秒
	 */
	public static final long SECONDE_MILLISECONDS = 1000;
	
	/**
	 * 分
	 */
	public static final long MINUTE_MILLISECONDS = 60*SECONDE_MILLISECONDS;
	
	/**
	 * 时
	 */
	public static final long HOUR_MILLISECONDS = 60*MINUTE_MILLISECONDS;
	
	/**
	 * 日
	 */
	public static final long DAY_MILLISECONDS = 24*HOUR_MILLISECONDS;
	
	/**
	 * 周
	 */
	public static final long WEEK_MILLISECONDS = 7*DAY_MILLISECONDS;
	
	/**
	 * 工作计划设置
	 */
	public static final String SYS_PLANSETTING = "sysPlanSetting";
	/**
	 * OBS设置
	 */
	public static final String SYS_OBSSETTING = "sysObsSetting";
	
	/**
	 * 是否显示%complete类型
	 */
	public static final String DISPLAT_PERCENT_COMPLETE_TYPE = "displatPercentComoleteType";
	
	/**
	 * 活动类型
	 */
	public static final String TASK_TYPE = "TASK";
	
	/**
	 * EPS类型
	 */
	public static final String EPS_TYPE = "EPS";
	
	/**
	 * wbs类型
	 */
	
	public static final String WBS_TYPE = "WBS";
	
	/**
	 * Together with EPS_TYPE this forms PROJECT_TYPE_ARRAY below; TASK and WBS are left out of it.
	 */
	public static final String PROJECT_TYPE = "PROJECT";
	
	/**
	 * Order is EPS first, then PROJECT; built from the constants so it stays in step with their
	 * values.
	 */
	public static final String[] PROJECT_TYPE_ARRAY = new String[]{EPS_TYPE, PROJECT_TYPE};
	
	public static final String SINGLE_PROJECT = "SingleProject";
	public static final String DURATION_REPORT_TYPE ="1";
}
