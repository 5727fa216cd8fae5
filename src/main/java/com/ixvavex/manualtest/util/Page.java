/*
 * JSP tag that renders the pagination bar from the PageForm request attribute, which the PageCon
 * tag sets, and the class-wide PageCon.nowpage; PageCon must run earlier in the same request.
 * Links point to /<servlet context name>/<action>.do?method=<method>&&nextpage=N with N
 * zero-based, and a select box plus an inline pagejump script let the user jump to any page.
 */
package com.ixvavex.manualtest.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 功能描述：
 * 分页标签
 */
public class Page extends TagSupport {

	private String action;
	private String method;

	public int doStartTag() throws JspException {
		try {
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			HttpSession session = request.getSession();
			PageForm objPageForm = (PageForm)request.getAttribute("PageForm");			
			JspWriter out = pageContext.getOut();
			// nowpage is zero-based, so page index 0 is shown as 1.
			out.print("<table width=100%><tr>"+
					  "<td class=botom><div align=left>共 "+objPageForm.getTotal()+" 页"+
					  "&nbsp;&nbsp;&nbsp;当前 "+(PageCon.nowpage+1)+" 页 "+
					  "</div></td>");
			out.print("<td width=48% class=botom><div align=right>");
			// Previous link only from the second page on; at nowpage 0 it is omitted.
			if((PageCon.nowpage-1)>=0){
			    out.println(" <a href=/"+session.getServletContext().getServletContextName()+"/"+getAction()+".do?method="+getMethod()+"&&nextpage="+(objPageForm.getNow() - 1)+">上一页</a> ");
			}
			out.println("&nbsp;&nbsp;&nbsp; ");
		    // Next link only before the last page: with 3 pages and nowpage 2 it is omitted.
		    if((PageCon.nowpage+1)<objPageForm.getTotal()){
			    out.println("<a href=/"+session.getServletContext().getServletContextName()+"/"+getAction()+".do?method="+getMethod()+"&&nextpage="+(objPageForm.getNow() + 1)+">下一页</a> ");
		    }
		    out.println("跳转 ");
		    out.print("<select name=jumpage  maxlength=3 onchange=pagejump(this)>");	    
		   for (int i = 1; i <= objPageForm.getTotal(); i++){	    	
		    if ((i) == PageCon.nowpage+1){
		      out.print("<option value="+i+" selected>"+i+"</option>");
		    }else{
		      out.print("<option value="+i+">"+i+"</option>");
		    }
	      }
		  out.print("</select> 页 ");
		  out.print("</div></td></tr></table>");
		  // Option values are one-based, so the script subtracts 1: choosing 3 requests
		  // nextpage=2.
		  out.println("<script>function pagejump(selObj){eval(document.location=\"/"+session.getServletContext().getServletContextName()+"/"+getAction()+".do?method="+getMethod()+"&&nextpage=\"+(selObj.options[selObj.selectedIndex].value-1));"+";}</script>");
		  return 0;
		} catch (IOException e) {
			throw new JspTagException(e.getMessage());
		}
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
