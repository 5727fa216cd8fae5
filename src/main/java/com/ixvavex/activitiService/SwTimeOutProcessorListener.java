/*
 * Activiti service task delegate that marks the running execution as timed out by setting its
 * timeOut variable to true.
 */
package com.ixvavex.activitiService;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.springframework.stereotype.Service;

@Service("swTimeOutProcessorListener")
public class SwTimeOutProcessorListener implements JavaDelegate {

	@Override
	public void execute(DelegateExecution execution) throws Exception {
		execution.setVariable("timeOut", true);
	}
	

}
