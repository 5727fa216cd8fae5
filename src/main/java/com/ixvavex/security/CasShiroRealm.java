package com.ixvavex.security;

import org.apache.shiro.cas.CasRealm;

/**
 * CAS 单点登录 Realm：校验 CAS 票据，主体为 CAS 用户名。
 * 登录地址和 SCRM 首页地址由 Spring 配置注入，供登录/登出页面使用。
 */
public class CasShiroRealm extends CasRealm {

	/** CAS 登录地址（service 指向本系统的 /shiro-cas） */
	public static String casLoginUrl;

	/** SCRM 首页地址 */
	public static String scrmIndexUrl;

	public void setCasLoginUrl(String url) {
		casLoginUrl = url;
	}

	public void setScrmIndexUrl(String url) {
		scrmIndexUrl = url;
	}
}
