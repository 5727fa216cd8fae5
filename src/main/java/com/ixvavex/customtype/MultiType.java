/*
 * Activiti form type named "multi" whose values pass through as plain strings in both directions.
 */
package com.ixvavex.customtype;

import org.activiti.engine.form.AbstractFormType;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 多选类型自定义。
 *
 */
public class MultiType extends AbstractFormType {

  public String getName() {
    return "multi";
  }

  public Object convertFormValueToModelValue(String propertyValue) {
    return propertyValue;
  }

  public String convertModelValueToFormValue(Object modelValue) {
    // Null model values come back as an empty string.
    return ObjectUtils.toString(modelValue);
  }
}
