/*
 * Parses a results XML fixture into a ResultsSummaryBean and checks its header fields and its
 * second status entry. It then checks pieces of the text that showReport prints, and finally that
 * a file that does not exist yields null.
 */
package com.ixvavex.qtpreport.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.ixvavex.qtpreport.bean.ResultsSummaryBean;

public class XmlOperateBizTest {

	@Test
	public void parsesResultsIntoTheSummaryTreeAndPrintsIt() throws Exception {
		ResultsSummaryBean results = new XmlOperateBiz().getResult("src/test/resources/qtpreport/Results.xml");
		assertEquals("login", results.getName());
		assertEquals("Res1", results.getResultName());
		assertEquals("China Standard Time", results.getTimeZone());
		assertEquals("2026-12-17 10:00:05", results.getRunEnded());
		assertEquals("failed", results.getStatusList().get(1).getName());
		assertEquals("1", results.getStatusList().get(1).getTimes());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is swapped for an in-memory UTF-8 stream so the printed report can be
		// read back; the finally block restores it even if showReport throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			results.showReport();
		} finally {
			System.setOut(out);
		}
		String report = printed.toString("UTF-8").replace("\r", "");
		assertTrue(report, report.contains("Test login Summary\n"));
		assertTrue(report, report.contains("iterations#\t\tResult\n1\t\tFailed\n"));
		assertTrue(report, report.contains("warnings\t\t0\n"));

		assertNull(new XmlOperateBiz().getResult("src/test/resources/qtpreport/missing.xml"));
	}
}
