/*
 * Report node of type "DITER" for one iteration, carrying a result and a list of field rows with
 * name, detail, result and time. showReport prints a title and one row per field, each preceded by
 * a blank line, then prints every child report recursively. ResultsSummaryBean reads getName and
 * getResult from these nodes for its iteration table.
 */
package com.ixvavex.qtpreport.bean;

import com.ixvavex.qtpreport.bean.dto.FieldBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于
 * ITERATION
 * */
public class DIterationSummaryBean extends BaseReportObject
{
  private static final long serialVersionUID = 1L;
  private String result;
  private List<FieldBean> fields = new ArrayList<FieldBean>();

  public List<FieldBean> getFields()
  {
    return this.fields;
  }

  public void setFields(List<FieldBean> fields) {
    this.fields = fields;
  }

  public String getResult() {
    return this.result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public DIterationSummaryBean()
  {
    this.type = "DITER";
    // The constructor creates an empty child list, so a newly built iteration starts with zero
    // children rather than null.
    this.children = new ArrayList();
  }

  public void showReport()
  {
    System.out.println("\n");
    System.out.println("Iter");
    System.out.println("Title:" + this.title);
    System.out.println("------------------------");
    System.out.println("Object\t\t" + "Detailt\t\t" + "Result\t\t" + "Time");
    for (FieldBean fb : this.fields) {
      System.out.println();
      System.out.println(fb.getName() + "\t\t" + fb.getDetail() + "\t\t" + 
        fb.getResult() + "\t\t" + fb.getTime());
    }
    if (this.children == null) {
      return;
    }
    for (BaseReportObject bro : this.children) {
      System.out.println();
      bro.showReport();
    }
  }
}
