/*
 * Activiti form type named "selectUser" that stores the submitted string as is and converts model
 * values back with ObjectUtils.
 */
package com.ixvavex.customtype;

import org.activiti.engine.form.AbstractFormType;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 选择人员自定义类型。
 *
 */
public class SelectUserType extends AbstractFormType {

  public String getName() {
    return "selectUser";
  }

  public Object convertFormValueToModelValue(String propertyValue) {
    return propertyValue;
  }

  public String convertModelValueToFormValue(Object modelValue) {
    // Null yields an empty string here.
    return ObjectUtils.toString(modelValue);
  }
}
