// Stand-in for the old WeChat SDK api object: WeChat is not installed, so registering fails.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	private final String appId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	/** Returns false: there is no WeChat app to register appId with. */
	public boolean registerApp(String appId) {
		return false;
	}
}
