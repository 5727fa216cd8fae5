/*
 * Turns any exception thrown while handling a Spring MVC request into the errors/default view,
 * with a title under request attribute name and text under msg. The title and text first come from
 * the exception type. They are replaced if the message holds either of two known fragments;
 * otherwise the title gets an error prefix.
 */
package com.ixvavex.common.exception;

import java.io.FileNotFoundException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * .现在把所有的都打到 errors/default 页面
 * */
public class CustomExceptionHandler implements HandlerExceptionResolver {

    public static final Logger log = LoggerFactory.getLogger(CustomExceptionHandler.class);

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handle,
            Exception exception) {
        /** .失败信息提示. */
        String exName = null;
        String exMsg = null;
        exception.printStackTrace();
        // .自定义异常
        if (exception instanceof FileNotFoundException) { // .文件不存在错误
            exName = "文件没有找到";
            exMsg = "重新定位文件的位置";
            exception.getCause();

        } else { // 其他错误类型展示异常类名
            exName = exception.getClass().getSimpleName();
            // getMessage may return null; the fragment checks below test for null before
            // searching.
            exMsg = exception.getMessage();
        }
        if (exMsg != null && exMsg.indexOf("${bean.getUser(execution,SYS_TASKID)") != -1) {
            exName = "操作警告";
            exMsg = "找不到处理人,请联系管理员配置。";

        } else if (exMsg != null && exMsg.indexOf("No process instance found for id") != -1) {
            exName = "友情提示";
            exMsg = "该状态流程已处理或被删除，请确认待处理列表是否有该流程。";

        } else {
            // Example: an IllegalStateException becomes "错误 :IllegalStateException", and a missing
            // file gives "错误 :文件没有找到".
            exName = "错误 :" + exName;
        }

        // 可看得到的错误信息
        request.setAttribute("name", exName);
        request.setAttribute("msg", exMsg);
        log.error("{}: {}", exName, exMsg);
        // .用于记录报错的堆栈
        log.error(exception.getMessage(), exception);
        exception.printStackTrace();
        return new ModelAndView("errors/default");
    }
}
