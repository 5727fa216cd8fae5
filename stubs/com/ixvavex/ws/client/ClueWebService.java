package com.ixvavex.ws.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside CRM's clue web service (see ClueWebServiceLocal): the class of each
 * sales chance, by chance id.
 */
public class ClueWebService {

	private final Map<String, String> chanceClasses = new ConcurrentHashMap<String, String>();

	/**
	 * Raises the chance to class A; answers its class before the upgrade (null for a chance the CRM
	 * had not classed yet).
	 */
	public String upgradeChanceToAClass(String chanceId) {
		return chanceClasses.put(chanceId, "A");
	}
}
