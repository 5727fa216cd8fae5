/*
 * Extends the MySQL dialect so JDBC LONGVARCHAR resolves to text for lengths up to 65535 and to
 * Hibernate's string type otherwise.
 */
package com.ixvavex.frame.dialect;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.MySQLDialect;

public class IxvavexMySQLDialect extends MySQLDialect {

	public IxvavexMySQLDialect() {
		super();

		registerHibernateType(
	             Types.LONGVARCHAR, 65535 , "text");

		registerHibernateType(
				   Types.LONGVARCHAR, Hibernate.STRING.getName());
	}

}
