/*
 * Records a typed link from one PmTask, held as the current task, to another, held as the next
 * task, together with a BigDecimal delay, a tenant id, an isPlan string and an originalId. The
 * class only stores and returns values, and works out no ordering or delay.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 
 * PmTaskLogic entity.
 * 
 */

public class PmTaskLogic implements Serializable {

	// Fields

	private String id;
	private PmTask pmTaskByNextTaskId;
	private PmTask pmTaskByCurrentTaskId;
	private String logicType;
	/**
	 * The no-argument constructor starts this at zero. The full constructor and setDelay accept
	 * whatever they are given, including null.
	 */
	private BigDecimal delay ;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	public PmTaskLogic() {
		this.delay = new BigDecimal(0);
	}

	public PmTaskLogic(PmTask pmTaskByNextTaskId, PmTask pmTaskByCurrentTaskId,
			String logicType, BigDecimal delay, String tenantId, String isPlan,
			String originalId) {
		// id is not among the arguments, so it stays null here until setId is called.
		this.pmTaskByNextTaskId = pmTaskByNextTaskId;
		this.pmTaskByCurrentTaskId = pmTaskByCurrentTaskId;
		this.logicType = logicType;
		this.delay = delay;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmTask getPmTaskByNextTaskId() {
		return this.pmTaskByNextTaskId;
	}

	public void setPmTaskByNextTaskId(PmTask pmTaskByNextTaskId) {
		this.pmTaskByNextTaskId = pmTaskByNextTaskId;
	}

	public PmTask getPmTaskByCurrentTaskId() {
		return this.pmTaskByCurrentTaskId;
	}

	public void setPmTaskByCurrentTaskId(PmTask pmTaskByCurrentTaskId) {
		this.pmTaskByCurrentTaskId = pmTaskByCurrentTaskId;
	}

	public String getLogicType() {
		return this.logicType;
	}

	public void setLogicType(String logicType) {
		this.logicType = logicType;
	}

	public BigDecimal getDelay() {
		return this.delay;
	}

	/**
	 * There is no scale or sign check, so a negative delay is stored as it is.
	 */
	public void setDelay(BigDecimal delay) {
		this.delay = delay;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIsPlan() {
		return this.isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getOriginalId() {
		return this.originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

}
