/*
 * Initializes the web application from its root directory path: load first checks the license
 * through a native library, and only when that passes does it configure log4j and then the two
 * Hibernate session factories. The license check resets the shared EncodingActionServlet.list and
 * looks up the license type in the inherited PRODUCT_NAME map. The logging and database steps
 * catch and print their own exceptions, so once the license passes, load returns true even if they
 * fail.
 */
package com.lormeria.cbod.init.impl;

import com.allarel.struts.controller.EncodingActionServlet;
import com.allarel.struts.controller.ProductBaseInfo;
import com.ixvavex.frame.util.StringUtil;
import com.ixvavex.hibernate.sessionfactory.flowproduct.HibernateSessionFactoryForFlowProduct;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.jniImpl.JniServerImpl;
import com.lormeria.cbod.init.inter.IConfigLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

public class ConfigLoad extends ProductBaseInfo implements IConfigLoad {

	/**
	 * license 校验所用的 dll 相对路径
	 */
	String dll = "\\WEB-INF\\lisr\\ALM.dll";

	public boolean load(String path) {
		// 1 载入license 并且校验 如果许可失败的化 返回false
		if (!this.validateLicense(path)) {
			// A failed license returns here, before any log or database setup, so nothing else is
			// configured.
			return false;
		}
		// 2 加载log 配置
		this.configLog(path);
		// 3 加载Db配置
		this.configDB(path);

		this.configDBForFlowProduct(path);
		return true;// 许可校验通过 返回true;
	}

	/**
	 * 验证license 返回是否许可通过
	 * 
	 * @param path
	 * @return boolean
	 */
	private boolean validateLicense(String path) {
		boolean start = false;
		System.out.println("初始化注册");
		System.out.println("*     加载服务配置      *");
		path = path + dll;
		System.out.println("*******path***************" + path);
		JniServerImpl obj = new JniServerImpl(path);
		System.out.println("*     加载license服务配置      *");
		System.out.println("**********************");
		System.out.println("*********obj==*************" + obj);
		int licenseType = obj.getValid();
		System.out.println("*********licenseType==*************" + licenseType);
		// Replaced with a fresh empty list on every call, whatever the license outcome.
		EncodingActionServlet.list = new ArrayList<String>(); 
		// Only a validity code of 1 is accepted; any other code is printed and false is returned.
		if (licenseType == 1) {

			
			if ("".equals(obj.getType())) {
				System.out.println("..............is null");
			}

			 // This exact type string returns true at once, skipping the PRODUCT_NAME lookup
			 // below.
			 if ("TestCenter:ALM_Free;".equals(obj.getType())) {
			 System.out.println("**********************" +
			 obj.getType() + "........count:" + obj.getLicCount());
			 System.out.println(PRODUCT_NAME.get(obj.getType()) +
			 "_license服务配置成功！      *");
			 System.out.println(".................licenseType："
			 + obj.getValid());
			 return true;
			 } else
			if (PRODUCT_NAME.get(obj.getType()) != null) {
				System.out.println(PRODUCT_NAME.get(obj.getType())
						+ "_license服务配置成功！      *");
				System.out.println("**********************" + obj.getType()
						+ "........count:" + obj.getLicCount());
				start = true;
				System.out.println("**********************");
				System.out.println("版本2.0");
				System.out.println("**********************");
			} else {
				System.out.println("license服务配置失败！      *");
				System.out.println("**********************");
			}
		} else {
			System.out.println(PRODUCT_NAME.get(obj.getType())
					+ "license服务配置失败！错误类型 ：" + licenseType);
			System.out.println("**********************");
		}
		return start;
	}

	/**
	 * 配置日志路径
	 * 
	 * @param path
	 * @return void
	 */
	private void configLog(String path) {
		// If this file is missing, createLog4jProperties prints the exception and this class
		// leaves log4j unconfigured.
		String propertiesPath = path.concat("/WEB-INF/classes/log4j.properties");
		this.createLog4jProperties(propertiesPath, path);
	}

	/**
	 * 配置DB
	 * 
	 * @param path
	 * @return void
	 */
	private void configDB(String path) {
		String dbFilePath = path.concat("/WEB-INF/pmhibernate.cfg.xml");
		try {
			System.out.println("配置文件路径：" + dbFilePath);
			File syshiberFile = new File(dbFilePath);
			// An existing file replaces the factory's configuration and rebuilds it; without the
			// file, getSession still runs against the factory's existing configuration.
			if (syshiberFile.exists()) {
				HibernateSessionFactory.setConfigFile(syshiberFile);
				HibernateSessionFactory.rebuildSessionFactory();
			}
			// Opening a session makes a bad configuration throw here; the exception is printed and
			// not rethrown.
			HibernateSessionFactory.getSession();
			System.out.println("*************数据库配置成功**************");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void configDBForFlowProduct(String path) {
		String dbFilePath = path.concat("/WEB-INF/flowproducthibernate.cfg.xml");
		try {
			System.out.println("配置文件路径：" + dbFilePath);
			File syshiberFile = new File(dbFilePath);
			// Same pattern as configDB, for the separate flow-product session factory.
			if (syshiberFile.exists()) {
				HibernateSessionFactoryForFlowProduct.setConfigFile(syshiberFile);
				HibernateSessionFactoryForFlowProduct.rebuildSessionFactory();
			}
			HibernateSessionFactoryForFlowProduct.getSession();
			System.out.println("*************数据库配置成功**************");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 配置模块相关信息
	 * 
	 * @param path
	 * @return void
	 */
	private void configMoudle(String path) {

	}

	/**
	 * 加载log配置文件
	 * 
	 * @param propertiesPath
	 * @return void
	 */
	private void createLog4jProperties(String propertiesPath, String path) {
		Properties p = new Properties();
		try {

			FileInputStream istream = new FileInputStream(propertiesPath);
			try {
				p.load(istream);
			} finally {
				// Closed in finally so the stream is released even when load throws.
				istream.close();
			}

			// The log file goes in a logs folder beside the root: everything up to and including
			// the last backslash is kept, so root C:\srv\app gives a file under C:\srv\logs\ named
			// with StringUtil.getNowShort(); a root with no backslash yields a relative logs\
			// path.
			String logFile = path.substring(0,
					path.lastIndexOf("\\") + 1)
					+ "logs\\ALMLog_"
					+ StringUtil.getNowShort()
					+ ".log";
			p.setProperty("log4j.appender.log.File", logFile);
			PropertyConfigurator.configure(p);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

}
