/*
 * Owns one Hibernate SessionFactory and caches one Session per thread in a ThreadLocal. getSession
 * reuses the thread's open Session or else opens a new one, building the factory first if the
 * constructor's build failed. rebuildSessionFactory builds the replacement before closing the old
 * factory. setConfigFile only changes which file the next rebuild reads.
 */
package com.ixvavex.hibernate.sessionfactory;

import java.io.File;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * 一个数据库的 Hibernate SessionFactory 与当前线程的 Session。
 * 默认读取 classpath 的 /hibernate.cfg.xml；ConfigLoad 许可校验通过后用 setConfigFile 指向 WEB-INF 的配置并重建。
 */
public class SessionFactoryHolder {

	private final ThreadLocal<Session> threadLocal = new ThreadLocal<Session>();
	private SessionFactory sessionFactory;
	private File configFile;

	public SessionFactoryHolder() {
		try {
			rebuildSessionFactory();
		} catch (HibernateException e) {
			// A failed build leaves sessionFactory null, so getSession retries the build on first
			// use instead of the constructor throwing.
			System.err.println("%%%% Error Creating SessionFactory %%%% " + e.getMessage());
		}
	}

	/**
	 * 取得当前线程的 Session，没有或已关闭时新开一个
	 */
	public Session getSession() throws HibernateException {
		Session session = threadLocal.get();
		if (session == null || !session.isOpen()) {
			if (sessionFactory == null) {
				rebuildSessionFactory();
			}
			session = sessionFactory.openSession();
			threadLocal.set(session);
		}
		return session;
	}

	/**
	 * 按当前配置文件重建 SessionFactory
	 */
	public synchronized void rebuildSessionFactory() throws HibernateException {
		Configuration configuration = new Configuration();
		if (configFile == null) {
			configuration.configure("/hibernate.cfg.xml");
		} else {
			configuration.configure(configFile);
		}
		SessionFactory old = sessionFactory;
		sessionFactory = configuration.buildSessionFactory();
		// remove clears only the calling thread's cached Session entry.
		threadLocal.remove();
		if (old != null) {
			old.close();
		}
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setConfigFile(File configFile) {
		this.configFile = configFile;
	}
}
