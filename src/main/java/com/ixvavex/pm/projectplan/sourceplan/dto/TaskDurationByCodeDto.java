/*
 * Pairs a code string with a BigDecimal total, one object per group of summed task durations.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

import java.math.BigDecimal;

/**
 * 分组查找任务工时总和的Dto
 *
 */
public class TaskDurationByCodeDto {
	
	private BigDecimal allDura;
	private String code;
	
	public BigDecimal getAllDura() {
		return allDura;
	}
	public void setAllDura(BigDecimal allDura) {
		this.allDura = allDura;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

}
