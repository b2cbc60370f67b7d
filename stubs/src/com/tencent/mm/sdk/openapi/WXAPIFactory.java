// Stand-in for the old WeChat SDK factory (sign-in). WeChat is not installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(appId);
	}
}
