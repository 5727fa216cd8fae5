package com.ixvavex.frame.util;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.MySQLDialect;

/**
 * 功能：SQL拓展方言
 */
@SuppressWarnings("deprecation")
public class SQLDialect extends MySQLDialect {
	public SQLDialect() {
		super();
		
		// Reads DECIMAL results as BigDecimal and LONGVARCHAR as String, on top of the MySQL
		// defaults.
		registerHibernateType(
	             Types.DECIMAL, 	Hibernate.BIG_DECIMAL.getName());
		
		registerHibernateType(
				   Types.LONGVARCHAR, Hibernate.STRING.getName());		
	}

}
