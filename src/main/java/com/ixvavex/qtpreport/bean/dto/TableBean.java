/*
 * Serializable report type that adds no fields to BaseObject.
 */
package com.ixvavex.qtpreport.bean.dto;

import com.ixvavex.qtpreport.bean.BaseObject;

/**
 * 运行时数据表（global、action）
 * */
public class TableBean extends BaseObject {

	private static final long serialVersionUID = 1L;
}
