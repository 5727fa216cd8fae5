/*
 * Serializable type with no fields; only serialVersionUID is fixed, at 1.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.io.Serializable;

/**
 * 时间范围（日历工作日的一部分）
 */
public class TimePeriodDto implements Serializable {

	private static final long serialVersionUID = 1L;
}
