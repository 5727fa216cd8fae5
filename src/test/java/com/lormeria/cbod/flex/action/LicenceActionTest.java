/*
 * Runs three independent checks on licence handling through PmTestSupport. ConfigLoad refuses the
 * licence at start and Hibernate is left with no session factory. An uploaded multipart file is
 * stored under WEB-INF/lisr, and the download operation tries to run a tool in that folder and
 * leaves no request file in the web root.
 */
package com.lormeria.cbod.flex.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.PmTestSupport;
import com.lormeria.cbod.init.impl.ConfigLoad;

/**
 * The licence gate at start, and /licence.do?oper=upLicence|downLicence. Nothing here opens the gate.
 */
public class LicenceActionTest {

	@Test
	public void startRefusesTheLicenceSoPmHasNoDatabase() throws Exception {
		PmTestSupport.struts();
		// Checked before and after the load, so the null factory is shown to outlast the refused
		// load.
		assertNull(HibernateSessionFactory.getSessionFactory());
		assertFalse(new ConfigLoad().load(new File(PmTestSupport.WEB_ROOT).getAbsolutePath()));
		assertNull(HibernateSessionFactory.getSessionFactory());
	}

	@Test
	public void upLicenceStoresTheUploadInLisr() throws Exception {
		String boundary = "----licence";
		// One multipart part named file; the CRLFs and the closing boundary with its trailing
		// dashes follow the multipart format.
		String body = "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"test9501.lic\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n"
				+ "licence 9501\r\n"
				+ "--" + boundary + "--\r\n";
		MockHttpServletRequest request = PmTestSupport.request("/licence.do", "upLicence");
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.getBytes("UTF-8"));
		File stored = new File(PmTestSupport.WEB_ROOT, "WEB-INF/lisr/test9501.lic");
		try {
			assertEquals("{\"flag\":true}", PmTestSupport.call(request).getContentAsString());
			assertEquals("licence 9501", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		} finally {
			// Deleted even when an assertion fails, so reruns start without the file.
			stored.delete();
		}
	}

	@Test
	public void downLicenceRunsTheRequestTool() throws Exception {
		MockHttpServletRequest request = PmTestSupport.request("/licence.do", "downLicence", "data", "ALM;", "time", "30", "person", "5");
		try {
			PmTestSupport.call(request);
			fail("RequestLicense.exe is not here");
		} catch (Exception e) {
			Throwable cause = e;
			// Walks the causes to the first IOException, the failed start of the tool, or else to
			// the root cause.
			while (cause.getCause() != null && !(cause instanceof IOException)) {
				cause = cause.getCause();
			}
			assertTrue(cause.getMessage(), cause.getMessage().contains("WEB-INF" + File.separator + "lisr" + File.separator + "RequestLicense.exe"));
		}
		// The failed tool run must leave no request file behind in the web root.
		assertFalse(new File(PmTestSupport.WEB_ROOT, "ALM.req").exists());
	}
}
