/*
 * Marks a field or getter with its database column name, retained at runtime so reflection can
 * read it.
 */
package com.tito.common.mybatis.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性对应的列名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface PField {
	String value();
}
