/*
 * Empty serializable type that declares nothing but serialVersionUID 1.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.io.Serializable;

/**
 * 工作时间段（日历工作日的一部分）
 */
public class WorkingTimeDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
