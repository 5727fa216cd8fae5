/*
 * Holder extending BaseObject that keeps two TableBean references, one as galbol and one as
 * action, exposed only through plain getters and setters. Neither is created by default, so both
 * start as null.
 */
package com.ixvavex.qtpreport.bean;

import com.ixvavex.qtpreport.bean.dto.TableBean;

/**
 * 描述了galbol和action的TableBean
 * */
public class RunTimeDataTable extends BaseObject
{
  private static final long serialVersionUID = 1L;
  private TableBean galbol;
  private TableBean action;

  public TableBean getGalbol()
  {
    return this.galbol;
  }

  public void setGalbol(TableBean galbol) {
    this.galbol = galbol;
  }

  public TableBean getAction() {
    return this.action;
  }

  public void setAction(TableBean action) {
    this.action = action;
  }
}
