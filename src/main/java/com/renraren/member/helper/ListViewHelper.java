package com.renraren.member.helper;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Becomes the ListView's scroll listener: when scrolling stops with the last row in view it asks
 * for the next page (OnLoadMoreListener); every scroll event is also passed on to the listener
 * set with setOnScrollListener.
 */
public class ListViewHelper implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private AbsListView.OnScrollListener onScrollListener;

	public ListViewHelper(ListView listView) {
		listView.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null && view.getCount() > 0
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
