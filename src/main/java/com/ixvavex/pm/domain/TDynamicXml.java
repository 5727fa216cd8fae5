/*
 * Holds one named piece of dynamic data as a Serializable bean, tied by workFlowId rather than a
 * process instance id. It has the same shape as TDynamicValueXml; the constructor leaves id null
 * until setId, and the data string is stored unparsed.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * TDynamicXml entity.
 * 
 */

public class TDynamicXml implements Serializable {

	// Fields

	private String id;
	private String dynamicDataName;
	private String dynamicData;
	private String workFlowId;

	// Constructors

	/** default constructor */
	public TDynamicXml() {
	}

	/** minimal constructor */
	public TDynamicXml(String dynamicDataName, String dynamicData,
			String workFlowId) {
		this.dynamicDataName = dynamicDataName;
		this.dynamicData = dynamicData;
		this.workFlowId = workFlowId;
	}

	// Property accessors

	

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDynamicDataName() {
		return this.dynamicDataName;
	}

	public void setDynamicDataName(String dynamicDataName) {
		this.dynamicDataName = dynamicDataName;
	}

	public String getDynamicData() {
		return this.dynamicData;
	}

	public void setDynamicData(String dynamicData) {
		// Replaces the stored string whole; no merge with earlier content happens.
		this.dynamicData = dynamicData;
	}

	public String getWorkFlowId() {
		return this.workFlowId;
	}

	public void setWorkFlowId(String workFlowId) {
		this.workFlowId = workFlowId;
	}

}
