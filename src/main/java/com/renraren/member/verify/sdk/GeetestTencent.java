package com.renraren.member.verify.sdk;

import org.json.JSONObject;

/**
 * Captcha start-up for the web-view (Tencent) captcha: checkServer() posts the parameters to
 * the captcha URL, which answers the page address as "url" (directly or inside "data").
 */
public class GeetestTencent extends Geetest {

	private final JSONObject params;
	private String infoUrl;

	public GeetestTencent(String captchaURL, String validateURL, JSONObject params) {
		super(captchaURL, validateURL);
		this.params = params == null ? new JSONObject() : params;
	}

	@Override
	public Boolean checkServer() {
		JSONObject o = request(captchaURL, params);
		if (o == null) {
			return false;
		}
		infoUrl = o.optString("url", null);
		JSONObject data = o.optJSONObject("data");
		if (infoUrl == null && data != null) {
			infoUrl = data.optString("url", null);
		}
		setSuccess(infoUrl != null && infoUrl.length() > 0);
		return true;
	}

	public String getInfoUrl() {
		return infoUrl;
	}
}
