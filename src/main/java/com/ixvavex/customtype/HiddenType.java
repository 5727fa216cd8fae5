/*
 * Activiti form type named "hidden"; the form string is kept as the model value unchanged.
 */
package com.ixvavex.customtype;

import org.activiti.engine.form.AbstractFormType;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 隐藏类型自定义。
 *
 */
public class HiddenType extends AbstractFormType {

  public String getName() {
    return "hidden";
  }

  public Object convertFormValueToModelValue(String propertyValue) {
    return propertyValue;
  }

  public String convertModelValueToFormValue(Object modelValue) {
    // ObjectUtils.toString turns a null model value into an empty string.
    return ObjectUtils.toString(modelValue);
  }
}
