/*
 * Puts the captcha page in a WebView inside a dialog, passing gt, challenge and success ("1" or
 * "0") as query parameters. The dialog is shown only after the page reports a finished load.
 * Callbacks from the page arrive through the JavaScript bridge and are reposted to the main thread
 * before they reach the GtListener or dismiss the dialog. Set the listener before the page loads,
 * because gtCallReady is sent only once.
 */
package com.renraren.member.verify.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Captcha dialog: a WebView with the captcha page for (gt, challenge, success). It shows itself
 * when the page has loaded (gtCallReady(true)); a failed load reports gtCallReady(false). The
 * page reports back through the "JSInterface" object: gtCallBack(code, result, message) with
 * code "1" for a passed captcha, and gtCloseWindow().
 */
public class GtDialog extends Dialog {

	public interface GtListener {
		void gtResult(boolean success, String result);

		void gtCallClose();

		void gtCallReady(Boolean status);

		void gtError();
	}

	private static final String PAGE = "https://static.geetest.com/static/appweb/app-index.html";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GtListener listener;
	/**
	 * Set by the first ready() call, so any later onPageFinished or onReceivedError is ignored;
	 * the dialog is shown, and gtCallReady sent, at most once.
	 */
	private boolean reported;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public GtDialog(Context context, String gt, String challenge, boolean success) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JSInterface(), "JSInterface");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ready(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				ready(false);
			}
		});
		// Full width, with the height following the page content.
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// appendQueryParameter encodes each value; with success true the query ends in
		// "success=1&lang=zh-cn&product=embed".
		webView.loadUrl(Uri.parse(PAGE).buildUpon().appendQueryParameter("gt", gt).appendQueryParameter("challenge", challenge)
				.appendQueryParameter("success", success ? "1" : "0").appendQueryParameter("lang", "zh-cn")
				.appendQueryParameter("product", "embed").build().toString());
	}

	public void setGtListener(GtListener listener) {
		this.listener = listener;
	}

	private void ready(boolean ok) {
		if (reported) {
			return;
		}
		reported = true;
		Activity host = findActivity(getContext());
		// A null host (no Activity found among the wrapped contexts) still shows; only a finishing
		// Activity suppresses show().
		if (ok && !(host != null && host.isFinishing())) {
			show();
		}
		if (listener != null) {
			listener.gtCallReady(ok);
		}
	}

	/**
	 * Unwraps ContextWrapper layers until an Activity turns up; returns null once the chain
	 * reaches a context that is not a wrapper.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private class JSInterface {

		@JavascriptInterface
		public void gtCallBack(final String code, final String result, String message) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Only code "1" closes the dialog; for any other code the listener still gets
					// the result but the page stays open for another try.
					boolean passed = "1".equals(code);
					if (listener != null) {
						listener.gtResult(passed, result);
					}
					if (passed) {
						dismiss();
					}
				}
			});
		}

		@JavascriptInterface
		public void gtCloseWindow() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.gtCallClose();
					}
					dismiss();
				}
			});
		}

		@JavascriptInterface
		public void gtError() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.gtError();
					}
					dismiss();
				}
			});
		}
	}
}
