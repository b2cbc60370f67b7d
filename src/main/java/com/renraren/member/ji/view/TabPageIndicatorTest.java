/*
 * Routes the pager's page events through itself: it installs itself as the pager's single
 * listener, then forwards each event to the listener the pager had before and to the one set here.
 * The tab row, the selected flag on each tab and the underline's position and offset are all
 * updated from those events or from setCurrentItem. setViewPager must come before setCurrentItem
 * or notifyDataSetChanged.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.util.UiTool;
import com.viewpagerindicator.IconPagerAdapter;

import java.lang.reflect.Field;

/**
 * Scrollable row of tabs bound to a ViewPager: one tab per page with the adapter's page title (and
 * icon, for an IconPagerAdapter). Tapping a tab turns the pager; turning the pager selects and
 * centres its tab, and a line under the selected tab follows the swipe. updateColor() applies the
 * skin's text colour to the selected tab and the line.
 */
public class TabPageIndicatorTest extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	/**
	 * Holds one TextView per page, in page order, so a tab's index equals its page index.
	 */
	private final LinearLayout mTabLayout;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * About 2 dp in pixels, e.g. 3 at density 1.5.
	 */
	private final int mLineHeight;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/** The listener the pager had before it was bound here: keeps getting the page events. */
	private ViewPager.OnPageChangeListener mPagerListener;
	/**
	 * Page the underline starts from, and the fraction (0..1) of the way to the next page, as last
	 * reported by onPageScrolled or set by setCurrentItem.
	 */
	private int mScrollPosition;
	private float mScrollOffset;
	/**
	 * Pending centring scroll, kept so that a newer selection can cancel it.
	 */
	private Runnable mTabSelector;

	public TabPageIndicatorTest(Context context) {
		this(context, null);
	}

	public TabPageIndicatorTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
		mLinePaint.setColor(Color.parseColor("#333333"));
	}

	public void setViewPager(ViewPager view) {
		// Rebinding the same pager only rebuilds the tabs.
		if (mViewPager == view) {
			notifyDataSetChanged();
			return;
		}
		// Gives the old pager back its earlier listener before switching.
		if (mViewPager != null)
			mViewPager.setOnPageChangeListener(mPagerListener);
		if (view.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		// Read before installing this view, because setOnPageChangeListener replaces the single
		// listener.
		mPagerListener = currentListener(view);
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** ViewPager (support r7) holds one listener; read it so binding does not silence it. */
	private ViewPager.OnPageChangeListener currentListener(ViewPager view) {
		try {
			// Reads the private field by reflection; if it is absent or unreadable, null comes
			// back and the earlier listener is simply not forwarded.
			Field f = ViewPager.class.getDeclaredField("mOnPageChangeListener");
			f.setAccessible(true);
			Object l = f.get(view);
			// Never returns this view itself, which would make each event forward to itself
			// without end.
			return l == this ? null : (ViewPager.OnPageChangeListener) l;
		} catch (Exception e) {
			return null;
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** Rebuilds the tabs from the pager's adapter (titles, icons, count). */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			int icon = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getIconResId(i) : 0;
			addTab(i, title == null ? "" : title, icon);
		}
		// Clamps the pager's page to the new tab range: page 5 with 3 tabs selects 2, and with no
		// tabs 0.
		setCurrentItem(Math.min(mViewPager.getCurrentItem(), Math.max(0, count - 1)));
		updateColor();
		requestLayout();
	}

	private void addTab(final int index, CharSequence text, int iconResId) {
		TextView tab = new TextView(getContext());
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		float dp = getResources().getDisplayMetrics().density;
		tab.setPadding((int) (12 * dp), (int) (10 * dp), (int) (12 * dp), (int) (10 * dp));
		tab.setText(text);
		tab.setTextColor(UiTool.createColorStateList(Color.parseColor("#333333"), Color.parseColor("#7a7a7a")));
		if (iconResId != 0)
			tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is fixed when the tab is made; notifyDataSetChanged rebuilds every tab, so
				// indexes stay in line with pages.
				mViewPager.setCurrentItem(index);
			}
		});
		// Weighted tabs share out the width when they are fewer than fit; more tabs scroll.
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		// Resetting the offset puts the underline squarely under the chosen tab before any scroll
		// event arrives.
		mScrollPosition = item;
		mScrollOffset = 0;
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++)
			mTabLayout.getChildAt(i).setSelected(i == item);
		animateToTab(item);
		invalidate();
	}

	/** Takes the selected text colour and line colour from the current skin. */
	public void updateColor() {
		for (int i = 0; i < mTabLayout.getChildCount(); i++)
			UiTool.setTextColorState(getContext(), (TextView) mTabLayout.getChildAt(i), null);
		if (mTabLayout.getChildCount() > 0) {
			// All tabs get the same colours, so the first tab's selected colour stands for all;
			// without a selected-state colour the line keeps its colour.
			ColorStateList colors = ((TextView) mTabLayout.getChildAt(0)).getTextColors();
			mLinePaint.setColor(colors.getColorForState(new int[] { android.R.attr.state_selected },
					mLinePaint.getColor()));
		}
		invalidate();
	}

	private void animateToTab(final int position) {
		// Only the latest selection is scrolled to.
		if (mTabSelector != null)
			removeCallbacks(mTabSelector);
		final View tab = mTabLayout.getChildAt(position);
		if (tab == null)
			return;
		// Posted so the tab has been laid out and getLeft/getWidth hold real values. E.g. a 400 px
		// strip and a 100 px tab at 500: scroll to 500 - (400 - 100) / 2 = 350, centring the tab.
		mTabSelector = new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The line is drawn after the tabs so it lies over them.
		super.dispatchDraw(canvas);
		View tab = mTabLayout.getChildAt(mScrollPosition);
		if (tab == null)
			return;
		float left = tab.getLeft(), right = tab.getRight();
		View next = mTabLayout.getChildAt(mScrollPosition + 1);
		// Mid-swipe the line slides from the tab towards the next one: tab 0..100, next 100..220,
		// offset 0.5 gives a line from 50 to 160.
		if (next != null && mScrollOffset > 0) {
			left += (next.getLeft() - left) * mScrollOffset;
			right += (next.getRight() - right) * mScrollOffset;
		}
		canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mLinePaint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Each pager event goes first to the pager's earlier listener, then to the one set through
		// setOnPageChangeListener.
		if (mPagerListener != null)
			mPagerListener.onPageScrollStateChanged(state);
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only stores the position and redraws; the selected flags change in onPageSelected.
		mScrollPosition = position;
		mScrollOffset = positionOffset;
		invalidate();
		if (mPagerListener != null)
			mPagerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Unlike setCurrentItem this neither resets the offset nor turns the pager, since the
		// pager itself reported the change.
		for (int i = 0; i < mTabLayout.getChildCount(); i++)
			mTabLayout.getChildAt(i).setSelected(i == position);
		animateToTab(position);
		if (mPagerListener != null)
			mPagerListener.onPageSelected(position);
		if (mListener != null)
			mListener.onPageSelected(position);
	}
}
