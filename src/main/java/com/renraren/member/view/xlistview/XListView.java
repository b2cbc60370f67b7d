/*
 * Turns vertical finger movement in onTouchEvent into header height at the top of the list, or
 * footer bottom margin at its end, at 1/1.8 of the finger distance. On release, a header taller
 * than its content starts a refresh and a footer margin above 50 px starts a load-more. The header
 * or footer is then animated back through one shared Scroller that computeScroll reads each frame,
 * and mScrollBack records which of the two it drives. The list is its own scroll listener: it
 * records the total item count and forwards callbacks to the caller's listener.
 */
package com.renraren.member.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView with a pull-down refresh header and a load-more footer. Pulling the top of the list
 * down past the header height and letting go calls {@link IXListViewListener#onRefresh()};
 * pulling the end up (or tapping the footer) calls {@link IXListViewListener#onLoadMore()}. The
 * caller ends either with stopRefresh / stopLoadMore (or stopXListView for both).
 * The refresh header is the list's first header view, so it counts in getHeaderViewsCount().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/**
	 * Footer bottom margin, in pixels, beyond which a release starts a load-more.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger movement is divided by this, so a 90 px drag changes the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked; the release branch sets it back, and the next event
	 * reseeds it.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Selects what computeScroll applies the Scroller value to: SCROLLBACK_HEADER or
	 * SCROLLBACK_FOOTER.
	 */
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super so the list's own scroll callbacks come here; the overridden
		// setOnScrollListener only stores the caller's listener.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		// Load more stays off until the caller enables it.
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && !mPullLoading)
					startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The load-more footer goes after the caller's own footers, once.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
		// A running refresh keeps its header open; otherwise the header collapses at once.
		if (!enable && !mPullRefreshing)
			mHeaderView.setVisiableHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterView.hide();
		} else {
			// Re-enabling clears an unfinished loading flag so the footer starts over in its
			// normal state.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void stopRefresh() {
		// Only a running refresh springs the header back, but the header state returns to normal
		// either way.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** Ends both a running refresh and a running load-more. */
	public void stopXListView() {
		stopRefresh();
		stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mHeaderView.setRefreshTime(time);
	}

	/**
	 * Opens the header in its refreshing state, as if the user had pulled (when pull-refresh is on),
	 * and calls onRefresh.
	 */
	public void startAutoRefresh() {
		boolean running = mPullRefreshing;
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		// With pull-refresh off, the header is not opened, yet mPullRefreshing is still set and
		// onRefresh still fires; the running check avoids restarting the animation.
		if (mEnablePullRefresh && !running) {
			setSelection(0);
			int height = mHeaderView.getVisiableHeight();
			mScrollBack = SCROLLBACK_HEADER;
			// Animates from the current height to the full content height, for example from 0 to
			// 120 px over 400 ms.
			mScroller.startScroll(0, height, 0, mHeaderView.getContentHeight() - height, SCROLL_DURATION);
			invalidate();
		}
		if (mListViewListener != null)
			mListViewListener.onRefresh();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener)
			((OnXScrollListener) mScrollListener).onXScrolling(this);
	}

	private void updateHeaderHeight(float delta) {
		// delta is truncated toward zero before it is added, and setVisiableHeight clamps a
		// negative result to 0.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			// The state becomes ready only while the header is strictly taller than its content.
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}

	/** Springs the header back: closed, or to its full height while a refresh runs. */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int full = mHeaderView.getContentHeight();
		// A closed header needs nothing; during a refresh, a header at or below full height stays
		// where it is, and only an over-pull springs back to full.
		if (height == 0 || (mPullRefreshing && height <= full))
			return;
		int finalHeight = mPullRefreshing ? full : 0;
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// Example: a margin of 40 and a delta of 20 give 60, which is above 50, so the footer
		// shows its ready hint.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA
					? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null)
			mListViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch needs the top row visible and either an open header or a downward
			// move; otherwise an upward drag with the last row visible goes to the footer.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// Negated so an upward drag, whose deltaY is negative, grows the footer margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action end the gesture here and decide between refresh and
		// load-more.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A header strictly taller than its content starts the refresh; resetHeaderHeight
				// then settles it at full height.
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null)
						mListViewListener.onRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && !mPullLoading
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA)
					startLoadMore();
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current value, and postInvalidate requests another
		// frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER)
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			else
				mFooterView.setBottomMargin(mScroller.getCurrY());
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null)
			mScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before forwarding so the touch handler's last-row test uses the current count.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null)
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/** Scroll listener that is also told while the header or footer changes height. */
	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
