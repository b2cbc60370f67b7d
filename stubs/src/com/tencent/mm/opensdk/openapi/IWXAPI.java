// Stand-in for the WeChat open SDK api object: WeChat is not installed, so no request can be sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.utils.Log;

public class IWXAPI {
	private final String appId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		return false;
	}

	/** Returns false: the request cannot reach a WeChat app. */
	public boolean sendReq(BaseReq req) {
		Log.i("MicroMsg.SDK", "sendReq failed for " + appId + ": WeChat not installed");
		return false;
	}

	/**
	 * Hands the answer WeChat put in the intent ("_wxapi_baseresp_errcode" / "_wxapi_baseresp_errstr")
	 * to the handler. No WeChat app sends one here, so an intent without it is not handled (false).
	 */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra("_wxapi_baseresp_errcode"))
			return false;
		BaseResp resp = new BaseResp() {
		};
		resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
		resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
		handler.onResp(resp);
		return true;
	}
}
