package com.renraren.member.util;

import java.util.Map;

/** The result map handed back by the Alipay SDK's payV2: keys "resultStatus" and "result". */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
			result = rawResult.get("result");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
