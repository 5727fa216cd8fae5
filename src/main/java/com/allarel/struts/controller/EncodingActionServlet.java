/*
 * Extends the Struts action servlet so that each request is decoded as UTF-8 before Struts handles
 * it. It also runs a one-time ConfigLoad against the web application's real root path at startup.
 */
package com.allarel.struts.controller;

import com.lormeria.cbod.init.impl.ConfigLoad;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionServlet;

/**
 * Struts 控制器：请求按 UTF-8 解码；启动时按应用根目录执行 ConfigLoad（许可校验、日志、数据库配置）。
 */
public class EncodingActionServlet extends ActionServlet {

	private static final long serialVersionUID = 1L;

	public static List<String> list;

	@Override
	public void init() throws ServletException {
		super.init();
		// A false result only writes a log line, and servlet startup still completes.
		boolean licensed = new ConfigLoad().load(getServletContext().getRealPath(""));
		if (!licensed) {
			log("许可校验未通过，项目管理数据库未配置");
		}
	}

	@Override
	protected void process(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// This must run before super.process reads any parameter, because the encoding is ignored
		// once parameters have been parsed.
		request.setCharacterEncoding("UTF-8");
		super.process(request, response);
	}
}
