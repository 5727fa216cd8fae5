/*
 * Stores the Spring application context in a static field when the container sets it, so that
 * static code can look up listeners by bean name.
 */
package com.ixvavex.activitiService;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 按流程定义 key 取流程监听器 Bean
 */
@Component
public class ProcureApplyBeans implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		ProcureApplyBeans.context = applicationContext;
	}

	/**
	 * 名为 processKey 的 IFlowListener，没有则返回 null
	 */
	public static IFlowListener getFlowListener(String processKey) {
		// This also returns null when it is called before the container has set the context.
		if (context == null || !context.containsBean(processKey)) {
			return null;
		}
		Object bean = context.getBean(processKey);
		// A bean that has the name but is not an IFlowListener also gives null, instead of a
		// ClassCastException.
		return bean instanceof IFlowListener ? (IFlowListener) bean : null;
	}
}
