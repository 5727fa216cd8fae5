/*
 * Activiti form type named "file" that stores form strings unchanged and renders model values as
 * text.
 */
package com.ixvavex.customtype;

import org.activiti.engine.form.AbstractFormType;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 文件类型自定义。
 *
 */
public class FileType extends AbstractFormType {

  public String getName() {
    return "file";
  }

  public Object convertFormValueToModelValue(String propertyValue) {
    return propertyValue;
  }

  public String convertModelValueToFormValue(Object modelValue) {
    // A null model value becomes an empty string.
    return ObjectUtils.toString(modelValue);
  }
}
