package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.PinnedSectionListView;

/**
 * Pull-to-refresh wrapper around a {@link PinnedSectionListView}. Only pulling down at the top refreshes.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<ListView> {
	/**
	 * The loading view above the list. Its height is the distance the list is pushed down while refreshing.
	 */
	public View mHeaderLoadingView;

	public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderLoadingView = getHeaderLayout();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new PinnedSectionListView(context, attrs);
	}
}
