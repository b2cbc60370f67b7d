// Stand-in for the Ali mobile analytics (MAN) service locator.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
	private static final MANService service = new MANService();

	public static MANService getService() {
		return service;
	}
}
