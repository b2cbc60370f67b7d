// Stand-in for the Alipay payment task: no Alipay service here, so every order ends unpaid.
package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

public class PayTask {
	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Answers like the real client when payment cannot start: "4000" (order not payable) for an empty
	 * order, else "6001" (user left the flow) as no Alipay page can be shown. Keys: resultStatus, result, memo.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> r = new HashMap<String, String>();
		boolean empty = orderInfo == null || orderInfo.trim().length() == 0;
		r.put("resultStatus", empty ? "4000" : "6001");
		r.put("result", "");
		r.put("memo", "Alipay service unavailable");
		return r;
	}
}
