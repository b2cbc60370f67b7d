// Stand-in for the WeChat open SDK factory (pay). WeChat is not installed here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(appId);
	}
}
