/*
 * Top-level report node of type "RESULTS" holding the test's result name, time zone, start and end
 * times and a list of status counts. showReport prints these fields, then one line per child with
 * its name and result, then the status table. It only reads the children's names and results and
 * never calls their showReport, so lower levels print only when their own showReport is called.
 */
package com.ixvavex.qtpreport.bean;

import com.ixvavex.qtpreport.bean.dto.StatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于
 * RESULTS
 * */
public class ResultsSummaryBean extends BaseReportObject
{
  private static final long serialVersionUID = 1L;
  private String resultName;
  private String timeZone;
  private String runStarted;
  private String runEnded;
  private List<StatusBean> statusList = new ArrayList<StatusBean>();

  public ResultsSummaryBean()
  {
    this.type = "RESULTS";
    // Starts with zero children. showReport calls children.size(), so the list must not be null
    // when the report is printed.
    this.children = new ArrayList();
  }

  public void showReport()
  {
    System.out.println("\ufffd\ufffd\ufffd");
    System.out.println();
    System.out.println(this.title);
    System.out.println("------------------------");
    System.out.println("Test:" + this.name);
    System.out.println("Result:" + this.resultName);
    System.out.println("Time Zone:" + this.timeZone);
    System.out.println("Run Started:" + this.runStarted);
    System.out.println("Run Ended:" + this.runEnded);
    System.out.println();
    System.out.println();
    System.out.println("iterations#\t\t" + "Result");
    for (int i = 0; i < this.children.size(); i++) {
      // Every child is cast to DIterationSummaryBean, so adding any other report type under a
      // results node makes showReport throw ClassCastException.
      DIterationSummaryBean di = (DIterationSummaryBean)this.children.get(i);
      System.out.println(di.getName() + "\t\t" + di.getResult());
    }
    System.out.println();
    System.out.println();
    System.out.println("Status\t\t" + "Result");
    // The second column prints getTimes, even though its heading reads "Result".
    for (StatusBean sb : this.statusList)
      System.out.println(sb.getName() + "\t\t" + sb.getTimes());
  }

  public String getResultName()
  {
    return this.resultName;
  }

  public void setResultName(String resultName) {
    this.resultName = resultName;
  }

  public String getTimeZone() {
    return this.timeZone;
  }

  public void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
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

  public List<StatusBean> getStatusList() {
    return this.statusList;
  }

  public void setStatusList(List<StatusBean> statusList) {
    this.statusList = statusList;
  }
}
