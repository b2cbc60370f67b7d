/*
 * Lays out one scrolling body of five stacked parts: the pull-to-refresh header, added header
 * views, the columns, added footer views and the load-more footer. A drag at the top becomes
 * header height and a drag upward at the bottom becomes footer bottom margin; on release one
 * Scroller springs either back, and computeScroll applies its values. A data change, a new adapter
 * or a width change rebuilds every column from scratch through fillColumns. The owner reacts to
 * IXListViewListener calls and ends them with stopRefresh and stopLoadMore.
 */
package com.renraren.member.lib.pubu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import com.renraren.member.lib.pubu.dodowaterfall.Constants;
import com.renraren.member.lib.pubu.huewu.pla.lib.internal.PLA_AdapterView;
import com.renraren.member.view.xlistview.XListViewFooter;
import com.renraren.member.view.xlistview.XListViewHeader;

/**
 * Waterfall list: header views on top, the adapter's items in Constants.COLUMN_COUNT columns (each
 * item goes into the currently shortest column), footer views below. Like the plain XListView it
 * refreshes when pulled down at the top and loads more when pulled up at the end or when the
 * footer is tapped. Positions given to the item click listener count the header views
 * (getHeaderViewsCount(), which includes the refresh header).
 */
public class XListView extends PLA_AdapterView<ListAdapter> {
	/**
	 * Length in ms of each spring-back.
	 */
	private final static int SCROLL_DURATION = 400;
	/**
	 * Footer margin in px beyond which a release starts loading more.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger travel is divided by this, so a 90 px drag opens the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	private final LinearLayout mBody, mHeaders, mColumns, mFooters;
	private final XListViewHeader mHeaderView;
	private final XListViewFooter mFooterView;
	private final Scroller mScroller;
	private final int mTouchSlop;
	/**
	 * Tells computeScroll whether the running Scroller drives the header height (true) or the
	 * footer margin (false).
	 */
	private boolean mScrollBackHeader;
	/**
	 * -1 marks that no move is being tracked; mDownY is where the current gesture went down.
	 */
	private float mLastY = -1, mDownY;
	private ListAdapter mAdapter;
	private IXListViewListener mListViewListener;
	private boolean mPullRefreshing, mEnablePullLoad, mPullLoading;

	/**
	 * Any change in the adapter's data rebuilds all columns.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBody = new LinearLayout(context);
		mBody.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = new XListViewHeader(context);
		mHeaders = newBox(LinearLayout.VERTICAL);
		mColumns = newBox(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 gives every column an equal share of the width.
		for (int i = 0; i < Constants.COLUMN_COUNT; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			mColumns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		mFooters = newBox(LinearLayout.VERTICAL);
		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && !mPullLoading)
					startLoadMore();
			}
		});
		// Order of the body: refresh header, header views, columns, footer views, load-more
		// footer.
		mBody.addView(mHeaderView, matchWrap());
		mBody.addView(mHeaders, matchWrap());
		mBody.addView(mColumns, matchWrap());
		mBody.addView(mFooters, matchWrap());
		mBody.addView(mFooterView, matchWrap());
		addView(mBody, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private LinearLayout newBox(int orientation) {
		LinearLayout box = new LinearLayout(getContext());
		box.setOrientation(orientation);
		return box;
	}

	private static LinearLayout.LayoutParams matchWrap() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void addHeaderView(View v) {
		mHeaders.addView(v, matchWrap());
	}

	public void addFooterView(View v) {
		mFooters.addView(v, matchWrap());
	}

	public int getHeaderViewsCount() {
		// The refresh header counts as one, so with two added headers this is 3.
		return 1 + mHeaders.getChildCount();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes no longer rebuild this list.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(mObserver);
		fillColumns();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Item heights were measured at the old column width, so a new width rebuilds the columns;
		// posting lets the current layout pass finish first.
		if (w != oldw) {
			post(new Runnable() {
				@Override
				public void run() {
					fillColumns();
				}
			});
		}
	}

	/** Rebuilds the columns from the adapter, reusing the previous item views as convert views. */
	private void fillColumns() {
		// Previous item views are gathered column by column, so their order is not adapter order;
		// convert view i is simply the i-th of them.
		int columnCount = mColumns.getChildCount();
		List<View> previous = new ArrayList<View>();
		for (int c = 0; c < columnCount; c++) {
			ViewGroup column = (ViewGroup) mColumns.getChildAt(c);
			for (int i = 0; i < column.getChildCount(); i++)
				previous.add(column.getChildAt(i));
			column.removeAllViews();
		}
		if (mAdapter == null)
			return;
		// Views are reused only when the adapter has a single view type, so any old view fits any
		// position.
		boolean reusable = mAdapter.getViewTypeCount() == 1;
		// Before the columns are laid out their width is 0, so the list's own width stands in.
		int width = mColumns.getWidth() > 0 ? mColumns.getWidth() : getWidth();
		int columnWidth = width / columnCount;
		int[] heights = new int[columnCount];
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View convert = reusable && i < previous.size() ? previous.get(i) : null;
			// Greedy: the item goes to the shortest column, ties to the lower index; heights 300
			// and 250 send it to column 1.
			int target = 0;
			for (int c = 1; c < columnCount; c++) {
				if (heights[c] < heights[target])
					target = c;
			}
			ViewGroup column = (ViewGroup) mColumns.getChildAt(target);
			final View item = mAdapter.getView(i, convert, column);
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adds the header count so positions match a list with headers: item 0 with
					// one added header reports 2.
					performItemClick(item, getHeaderViewsCount() + position, mAdapter.getItemId(position));
				}
			});
			column.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Items are measured at the exact column width with free height to learn how much they
			// add. With no width yet each item adds 1, which deals items out in turn: columns 0,
			// 1, 0, 1 for two columns.
			if (columnWidth > 0) {
				item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[target] += item.getMeasuredHeight();
			} else {
				heights[target] += 1;
			}
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Enabling also clears any unfinished load and shows the footer in its normal state.
		if (enable) {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		// Springs the header back only if a refresh was running; its state is reset either way.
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

	private void startLoadMore() {
		// Set before the callback so neither a tap nor a pull starts another load until
		// stopLoadMore.
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null)
			mListViewListener.onLoadMore();
	}

	private boolean atBottom() {
		// True when the visible bottom reaches the body's bottom.
		return getScrollY() + getHeight() >= mBody.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children (the item views) are clickable; a clear downward drag at the top still belongs
		// to the refresh header.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
			mLastY = mDownY;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0
				&& ev.getRawY() - mDownY > mTouchSlop) {
			// At the top and more than the touch slop downward, the gesture is taken from the item
			// views and handled by onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive with no down seen here, so the first event sets the reference.
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, pulling down or moving an already open header changes its height;
			// returning true keeps the ScrollView from scrolling as well.
			if (getScrollY() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisiableHeight(mHeaderView.getVisiableHeight() + (int) (deltaY / OFFSET_RADIO));
				// While refreshing the state is left as is; otherwise READY once the header is
				// taller than its content, so a release would refresh.
				if (!mPullRefreshing)
					mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				return true;
			}
			if (mEnablePullLoad && atBottom() && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// Moving up (negative deltaY) grows the margin: a 90 px upward move adds 50 px.
				int height = mFooterView.getBottomMargin() - (int) (deltaY / OFFSET_RADIO);
				if (!mPullLoading)
					mFooterView.setState(height > PULL_LOAD_MORE_DELTA
							? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
				mFooterView.setBottomMargin(height);
				// Scrolls to the end so the growing footer stays in sight.
				scrollTo(0, mBody.getHeight());
				return true;
			}
			break;
		default:
			// Any other action, release and cancel among them, ends the gesture.
			mLastY = -1;
			// A release with the header opened past its content starts a refresh, once.
			if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
				mPullRefreshing = true;
				mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
				if (mListViewListener != null)
					mListViewListener.onRefresh();
			}
			resetHeaderHeight();
			int margin = mFooterView.getBottomMargin();
			if (mEnablePullLoad && !mPullLoading && margin > PULL_LOAD_MORE_DELTA)
				startLoadMore();
			// Springs the footer margin back to 0.
			if (margin > 0) {
				mScrollBackHeader = false;
				mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
				invalidate();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Springs the header back: closed, or to its full height while a refresh runs. */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int full = mHeaderView.getContentHeight();
		// Nothing to do when closed, or when refreshing and no taller than full height.
		if (height == 0 || (mPullRefreshing && height <= full))
			return;
		// E.g. visible 150 and full 100: a running refresh springs to 100, otherwise to 0.
		int finalHeight = mPullRefreshing ? full : 0;
		mScrollBackHeader = true;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Applies the scroller's current value to the part chosen by mScrollBackHeader;
			// postInvalidate asks for the next frame until the scroll ends.
			if (mScrollBackHeader)
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			else
				mFooterView.setBottomMargin(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
