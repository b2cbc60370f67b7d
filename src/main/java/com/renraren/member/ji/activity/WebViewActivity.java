package com.renraren.member.ji.activity;

import android.content.Intent;

import com.renraren.member.util.Util;

/**
 * The web page of a push message (MyReceiver): the URL comes in the "value" extra, the title in
 * "title".
 */
public class WebViewActivity extends NormalWebActivity {

	@Override
	protected void load(Intent intent) {
		String url = intent.getStringExtra("value");
		if (Util.isNotNull(url)) {
			webView.loadUrl(url);
		}
	}
}
