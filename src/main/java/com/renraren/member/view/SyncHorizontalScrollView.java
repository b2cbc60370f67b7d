/*
 * Copies each horizontal scroll offset to one partner SyncHorizontalScrollView, so rows such as a
 * table header and its body move together.
 */
package com.renraren.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that moves a partner view to the same horizontal offset (table header and body).
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private SyncHorizontalScrollView partner;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(SyncHorizontalScrollView view) {
		this.partner = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The offset check stops the echo when two views are partners of each other. The partner's
		// scrollTo calls back here with the same offset, which then differs from nothing and ends
		// the loop.
		if (partner != null && partner.getScrollX() != l) {
			partner.scrollTo(l, partner.getScrollY());
		}
	}
}
