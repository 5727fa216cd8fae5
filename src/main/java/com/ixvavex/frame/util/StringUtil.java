/*
 * Static facade: emptiness checks go to commons-lang StringUtils, null and date helpers to
 * com.ixvavex.common.util.StringUtil, and MD5 to MD5Util.
 */
package com.ixvavex.frame.util;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：字符串、日期工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		// Only null and "" count as empty here, so a string of spaces is not empty, unlike in
		// checkIsNull.
		return StringUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	/**
	 * 为空（null、空白或 "null"）时返回 true
	 */
	public static boolean checkIsNull(String str) {
		return com.ixvavex.common.util.StringUtil.isNull(str);
	}

	public static Timestamp getNow() {
		return com.ixvavex.common.util.StringUtil.getNow();
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getNowShort() {
		return com.ixvavex.common.util.StringUtil.getFormatShortDate(new Date());
	}

	/**
	 * 日期 yyyy-MM-dd HH:mm:ss
	 */
	public static String getFormatDate(Date date) {
		return com.ixvavex.common.util.StringUtil.getFormatDate(date);
	}

	public static String MD5(String str) {
		// Returns the same 32-character lowercase hex digest as MD5Util.MD5.
		return MD5Util.MD5(str);
	}
}
