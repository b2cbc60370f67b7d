/*
 * Shows adapter items in a horizontally scrolling row. Touches go to a GestureDetector that moves
 * mNextX, the requested offset, and then asks for a layout. onLayout rebuilds the children only
 * when the data or the size changed, clamps mNextX to 0..mMaxX, and places the children side by
 * side, shifted left by that offset. During a fling, each layout reads the Scroller and posts the
 * next layout until the Scroller finishes.
 */
package com.renraren.member.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right: the adapter's item views side by side at their own width and the
 * list's height, scrolled and flung sideways with the finger. A tap on an item goes to the
 * OnItemClickListener; setSelection scrolls the item to the left edge.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * mCurrentX is the offset applied at the last layout, while mNextX is the offset the next
	 * layout should apply.
	 */
	private int mCurrentX;
	private int mNextX;
	/**
	 * mMaxX is the widest offset that still fills the view: the total width of the children minus
	 * the view width, and never less than 0.
	 */
	private int mMaxX = 0;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private boolean mDataChanged = true;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			// onChanged keeps the scroll position, while onInvalidated below also jumps back to
			// the start.
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mNextX = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the offset grows and the
				// content follows the finger.
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a rightward fling has positive velocity but must
				// lower the offset. The fling range is limited to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Children are recreated for every adapter item in order, so the child
						// index i is also the adapter position. Hit rects are in this view's
						// coordinates, the same space as the tap.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(mDataObserver);
		mNextX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at position starts at the left edge. */
	@Override
	public void setSelection(int position) {
		View child = getChildAt(position);
		if (child == null)
			return;
		mScroller.forceFinished(true);
		// getLeft is measured on screen, already shifted by -mCurrentX, so adding mCurrentX gives
		// the item's offset within the content.
		mNextX = child.getLeft() + mCurrentX;
		requestLayout();
	}

	/** Builds the item views again when the data changed; keeps them otherwise. */
	private void rebuildChildren() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Old views are handed back as convertView only when there is a single view type.
		// Otherwise a view could be recycled into the wrong kind of row.
		boolean reuse = mAdapter != null && mAdapter.getViewTypeCount() == 1;
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++)
			old[i] = getChildAt(i);
		removeAllViewsInLayout();
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, reuse && i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null)
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, params, true);
			// An UNSPECIFIED width lets each item take its own width. Height is capped at the
			// list's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		}
		mDataChanged = false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged || changed)
			rebuildChildren();
		if (mScroller.computeScrollOffset())
			mNextX = mScroller.getCurrX();
		int total = 0;
		for (int i = 0; i < getChildCount(); i++)
			total += getChildAt(i).getMeasuredWidth();
		mMaxX = Math.max(0, total - getWidth());
		mNextX = Math.max(0, Math.min(mNextX, mMaxX));
		mCurrentX = mNextX;
		int x = -mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
		}
		// While a fling is still running, a layout is posted for the next frame. That keeps
		// onLayout reading the Scroller until the fling ends.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even those a child consumed, so a drag that starts on an
		// item still scrolls the list.
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}
