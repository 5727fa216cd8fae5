/*
 * Activiti form type that registers under the name "text" and passes string values through
 * unchanged.
 */
package com.ixvavex.customtype;

import org.activiti.engine.form.AbstractFormType;
import org.apache.commons.lang3.ObjectUtils;

/**
 * textArea自定义类型。
 *
 */
public class TextAreaType extends AbstractFormType {

  public String getName() {
    // Form properties select this type by the returned name.
    return "text";
  }

  public Object convertFormValueToModelValue(String propertyValue) {
    return propertyValue;
  }

  public String convertModelValueToFormValue(Object modelValue) {
    return ObjectUtils.toString(modelValue);
  }
}
