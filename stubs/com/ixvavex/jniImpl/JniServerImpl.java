package com.ixvavex.jniImpl;

/**
 * Stand-in for the product's native licence library (a Windows DLL that cannot run here).
 * It never grants a licence: getValid() is never 1 and the licence type is empty.
 */
public class JniServerImpl {

	private final String dll;

	public JniServerImpl(String dll) {
		this.dll = dll;
	}

	/**
	 * @return 0: no valid licence
	 */
	public int getValid() {
		return 0;
	}

	public String getType() {
		return "";
	}

	public int getLicCount() {
		return 0;
	}

	@Override
	public String toString() {
		return "JniServerImpl(stand-in, refuses) " + dll;
	}
}
