/*
 * Activiti date form type that keeps DateFormType's pattern handling but registers under the name
 * approveDate.
 */
package org.activiti.engine.impl.form;

/**
 * 审批日期类型（approveDate），格式由 datePattern 给出。
 */
public class ApproveDateFormType extends DateFormType {

	private static final long serialVersionUID = 1L;

	public ApproveDateFormType(String datePattern) {
		super(datePattern);
	}

	@Override
	public String getName() {
		return "approveDate";
	}
}
