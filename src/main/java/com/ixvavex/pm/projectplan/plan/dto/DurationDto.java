/*
 * Bundles a duration with a start date and a finish date (field finistDate) as one value.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 工期
 */
public class DurationDto {

	/**
	 * Nothing here checks that the duration matches the span between the two dates. All three
	 * fields stay null until set.
	 */
	private BigDecimal duration;
	private Date startDate;
	private Date finistDate;

	public BigDecimal getDuration() {
		return duration;
	}

	public void setDuration(BigDecimal duration) {
		this.duration = duration;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getFinistDate() {
		return finistDate;
	}

	public void setFinistDate(Date finistDate) {
		this.finistDate = finistDate;
	}
}
