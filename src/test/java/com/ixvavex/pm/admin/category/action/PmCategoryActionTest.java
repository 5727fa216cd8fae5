/*
 * Exercises PmCategoryAction as tenant 1's admin over document, unit, target, risk and other-fee
 * categories, currencies and project code types. Every row the tests write has the T7A-CAT prefix
 * in its id, code or project type, and cleanUp deletes by that prefix before the class logs in and
 * after each test. Tests pick their own rows out of lists that also hold other data by filtering
 * on the prefix into a TreeMap, so contents and order compare as strings. The FlexSession is bound
 * per test because the action works for the user logged in on it.
 */
package com.ixvavex.pm.admin.category.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.category.dto.PmCurrencyDto;
import com.ixvavex.pm.admin.category.dto.PmProjectCodeDto;

/**
 * Categories as BlazeDS calls PmCategoryAction for tenant 1's admin: document,
 * other-fee, target, unit and risk categories, currencies and project code types.
 */
public class PmCategoryActionTest {

	private static MockHttpSession admin;
	private final PmCategoryAction action = new PmCategoryAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clears rows an earlier run left before logging in.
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
		// Tables whose rows point at categories or currencies are cleared first, then the
		// categories, currencies and project code types themselves.
		for (String table : new String[] {"pm_resource", "project_goal", "pm_risk", "pm_eps_other_fee", "pm_eps"}) {
			sql("delete from " + table + " where id like 'T7A-CAT%'");
		}
		sql("delete from pm_category where code like 'T7A-CAT%'");
		sql("delete from pm_currency where code like 'T7A-CAT%'");
		sql("delete from pm_projectcode where project_type like 'T7A-CAT%'");
	}

	@Test
	public void documentCategoriesAreAddedListedUpdatedAndDeleted() throws Exception {
		for (int i = 1; i <= 3; i++) {
			// The sequence is i, so each category's stored order can be checked after the read.
			assertTrue(action.addText(category("T7A-CAT-d" + i, "T7A-CAT doc " + i, i)));
		}
		// A null filter lists the whole type; the asserts below show addText stores type pct_001
		// and tenant 1 though the DTO set neither.
		Map<String, PmCategoryDto> docs = byCode(action.getText(null));
		assertEquals("[T7A-CAT-d1, T7A-CAT-d2, T7A-CAT-d3]", docs.keySet().toString());
		assertEquals("pct_001", docs.get("T7A-CAT-d1").getType_id());
		assertEquals("1", docs.get("T7A-CAT-d1").getTenant_id());
		assertEquals(2, docs.get("T7A-CAT-d2").getSequence());

		docs.get("T7A-CAT-d1").setName("T7A-CAT doc one");
		docs.get("T7A-CAT-d2").setSequence(9);
		// updateText writes the whole list in one call, the renamed d1 and re-sequenced d2
		// included; updateCategory then saves a single row.
		assertTrue(action.updateText(new ArrayList<PmCategoryDto>(docs.values())));
		docs.get("T7A-CAT-d3").setDescription("third");
		assertTrue(action.updateCategory(docs.get("T7A-CAT-d3")));
		Map<String, PmCategoryDto> again = byCode(action.getText(null));
		assertEquals("T7A-CAT doc one", again.get("T7A-CAT-d1").getName());
		assertEquals(9, again.get("T7A-CAT-d2").getSequence());
		assertEquals("third", again.get("T7A-CAT-d3").getDescription());

		for (PmCategoryDto doc : again.values()) {
			// Each delete answers the one row removed.
			assertEquals(1, action.deleteText(doc.getId()));
		}
		assertTrue(byCode(action.getText(null)).isEmpty());
	}

	@Test
	public void categoriesInUseAreGuardedAndTheirDeleteAnswersMinus999() throws Exception {
		assertTrue(action.addMeasurementUnit(category("T7A-CAT-u", "T7A-CAT unit", 1)));
		assertTrue(action.addTargetType(category("T7A-CAT-t", "T7A-CAT target", 1)));
		assertTrue(action.addRiskCategory(category("T7A-CAT-r", "T7A-CAT risk", 1)));
		assertTrue(action.addMoney(category("T7A-CAT-m", "T7A-CAT fee", 1)));
		// Ids are read back from the lists because the add methods answer only a boolean.
		String unit = idOf(action.getMeasurementUnit(null), "T7A-CAT-u"), target = idOf(action.getTargetType(null), "T7A-CAT-t");
		String risk = idOf(action.getRiskCategory(null), "T7A-CAT-r"), fee = idOf(action.getMoney(null), "T7A-CAT-m");
		// Each kind is put in use by one row that points at it: a resource's unit, a goal's plan
		// type, a risk's type and an other-fee's expense type.
		sql("insert into pm_resource (id, code, name, resource_unit, tenant_id) values ('T7A-CAT-res', 'T7A-CAT-res', 'T7A-CAT res', ?, '1')", unit);
		sql("insert into project_goal (id, title, plan_type) values ('T7A-CAT-goal', 'T7A-CAT goal', ?)", target);
		sql("insert into pm_risk (id, name, risk_type, tenant_id) values ('T7A-CAT-risk', 'T7A-CAT risk', ?, '1')", risk);
		sql("insert into pm_eps_other_fee (id, expense_type, tenant_id) values ('T7A-CAT-fee', ?, '1')", fee);
		// canDeleteRisk and judgeRisk both check the risk category, so both must be false while
		// the risk row exists.
		assertEquals("[false, false, false, false, false]", Arrays.toString(new boolean[] {action.canDelete(unit),
				action.canDeleteAim(target), action.canDeleteRisk(risk), action.judgeRisk(risk), action.canDeleteOtherFee(fee)}));
		// A delete refused because the category is in use answers -999 and keeps the row.
		assertEquals("[-999, -999, -999, -999]", Arrays.toString(new int[] {action.deleteMeasurementUnit(unit),
				action.deleteTargetType(target), action.deleteRiskCategory(risk), action.deleteMoney(fee)}));

		for (String table : new String[] {"pm_resource", "project_goal", "pm_risk", "pm_eps_other_fee"}) {
			sql("delete from " + table + " where id like 'T7A-CAT%'");
		}
		// With the pointing rows gone the same checks turn true and each delete removes one row.
		assertEquals("[true, true, true, true, true]", Arrays.toString(new boolean[] {action.canDelete(unit),
				action.canDeleteAim(target), action.canDeleteRisk(risk), action.judgeRisk(risk), action.canDeleteOtherFee(fee)}));
		assertEquals("[1, 1, 1, 1]", Arrays.toString(new int[] {action.deleteMeasurementUnit(unit),
				action.deleteTargetType(target), action.deleteRiskCategory(risk), action.deleteMoney(fee)}));
		// No category of this test remains.
		assertNull(PmTestSupport.sqlValue("select id from pm_category where code like 'T7A-CAT%'"));
	}

	@Test
	public void searchesMatchPartOfTheNameQuotesIncludedWithinTheTenant() throws Exception {
		// A name with an apostrophe checks that the search takes the quote as text.
		assertTrue(action.addMoney(category("T7A-CAT-m1", "T7A-CAT O'Brien fee", 1)));
		assertTrue(action.addMoney(category("T7A-CAT-m2", "T7A-CAT travel fee", 2)));
		assertTrue(action.addRiskCategory(category("T7A-CAT-r1", "T7A-CAT O'Brien risk", 1)));
		// The same name under tenant 97002, with the quote doubled for SQL, must not appear in
		// tenant 1's results.
		sql("insert into pm_category (id, code, name, type_id, tenant_id) values ('T7A-CAT-x', 'T7A-CAT-x', 'T7A-CAT O''Brien elsewhere', 'pct_002', '97002')");
		// The risk category with the same part-name is left out, so queryCategory keeps to the
		// type addMoney writes.
		assertEquals("[T7A-CAT-m1]", byCode(action.queryCategory(named("O'Brien"))).keySet().toString());
		// An empty name matches every row of the type, giving both fees.
		assertEquals("[T7A-CAT-m1, T7A-CAT-m2]", byCode(action.queryCategory(named(""))).keySet().toString());
		assertEquals("[T7A-CAT-r1]", byCode(action.getRiskCategory(named("Brien"))).keySet().toString());
		// getRiskCategory filters by name too; a word from a fee finds no risk.
		assertTrue(byCode(action.getRiskCategory(named("travel"))).isEmpty());
	}

	@Test
	public void currenciesOfAllTenantsAndACurrencyInUse() throws Exception {
		PmCurrencyDto currency = new PmCurrencyDto();
		currency.setCode("T7A-CAT-C1");
		currency.setName("T7A-CAT dollar");
		currency.setSymbol("$");
		currency.setDecimal_places(2);
		// Another tenant than the admin's, so finding it in the admin's list shows currencies of
		// every tenant are returned.
		currency.setTenant_id("97002");
		currency.setIs_default("NO");
		assertTrue(action.addCurrencyType(currency));
		// Reread to get the id the action assigned and the default flag as listed.
		currency = currencyOf("T7A-CAT-C1");
		// The default flag comes back as display text, not the NO that was saved; CNY carries the
		// other text.
		assertEquals("listed without a tenant filter", "非默认", currency.getIs_default());
		assertEquals("默认", currencyOf("CNY").getIs_default());
		currency.setName("T7A-CAT euro");
		currency.setDecimal_places(3);
		assertTrue(action.updateCurrencyType(currency));
		assertEquals(3, currencyOf("T7A-CAT-C1").getDecimal_places());

		// A project using the currency makes the delete answer -999; once that project is gone it
		// answers 1.
		sql("insert into pm_eps (id, eps_type, name, pm_currency_id, tenant_id) values ('T7A-CAT-p', 'PROJECT', 'T7A-CAT project', ?, '1')", currency.getId());
		assertEquals(-999, action.deleteCurrencyType(currency.getId()));
		sql("delete from pm_eps where id='T7A-CAT-p'");
		assertEquals(1, action.deleteCurrencyType(currency.getId()));
		assertNull(currencyOf("T7A-CAT-C1"));
	}

	@Test
	public void projectCodeTypesAreSavedAsOneList() throws Exception {
		// A null and an empty id both make new rows; the second argument lists rows to delete,
		// none here.
		assertTrue(action.saveList(Arrays.asList(projectCode(null, "T7A-CAT-A", "A-"), projectCode("", "T7A-CAT-B", "B-")), null));
		assertEquals("{T7A-CAT-A=A-, T7A-CAT-B=B-}", projectCodes().toString());

		String idA = PmTestSupport.sqlValue("select id from pm_projectcode where project_type='T7A-CAT-A'");
		String idB = PmTestSupport.sqlValue("select id from pm_projectcode where project_type='T7A-CAT-B'");
		// A keeps its id and gets a new code, C has no id and is added, and B is passed for
		// deletion, so afterwards only A and C are listed.
		List<PmProjectCodeDto> all = Arrays.asList(projectCode(idA, "T7A-CAT-A", "AA-"), projectCode(null, "T7A-CAT-C", "C-"));
		assertTrue(action.saveList(all, Collections.singletonList(projectCode(idB, "T7A-CAT-B", "B-"))));
		assertEquals("{T7A-CAT-A=AA-, T7A-CAT-C=C-}", projectCodes().toString());
	}

	private static PmCategoryDto category(String code, String name, int sequence) {
		PmCategoryDto category = new PmCategoryDto();
		category.setCode(code);
		category.setName(name);
		category.setSequence(sequence);
		category.setCan_delete("1");
		return category;
	}

	/**
	 * A filter DTO carrying only a name, as the search methods take it.
	 */
	private static PmCategoryDto named(String name) {
		PmCategoryDto category = new PmCategoryDto();
		category.setName(name);
		return category;
	}

	/** This test's categories of a list, by code. */
	private static Map<String, PmCategoryDto> byCode(List<PmCategoryDto> categories) {
		Map<String, PmCategoryDto> byCode = new TreeMap<String, PmCategoryDto>();
		for (PmCategoryDto category : categories) {
			// The null check keeps rows without a code from failing startsWith.
			if (category.getCode() != null && category.getCode().startsWith("T7A-CAT")) {
				byCode.put(category.getCode(), category);
			}
		}
		return byCode;
	}

	/**
	 * Throws NullPointerException when the code isn't listed, ending the test there.
	 */
	private static String idOf(List<PmCategoryDto> categories, String code) {
		return byCode(categories).get(code).getId();
	}

	/**
	 * Scans the full currency list by code and answers null when absent, which the delete check
	 * relies on.
	 */
	private PmCurrencyDto currencyOf(String code) {
		for (PmCurrencyDto currency : action.getCurrencyType(null)) {
			if (code.equals(currency.getCode())) {
				return currency;
			}
		}
		return null;
	}

	private static PmProjectCodeDto projectCode(String id, String type, String code) {
		PmProjectCodeDto projectCode = new PmProjectCodeDto();
		projectCode.setId(id);
		projectCode.setProject_type(type);
		projectCode.setProject_code(code);
		return projectCode;
	}

	/** The code of each of this test's project types, as selectProjectCode lists them. */
	private Map<String, String> projectCodes() {
		// A TreeMap so toString lists the types in order for the comparison.
		Map<String, String> codes = new TreeMap<String, String>();
		for (PmProjectCodeDto code : action.selectProjectCode()) {
			if (code.getProject_type().startsWith("T7A-CAT")) {
				codes.put(code.getProject_type(), code.getProject_code());
			}
		}
		return codes;
	}
}
