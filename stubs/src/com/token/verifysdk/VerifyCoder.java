// Stand-in for the captcha verify SDK: returns a plain WebView loading the captcha js url. The page
// reports back through the JavaScript object "verify" (onVerifySucc(ticket, randStr) / onVerifyFail()).
package com.token.verifysdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings kept on this one shared instance apply to every later getWebView call, which appends
 * showtitle and the URI-encoded json to the URL after "?" or "&".
 */
public class VerifyCoder {
	private static final VerifyCoder instance = new VerifyCoder();
	private String json;
	private boolean showTitle;

	public interface VerifyListener {
		void onVerifySucc(String ticket, String randStr);

		void onVerifyFail();
	}

	public static VerifyCoder getVerifyCoder() {
		return instance;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setShowtitle(boolean show) {
		showTitle = show;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public WebView getWebView(Context context, String jsUrl, final VerifyListener listener) {
		WebView web = new WebView(context);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		final Handler main = new Handler(Looper.getMainLooper());
		web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onVerifySucc(final String ticket, final String randStr) {
				main.post(new Runnable() {
					public void run() {
						listener.onVerifySucc(ticket, randStr);
					}
				});
			}

			@JavascriptInterface
			public void onVerifyFail() {
				main.post(new Runnable() {
					public void run() {
						listener.onVerifyFail();
					}
				});
			}
		}, "verify");
		String sep = jsUrl.indexOf('?') < 0 ? "?" : "&";
		web.loadUrl(jsUrl + sep + "showtitle=" + (showTitle ? 1 : 0) + (json == null ? "" : "&json=" + android.net.Uri.encode(json)));
		return web;
	}
}
