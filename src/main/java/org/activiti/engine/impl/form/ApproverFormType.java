/*
 * Form type named approver with MIME type plain/text; both value conversions return null, so no
 * value passes through it.
 */
package org.activiti.engine.impl.form;

import org.activiti.engine.form.AbstractFormType;

/**
 * 审批人表单类型。
 */
public class ApproverFormType extends AbstractFormType {

	@Override
	public String getName() {
		return "approver";
	}

	public String getMimeType() {
		return "plain/text";
	}

	public Object convertFormValueToModelValue(String propertyValue) {
		return null;
	}

	public String convertModelValueToFormValue(Object modelValue) {
		return null;
	}
}
