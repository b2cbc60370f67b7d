/*
 * Reports each scroll change of this ScrollView to an optional OnScrollListener. The listener
 * receives this view along with both the new and the old horizontal and vertical offsets.
 */
package com.renraren.member.view.floattitlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that hands every scroll change (new and old offsets) to a listener.
 */
public class ObservableScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(ScrollView v, int l, int t, int oldl, int oldt);
	}

	private OnScrollListener onScrollListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// super runs first so ScrollView finishes its own handling before the listener sees the
		// change. Nothing is sent while no listener is set.
		if (onScrollListener != null) {
			onScrollListener.onScroll(this, l, t, oldl, oldt);
		}
	}
}
