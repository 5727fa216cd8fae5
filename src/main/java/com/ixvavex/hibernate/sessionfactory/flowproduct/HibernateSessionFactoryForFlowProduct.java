/*
 * Static facade over one SessionFactoryHolder for the flowproduct database; every method delegates
 * to it. The holder is built when the class initializes, from the classpath default configuration,
 * until setConfigFile followed by rebuildSessionFactory switches to another file.
 */
package com.ixvavex.hibernate.sessionfactory.flowproduct;

import java.io.File;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

import com.ixvavex.hibernate.sessionfactory.SessionFactoryHolder;

/**
 * flowproduct 数据库的 Hibernate SessionFactory。
 */
public class HibernateSessionFactoryForFlowProduct {

	private static final SessionFactoryHolder holder = new SessionFactoryHolder();

	private HibernateSessionFactoryForFlowProduct() {
	}

	public static Session getSession() throws HibernateException {
		return holder.getSession();
	}

	public static void rebuildSessionFactory() throws HibernateException {
		holder.rebuildSessionFactory();
	}

	public static SessionFactory getSessionFactory() {
		return holder.getSessionFactory();
	}

	public static void setConfigFile(File configFile) {
		holder.setConfigFile(configFile);
	}
}
