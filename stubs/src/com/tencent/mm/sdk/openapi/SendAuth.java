// Stand-in for the old WeChat SDK sign-in response, read back from the extras WeChat would send.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendAuth {
	public static class Resp extends BaseResp {
		public String token;

		public Resp(Bundle b) {
			if (b != null) {
				errCode = b.getInt("_wxapi_baseresp_errcode", ERR_COMM);
				errStr = b.getString("_wxapi_baseresp_errstr");
				token = b.getString("_wxapi_sendauth_resp_token");
			}
		}
	}
}
