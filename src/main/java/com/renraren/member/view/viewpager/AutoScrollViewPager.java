/*
 * Turns the pager one page per interval by posting a delayed message to a main-looper Handler,
 * which reposts itself after each scroll while isAutoScroll is set. A finger down pauses the loop,
 * and isStopByTouch lets up or cancel restart it only when touch was what stopped it. Detaching
 * drops the pending message, and reattaching reposts it if auto-scroll is still on.
 */
package com.renraren.member.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renraren.member.view.CustomViewPager;

/**
 * ViewPager that turns to the next page every interval ms once startAutoScroll() is called, back to
 * the first page after the last one. A finger on the pager pauses it until the finger lifts, and it
 * pauses while detached from the window.
 */
public class AutoScrollViewPager extends CustomViewPager {
	public static final int DEFAULT_INTERVAL = 1500;
	private static final int SCROLL_WHAT = 0;

	private long interval = DEFAULT_INTERVAL;
	private boolean isAutoScroll = false;
	private boolean isStopByTouch = false;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The flag check keeps a message queued before stopAutoScroll from turning the page.
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendScrollMessage();
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage();
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	private void sendScrollMessage() {
		// Removing first keeps at most one pending scroll, so repeated starts do not make pages
		// turn faster.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With no adapter or a single page nothing turns, but handleMessage still reschedules the
		// next check.
		if (count <= 1)
			return;
		int next = getCurrentItem() + 1;
		// With 3 pages at index 2, next is 3, so the pager jumps back to 0 without animation.
		if (next >= count)
			setCurrentItem(0, false);
		else
			setCurrentItem(next, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
			isStopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll)
			sendScrollMessage();
	}

	@Override
	protected void onDetachedFromWindow() {
		// isAutoScroll is left unchanged, so onAttachedToWindow can resume the loop.
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}
}
