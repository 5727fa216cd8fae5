/*
 * JSP tag that prints its property value, cutting the last two characters when it is longer than
 * 14: a 16-character value prints its first 14, while a 14-character one prints whole.
 */
package com.ixvavex.manualtest.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 功能描述：
 * 输出时间，长度超过14时去掉末尾两个字符
 */
public class IxvavexTime extends TagSupport {
    private String property;
    public int doStartTag() throws JspException {
        try {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            JspWriter out = pageContext.getOut();
            String time = this.getProperty();
            if(time.length()>14){
            	out.println(time.substring(0,time.length()-2));
            }else{
            	out.println(time);
            }
        } catch (Exception e) {
        	// A null property also lands here, rethrown as a JspTagException carrying the original
        	// message.
        	throw new JspTagException(e.getMessage());
        }
        // 0 is TagSupport.SKIP_BODY, so any tag body is not evaluated.
        return 0;
    }    
    
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
    
    
}
