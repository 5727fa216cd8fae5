/*
 * Exercises SupplierManageAction with tenant 1's admin bound as the Flex session, writing only
 * suppliers and remarks whose names or summaries start with T10C. The action generates ids, so
 * tests read suppliers back through ours(), keyed by name, before linking remarks or editing them.
 * cleanUp runs before the class and after every test.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierRemarksDto;

/**
 * Suppliers and their remarks as BlazeDS calls SupplierManageAction for tenant 1's
 * admin.
 */
public class SupplierManageActionTest {

	private static MockHttpSession admin;
	private final SupplierManageAction action = new SupplierManageAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void bind() {
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Remarks go first, matched both by summary and by supplier, so none are left pointing at
		// removed suppliers.
		sql("delete from pm_supplierremarks where remarkSummary like 'T10C%' or supplierId in (select id from pm_supplier where supName like 'T10C%')");
		sql("delete from pm_supplier where supName like 'T10C%'");
	}

	@Test
	public void suppliersAreSavedInBatchesWithTheirRemarksAndDeletedWithThem() throws Exception {
		// saveSupplier takes rows to save and rows to delete, and returns 1.
		assertEquals(1, action.saveSupplier(Arrays.asList(supplier("T10C-A"), supplier("T10C-B")), new ArrayList<SupplierDto>()));
		// Reloaded to get the generated ids the remarks need.
		SupplierDto a = ours().get("T10C-A");
		SupplierDto b = ours().get("T10C-B");
		assertEquals(1, action.saveSupplierRemark(Arrays.asList(remark(a, "T10C 交付"), remark(a, "T10C 付款"), remark(b, "T10C 资质")),
				new ArrayList<SupplierRemarksDto>()));
		assertEquals("[T10C 交付, T10C 付款]", summaries(ours().get("T10C-A")));

		SupplierRemarksDto paid = null;
		SupplierRemarksDto delivered = null;
		// A has exactly these two remarks, so whichever isn't 付款 is 交付.
		for (SupplierRemarksDto remark : ours().get("T10C-A").getSupRemarks()) {
			if (remark.getSummary().equals("T10C 付款")) {
				paid = remark;
			} else {
				delivered = remark;
			}
		}
		paid.setSummary("T10C 已付款");
		// One call both renames paid and deletes delivered.
		assertEquals(1, action.saveSupplierRemark(Arrays.asList(paid), Arrays.asList(delivered)));
		assertEquals("[T10C 已付款]", summaries(ours().get("T10C-A")));

		a.setSupName("T10C-A2");
		// Saves A renamed and deletes B, whose remark goes with it.
		assertEquals(1, action.saveSupplier(Arrays.asList(a), Arrays.asList(b)));
		assertEquals("[T10C-A2]", ours().keySet().toString());
		assertEquals("its remarks went with it", "0", sqlValue("select count(*) from pm_supplierremarks where supplierId=?", b.getId()));
	}

	@Test
	public void aSupplierAddedAloneGetsItsIdsEndingAndIsUpdated() throws Exception {
		SupplierDto c = supplier("T10C-C");
		assertEquals(1, action.addSupplier(c));
		// addSupplier sets the id on c. Its last four characters are appended to the stored name,
		// code and tariff, while the contact name stays as given.
		String end = c.getId().substring(c.getId().length() - 4);
		SupplierDto stored = ours().get("T10C-C" + end);
		assertEquals(Arrays.asList("code" + end, "9%" + end, "张三"), Arrays.asList(stored.getSupBodyCode(), stored.getSupTariff(), stored.getSupContactPersonName()));

		stored.setSupName("T10C-C2");
		stored.setSupConPerTel("010-1");
		assertEquals(1, action.updateSupplier(stored));
		assertEquals("010-1", ours().get("T10C-C2").getSupConPerTel());
	}

	private static SupplierDto supplier(String name) {
		SupplierDto supplier = new SupplierDto();
		supplier.setSupName(name);
		supplier.setSupBodyCode("code");
		supplier.setSupTariff("9%");
		supplier.setSupContactPersonName("张三");
		return supplier;
	}

	private static SupplierRemarksDto remark(SupplierDto supplier, String summary) {
		SupplierRemarksDto remark = new SupplierRemarksDto();
		remark.setSupplierId(supplier.getId());
		remark.setSummary(summary);
		remark.setContents(summary + " 内容");
		remark.setRecordDate(new Date());
		return remark;
	}

	/** This test's suppliers by name. */
	private TreeMap<String, SupplierDto> ours() {
		TreeMap<String, SupplierDto> ours = new TreeMap<String, SupplierDto>();
		for (SupplierDto supplier : action.getSupplierList()) {
			// Null names are skipped, and a later supplier with the same name replaces an earlier
			// one.
			if (supplier.getSupName() != null && supplier.getSupName().startsWith("T10C")) {
				ours.put(supplier.getSupName(), supplier);
			}
		}
		return ours;
	}

	private static String summaries(SupplierDto supplier) {
		List<String> summaries = new ArrayList<String>();
		for (SupplierRemarksDto remark : supplier.getSupRemarks()) {
			summaries.add(remark.getSummary());
		}
		java.util.Collections.sort(summaries);
		// Fails on a supplier without remarks, so this helper can't check that remarks are gone.
		assertTrue(summaries.size() > 0);
		return summaries.toString();
	}
}
