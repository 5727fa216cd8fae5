/*
 * Exposes the login service's two calls, each returning a JSON string, through a LoginServiceImpl
 * created for each instance.
 */
package com.ixvavex.singlelogin.action;

import com.ixvavex.singlelogin.service.LoginService;
import com.ixvavex.singlelogin.service.serviceimpl.LoginServiceImpl;

public class LoginAction {
	private LoginService service;
	public LoginAction() {
		this.service = new LoginServiceImpl();
	}
	/**
	 * 加载主页Flex中所需要的数据
	 */
	public String loadFlexInfo() {
		return this.service.loadFlexInfo();
	}
	
	public String setSummary() {
		return this.service.setSummary();
	}

}
