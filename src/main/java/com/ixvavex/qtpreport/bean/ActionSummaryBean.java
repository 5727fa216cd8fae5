/*
 * Report node of type "ACTION" that holds an action's start and end times, its result and a list
 * of status counts, and prints them to standard output. showReport writes the header and fields
 * and a name/times row for each status. It then calls showReport on each child in turn, so a whole
 * subtree prints depth-first from this node.
 */
package com.ixvavex.qtpreport.bean;

import com.ixvavex.qtpreport.bean.dto.StatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于
 * 描述了子action的执行结果
 * ACTION
 * */
public class ActionSummaryBean extends BaseReportObject {
	private static final long serialVersionUID = 1L;
	private String runStarted;
	private String runEnded;
	private String result;
	/**
	 * Starts as an empty list so showReport can loop over it when no status was ever set. Passing
	 * null to setStatus makes that loop throw.
	 */
	private List<StatusBean> status = new ArrayList<StatusBean>();

	public ActionSummaryBean() {
		this.type = "ACTION";
	}

	public String getRunStarted() {
		return this.runStarted;
	}

	public void setRunStarted(String runStarted) {
		this.runStarted = runStarted;
	}

	public String getRunEnded() {
		return this.runEnded;
	}

	public void setRunEnded(String runEnded) {
		this.runEnded = runEnded;
	}

	public String getResult() {
		return this.result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<StatusBean> getStatus() {
		return this.status;
	}

	public void setStatus(List<StatusBean> status) {
		this.status = status;
	}

	@Override
	public void showReport() {
		System.out.println("\n");
		System.out.println("Action");
		System.out.println("Title:" + this.title);
		System.out.println("-------------------");
		System.out.println("Action:" + this.name);
		System.out.println("Run Started:" + this.runStarted);
		System.out.println("Run Ended:" + this.runEnded);
		System.out.println("");
		System.out.println("Result:" + this.result);
		System.out.println("");
		System.out.println("Statuts\t\t" + "Times");
		for (StatusBean st : this.status) {
			System.out.println(st.getName() + "\t\t" + st.getTimes());
		}
		// This constructor does not create a children list, so null is checked here before
		// recursing.
		if (this.children == null) {
			return;
		}
		for (BaseReportObject bro : this.children) {
			System.out.println();
			bro.showReport();
		}
	}

}
