/*
 * JSP tag that, for scope "request", takes the list named by property from the request, falling
 * back to the session's allList, and cuts the page indexed by the class-wide nowpage at 10 rows.
 * It publishes that page's rows as PageBaseInfo and the PageForm for the Page tag, which must come
 * later.
 */
package com.ixvavex.manualtest.util;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 功能描述：
 * 分页的控制标签的设置
 */
public class PageCon extends TagSupport {
	/**
	 * Static, so shared by all requests and users; this class only reads it.
	 */
	public static int nowpage=0; //定义当前页面初始化
    private String property;     //属性名称
    private String scope;        //使用的范围
    public int doStartTag() throws JspException {
        try {
            //初始化服务方法
            PageForm objPageForm = new PageForm();
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            HttpSession session = request.getSession();
            pageContext.getOut();
            PageService objPageS = new PageService();
            // Any other scope stores an empty PageForm; a null scope throws and is rethrown as
            // JspTagException.
            if (this.getScope().equals("request")) {
                List list = (List) request.getAttribute(this.getProperty());
                if (list == null){
                    list = (List) session.getAttribute("allList");
                } 
                // Saving the list lets a later request without the attribute page the same data.
                session.setAttribute("allList", list);
                objPageForm = objPageS.setPageProperty(list, 10, nowpage);
                request.setAttribute("PageBaseInfo", objPageForm.getList());
                request.setAttribute(this.getProperty(),request.getAttribute(this.getProperty()));
            }
            request.setAttribute("PageForm", objPageForm);
        } catch (Exception e) { 
        	throw new JspTagException(e.getMessage());
        }
        return 0;
    }

    public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
	

}
