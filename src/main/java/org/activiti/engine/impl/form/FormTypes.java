/*
 * Maps a BPMN form property to a form type object. Fixed type names are matched first, and each
 * call gets a fresh instance built from the property's date pattern or its form values. Any other
 * non-empty type name is looked up in the registry that addFormType fills, and an unregistered
 * name throws. A null or empty type yields null.
 */
package org.activiti.engine.impl.form;

import com.ixvavex.customtype.DateTimeFormType;
import com.ixvavex.customtype.MultiEnumType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.activiti.bpmn.model.FormProperty;
import org.activiti.bpmn.model.FormValue;
import org.activiti.engine.ActivitiIllegalArgumentException;
import org.activiti.engine.form.AbstractFormType;
import org.apache.commons.lang3.StringUtils;

/**
 * 表单类型。
 */
public class FormTypes {

  protected Map<String, AbstractFormType> formTypes = new HashMap<String, AbstractFormType>();

  public void addFormType(AbstractFormType formType) {
    // Keyed by getName(), so a second type with the same name replaces the first.
    formTypes.put(formType.getName(), formType);
  }

  public AbstractFormType parseFormPropertyType(FormProperty formProperty) {
    AbstractFormType abstractFormType = null;

    if ("approveDate".equals(formProperty.getType())) {
      // approveDate always uses the fixed pattern dd/MM/yyyy and ignores the property's date
      // pattern.
      abstractFormType = new ApproveDateFormType("dd/MM/yyyy");
    } else if ("approver".equals(formProperty.getType())) {
      abstractFormType = new ApproverFormType();
    }
    else if ("date".equals(formProperty.getType()) && StringUtils.isNotEmpty(formProperty.getDatePattern())) {
      // Reached only with a non-empty pattern; date or dateTime without a pattern falls through to
      // the registry lookup at the end.
      abstractFormType = new DateFormType(formProperty.getDatePattern());
    } else if ("dateTime".equals(formProperty.getType()) && StringUtils.isNotEmpty(formProperty.getDatePattern())) {
        abstractFormType = new DateTimeFormType(formProperty.getDatePattern());
    }
    else if ("hiddenType".equals(formProperty.getType()) && StringUtils.isNotEmpty(formProperty.getDatePattern())) {
        // hiddenType is built as a DateTimeFormType from the date pattern, the same way as
        // dateTime.
        abstractFormType = new DateTimeFormType(formProperty.getDatePattern());
    } else if ("enum".equals(formProperty.getType())) {
      // LinkedHashMap keeps the values in declared order; a repeated id keeps its first position
      // but takes the last name.
      Map<String, String> values = new LinkedHashMap<String, String>();
      for (FormValue formValue : formProperty.getFormValues()) {
        values.put(formValue.getId(), formValue.getName());
      }
      abstractFormType = new EnumFormType(values);
    }else if ("multienum".equals(formProperty.getType())) {
      Map<String, String> values = new LinkedHashMap<String, String>();
      for (FormValue formValue : formProperty.getFormValues()) {
        values.put(formValue.getId(), formValue.getName());
      }
      abstractFormType = new MultiEnumType(values);
    } else if (StringUtils.isNotEmpty(formProperty.getType())) {
      // Registry lookup for every other non-empty type name, including date and dateTime without a
      // pattern.
      abstractFormType = formTypes.get(formProperty.getType());
      if (abstractFormType==null) {
        throw new ActivitiIllegalArgumentException("unknown type '"+formProperty.getType()+"' " + formProperty.getId());
      }
    }
    // Null when the type is null or empty.
    return abstractFormType;
  }
}
