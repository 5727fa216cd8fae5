/*
 * Calls LoginFlow on a new LoginFlowAction, parses the returned string as JSON, and checks that
 * its url and remote fields point at localhost:8080.
 */
package com.ixvavex.pm.personspace.action;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONObject;

import org.junit.Test;

public class LoginFlowActionTest {

	@Test
	public void answersTheFlowPlatformAddressFromFlowLoginIP() {
		JSONObject answer = JSONObject.fromObject(new LoginFlowAction().LoginFlow());
		assertEquals("http://localhost:8080/login/uslogin.do", answer.get("url"));
		assertEquals("http://localhost:8080/", answer.get("remote"));
	}
}
