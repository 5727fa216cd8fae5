package com.ixvavex.ws.client;

/**
 * Stand-in for the client of the outside CRM's clue (sales chance) web service, which cannot be
 * had here. UpgradeChaceTypeListener calls getInstance().getWebService().upgradeChanceToAClass(id)
 * when a chance-upgrade process passes node t3; the stand-in CRM keeps the chances' classes in
 * memory.
 */
public class ClueWebServiceLocal {

	private static final ClueWebServiceLocal INSTANCE = new ClueWebServiceLocal();

	private final ClueWebService webService = new ClueWebService();

	public static ClueWebServiceLocal getInstance() {
		return INSTANCE;
	}

	public ClueWebService getWebService() {
		return webService;
	}
}
