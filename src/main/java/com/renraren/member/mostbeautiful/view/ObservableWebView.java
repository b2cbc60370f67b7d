/*
 * A WebView that turns each change of its scroll position into a step (dx, dy) and reports it to
 * one registered callback. Setting a new callback replaces the old one, and null stops the
 * reports.
 */
package com.renraren.member.mostbeautiful.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll step (dx, dy).
 */
public class ObservableWebView extends WebView {

	public interface OnScrollChangedCallback {
		void onScroll(int dx, int dy);
	}

	private OnScrollChangedCallback onScrollChangedCallback;

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		this.onScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			// Each step is the new position minus the old one. Moving from scrollY 100 to 130
			// gives dy = 30, and moving back gives -30.
			onScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}
}
