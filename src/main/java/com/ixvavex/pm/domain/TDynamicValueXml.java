/*
 * Holds one named piece of dynamic data as a Serializable bean, tied to a process instance by its
 * string id. The constructor sets name, data and processInstanceId but leaves id null until setId;
 * nothing parses or checks the data string.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * TDynamicValueXml entity.
 * 
 */

public class TDynamicValueXml implements Serializable {

	// Fields

	private String id;
	private String dynamicDataName;
	private String dynamicData;
	/**
	 * Plain string reference; no lookup or existence check is made against any process instance.
	 */
	private String processInstanceId;

	// Constructors

	/** default constructor */
	public TDynamicValueXml() {
	}

	/** minimal constructor */
	public TDynamicValueXml(String dynamicDataName, String dynamicData,
			String processInstanceId) {
		this.dynamicDataName = dynamicDataName;
		this.dynamicData = dynamicData;
		this.processInstanceId = processInstanceId;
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
		this.dynamicData = dynamicData;
	}

	public String getProcessInstanceId() {
		return this.processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

}
