/*
 * Holds project-wide constants: two shared date formatters, one for day-only text and one for
 * day-plus-minute text, plus fixed string keys and directory names. Each formatter is a single
 * static instance whose format and parse paths are synchronized, so request threads sharing it run
 * one call at a time.
 */
package com.ixvavex.common;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 项目公共常量.
 *
 */
public final class Constant{

    /**
     * 日期格式化.
     */
    public static final SimpleDateFormat DATE_FORMATE = new SharedDateFormat("yyyy-MM-dd");

    /**
     * 时间格式化.
     */
    public static final SimpleDateFormat DATETIME_FORMATE = new SharedDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 多个请求线程共用的格式化：格式化与解析逐个进行.
     */
    private static final class SharedDateFormat extends SimpleDateFormat {
        private static final long serialVersionUID = 1L;

        SharedDateFormat(String pattern) {
            super(pattern);
        }

        /**
         * Locks on this formatter instance because SimpleDateFormat keeps its working calendar as
         * instance state; DateFormat.format(Date) routes through this overload, so the plain call
         * is locked too.
         */
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        /**
         * DateFormat.parse(String) delegates here, so both parse forms take the same lock as
         * formatting; on unparsable text this overload returns null and sets the error index of
         * pos.
         */
        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    }

    public static final String UPLOAD_PATH = "uploadfiles";

    public static final String FTLDIR = "ftldir";

    public static final String FTLCACHEDIR = "ftldircache";

    public static final String UPLOAD_TYPE = "uploadType";

    public static final String OPERATOR_TYPE = "OperateOpinion";

    /**
     * The same text appears inside the task-assignee expression that CustomExceptionHandler
     * searches for in exception messages.
     */
    public static final String SYS_TASKID = "SYS_TASKID";

    public static final String SYS_TASKNAME = "SYS_TASKNAME";

    public static final String SYS_PROJECTID = "SYS_PROJECTID";

    public static final String SYS_PROJECTCODE = "SYS_PROJECTCODE";

    public static final String SYS_PROJECTNAME = "SYS_PROJECTNAME";

    public static final String SYS_DOC_NAME = "SYS_DOC_NAME";

    public static final String DEPARTMENTID = "DepartmentId";

    /**
     * 菜单
     */
    public static final String MENU_ID_LEVEL = "Menu_Id_Level";

    public static final String DEPARTMENTNAME = "DepartmentName";

    public static final String PROJECTID = "ProjectId";

    public static final String PROJECTNAME = "ProjectName";

    public static final String DEPART_LEVEL = "depat_level";

    public static final String PROJECTTYPE = "projectType";
}
