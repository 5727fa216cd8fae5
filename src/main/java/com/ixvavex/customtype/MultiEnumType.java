/*
 * Enum form type registered as "multienum", reusing EnumFormType's value handling; the no-argument
 * constructor passes a null value map to it.
 */
package com.ixvavex.customtype;

import java.util.Map;

import org.activiti.engine.impl.form.EnumFormType;

/**
 * 多选类型自定义。
 *
 */
public class MultiEnumType extends EnumFormType {
	public MultiEnumType() {
	    super(null);
	}
	
	public MultiEnumType(Map<String, String> values) {
		super(values);
	}

	@Override
	public String getName() {
	    return "multienum";
	}
}
