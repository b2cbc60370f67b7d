/*
 * Hosts a WebView with a header title, a loading bar and a back button. Subclasses change only
 * what is loaded by overriding load(), which onCreate calls last, once the view, settings and
 * clients are ready. hasTitle comes from the "title" extra and decides whether titles reported by
 * the WebView may replace the header. The WebView is resumed, paused and destroyed together with
 * the activity.
 */
package com.renraren.member.ji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

/**
 * 网页界面: loads the "fileUrl" extra in a WebView under the "title" extra (the page's own title
 * when none is given). Links stay inside the view; back steps back through the pages first.
 */
public class NormalWebActivity extends BaseActivity {
	protected WebView webView;
	protected TextView title_name;
	private ProgressBar pb_web_loading;
	/** True when the caller named the page; otherwise the loaded page's title is shown. */
	protected boolean hasTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		title_name = (TextView) findViewById(R.id.title_name);
		pb_web_loading = (ProgressBar) findViewById(R.id.pb_web_loading);
		webView = (WebView) findViewById(R.id.webview);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String title = getIntent().getStringExtra("title");
		// A title extra that passes Util.isNotNull fixes the header; otherwise the header starts
		// empty and waits for the page's title.
		hasTitle = Util.isNotNull(title);
		title_name.setText(hasTitle ? title : "");

		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on, and the wide viewport with overview mode fits wide
		// pages to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL keeps navigation inside this WebView. Only http and
				// https links are loaded; a link with any other scheme does nothing.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The bar appears when each page starts, is filled by onProgressChanged and is
				// hidden when the page finishes.
				pb_web_loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pb_web_loading.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_web_loading.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!hasTitle && title != null) {
					title_name.setText(title);
				}
			}
		});
		// Called last, so an overriding load() finds webView, title_name and hasTitle already set.
		load(getIntent());
	}

	/** Loads the page the intent names. */
	protected void load(Intent intent) {
		String url = intent.getStringExtra("fileUrl");
		if (Util.isNotNull(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
		webView.onResume();
	}

	@Override
	protected void onPause() {
		// Pauses the WebView's page processing while the activity is not in front; onResume
		// resumes it.
		webView.onPause();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; only when there is no earlier page does it close
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy; the WebView cannot be used after this call.
		webView.destroy();
		super.onDestroy();
	}
}
