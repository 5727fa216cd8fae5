/*
 * Holds one process definition as a Serializable bean: a name, a numeric definition id and
 * version, and two byte arrays for the definition and its image. Values are only stored and
 * returned.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * TWorkflow entity.
 * 
 */

public class TWorkflow implements Serializable {

	// Fields

	private String id;
	private String processName;
	/**
	 * A primitive long, so it reads 0 rather than null when never set.
	 */
	private long processDefinitionId;          //流程定义编号
	private Integer processDefinitionVision;   //流程定义版本
	/**
	 * Both arrays are kept by reference and returned by the getters without copying, so changing
	 * the array a caller holds changes this object's content.
	 */
	private byte[] processDefinition;
	private byte[] processImage;

	// Constructors

	/** default constructor */
	public TWorkflow() {
	}

	/** minimal constructor */
	public TWorkflow(String processName,long processDefinitionId,Integer processDefinitionVision, byte[] processDefinition, byte[] processImage) {
		// Sets every field except id, which stays null until setId is called.
		this.processName = processName;
		this.processDefinitionId = processDefinitionId;
		this.processDefinitionVision = processDefinitionVision;
		this.processDefinition = processDefinition;
		this.processImage = processImage;
	}

	// Property accessors

	

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessName() {
		return this.processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public byte[] getProcessDefinition() {
		return this.processDefinition;
	}

	public byte[] getProcessImage() {
		return this.processImage;
	}

	public void setProcessDefinition(byte[] processDefinition) {
		this.processDefinition = processDefinition;
	}

	public void setProcessImage(byte[] processImage) {
		this.processImage = processImage;
	}

	public long getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setProcessDefinitionId(long processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public Integer getProcessDefinitionVision() {
		return processDefinitionVision;
	}

	public void setProcessDefinitionVision(Integer processDefinitionVision) {
		this.processDefinitionVision = processDefinitionVision;
	}

}
