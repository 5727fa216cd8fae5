/*
 * Activiti form type named "select"; the selected value travels as a plain string, stored as
 * submitted.
 */
package com.ixvavex.customtype;

import org.activiti.engine.form.AbstractFormType;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 下拉框自定义选择类型。
 *
 */
public class SelectType extends AbstractFormType {

  public String getName() {
    return "select";
  }

  public Object convertFormValueToModelValue(String propertyValue) {
    return propertyValue;
  }

  public String convertModelValueToFormValue(Object modelValue) {
    // An empty string is returned when the model value is null.
    return ObjectUtils.toString(modelValue);
  }
}
