package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the current section pinned at its top while scrolling. The next section's
 * header pushes the pinned one up. Rows are section headers when the adapter says their view type is pinned.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/** Whether rows of this view type are section headers. */
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedPosition = -1;
	private int mPinnedType;
	/** Negative while the next section header pushes the pinned one up. */
	private int mTranslateY;
	private boolean mPinnedShown;
	private GradientDrawable mShadow;
	private final int mShadowHeight;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mTouchOnPinned;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShadowHeight = Math.round(8 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setShadowVisible(true);
	}

	/** A soft shadow under the pinned header. */
	public void setShadowVisible(boolean visible) {
		mShadow = visible ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xffa0a0a0, 0x50a0a0a0, 0x00a0a0a0 }) : null;
		invalidate();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// The data may have changed: the pinned view is rebuilt from the adapter at the next draw.
		mPinnedPosition = -1;
	}

	private PinnedSectionListAdapter pinnedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	private boolean isPinned(PinnedSectionListAdapter pinned, int position) {
		int type = getAdapter().getItemViewType(position);
		return type >= 0 && pinned.isItemViewTypePinned(type);
	}

	/** Finds the section of the first visible row and lays out its header view; false when nothing is pinned. */
	private boolean updatePinned() {
		PinnedSectionListAdapter pinned = pinnedAdapter();
		int first = getFirstVisiblePosition();
		if (pinned == null || getChildCount() == 0 || first >= getAdapter().getCount()) return false;
		int section = first;
		while (section >= 0 && !isPinned(pinned, section)) section--;
		// Nothing to pin above the first section, nor while the section header is fully in its own place.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) return false;
		if (section != mPinnedPosition || mPinnedView == null) {
			int type = getAdapter().getItemViewType(section);
			View view = getAdapter().getView(section, type == mPinnedType ? mPinnedView : null, this);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			mPinnedView = view;
			mPinnedPosition = section;
			mPinnedType = type;
		}
		mTranslateY = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (first + i > section && isPinned(pinned, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < mPinnedView.getHeight()) mTranslateY = top - mPinnedView.getHeight();
				break;
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		mPinnedShown = updatePinned();
		if (!mPinnedShown) return;
		int save = canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
		mPinnedView.draw(canvas);
		if (mShadow != null) {
			mShadow.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + mShadowHeight);
			mShadow.draw(canvas);
		}
		canvas.restoreToCount(save);
	}

	/** A tap on the pinned header clicks its section row instead of the row drawn underneath; drags still scroll. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchOnPinned = mPinnedShown && mPinnedView != null && mDownY >= getPaddingTop()
					&& mDownY < getPaddingTop() + mTranslateY + mPinnedView.getHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) mTouchOnPinned = false;
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchOnPinned) {
				mTouchOnPinned = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				performItemClick(mPinnedView, mPinnedPosition, getAdapter().getItemId(mPinnedPosition));
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
