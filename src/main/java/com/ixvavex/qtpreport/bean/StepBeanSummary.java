/*
 * Report node of type "STEP" that wraps a single FieldBean. showReport prints the field's name,
 * detail, result and time as one row and then prints any children recursively.
 */
package com.ixvavex.qtpreport.bean;

import com.ixvavex.qtpreport.bean.dto.FieldBean;

/**
 * 该类用于
 * STEP
 * */
public class StepBeanSummary extends BaseReportObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to an empty FieldBean so showReport can run before setField is called. Setting the
	 * field to null makes showReport throw.
	 */
	private FieldBean field = new FieldBean();

	public StepBeanSummary() {
		this.type = "STEP";
	}

	public void setField(FieldBean field) {
		this.field = field;
	}

	public FieldBean getField() {
		return this.field;
	}

	@Override
	public void showReport() {
		System.out.println("\n");
		System.out.println("Step");
		System.out.println("Title:" + this.title);
		System.out.println("------------------------");
		System.out.println("Object\t\t" + "Detailt\t\t" + "Result\t\t" + "Time");
		System.out.println();
		System.out.println(field.name + "\t\t" + field.getDetail() + "\t\t"
				+ field.getResult() + "\t\t" + field.getTime());
		if (this.children == null) {
			return;
		}
		for (BaseReportObject bro : this.children) {
			System.out.println();
			bro.showReport();
		}
	}

}
