package com.ixvavex.hibernate.sessionfactory.pm;

import java.io.File;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

import com.ixvavex.hibernate.sessionfactory.SessionFactoryHolder;

/**
 * PM 数据库的 Hibernate SessionFactory。
 */
public class HibernateSessionFactory {

	/**
	 * This holder is separate from the flowproduct one, so each database keeps its own factory,
	 * config file and per-thread Session; it is built from the classpath default configuration
	 * when the class initializes.
	 */
	private static final SessionFactoryHolder holder = new SessionFactoryHolder();

	private HibernateSessionFactory() {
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
